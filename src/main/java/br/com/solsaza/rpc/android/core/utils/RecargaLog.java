/*
 * Writes errors to Logcat at error level; String.valueOf turns a null message into the text
 * "null".
 */
package br.com.solsaza.rpc.android.core.utils;

import android.util.Log;

public final class RecargaLog {

    private RecargaLog() {
    }

    public static void logging(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
