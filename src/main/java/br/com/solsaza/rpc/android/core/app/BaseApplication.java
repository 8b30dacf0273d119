/*
 * Keeps the application object and one purchase object for the whole process; onCreate stores the
 * instance so static callers such as NavigationHelper and CompraActivity.startWithScreen can reach
 * a context.
 */
package br.com.solsaza.rpc.android.core.app;

import android.app.Application;

import br.com.solsaza.rpc.android.core.data.vo.CompraVO;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    /**
     * Created once with the application, so every caller of getCompraVO shares this same object.
     */
    private final CompraVO mCompraVO = new CompraVO();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * For the static callers that have no context.
     */
    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return sInstance;
    }

    /**
     * The purchase in progress.
     */
    public CompraVO getCompraVO() {
        return mCompraVO;
    }
}
