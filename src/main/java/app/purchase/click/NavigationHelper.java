/*
 * Leaves the purchase for the home screen as a fresh task, using the application object as context
 * because the static caller holds no activity.
 */
package app.purchase.click;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.app.BaseApplication;
import br.com.solsaza.rpc.android.core.view.BaseActivity;
import br.com.solsaza.rpc.android.core.view.home.HomeActivity;

public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Up from the purchase: the home screen opens with the task cleared.
     */
    static void handleClick() {
        // Reset before the start so that no purchase screen counts as in front.
        BaseActivity.mIndiceFragAtual = -1;
        BaseApplication application = BaseApplication.getInstance();
        Intent intent = new Intent(application, HomeActivity.class);
        // NEW_TASK is required when starting from a non-activity context; CLEAR_TASK drops the
        // purchase activities before home is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }
}
