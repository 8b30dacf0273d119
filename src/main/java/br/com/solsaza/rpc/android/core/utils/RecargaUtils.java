/*
 * Checks that an activity is non-null, not finishing and not destroyed;
 * CompraActivity.loadFragment uses it to choose between reusing an activity and starting one.
 */
package br.com.solsaza.rpc.android.core.utils;

import android.app.Activity;

public final class RecargaUtils {

    private RecargaUtils() {
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
