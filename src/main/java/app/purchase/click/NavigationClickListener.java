/*
 * Stateless click handler whose every click calls NavigationHelper.handleClick, ignoring the
 * clicked view.
 */
package app.purchase.click;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener{
    public static final NavigationClickListener INSTANCE = new NavigationClickListener();
    /**
     * Private so that INSTANCE stays the only instance.
     */
    private NavigationClickListener() {
    }

    @Override
    public final void onClick(View view) {
        NavigationHelper.handleClick();
    }
}
