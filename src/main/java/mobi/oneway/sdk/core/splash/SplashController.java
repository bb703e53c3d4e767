/*
 * Keeps process-wide splash state in static fields shared with SplashAdTask and
 * SplashViewListener: the host container, a destroyed flag and a visible flag, plus a fixed
 * timeout of 3500 ms. notifySdkError first detaches the web app view and then tells the monitor,
 * both on the UI thread.
 */
package mobi.oneway.sdk.core.splash;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.common.base64.ViewUtil;
import mobi.oneway.sdk.webapp.WebApp;

public class SplashController {
    //毫秒
    private static long timeoutMillis = 3500;

    /**
     * Weak, so the stored container does not keep a discarded host view alive; getContainer
     * returns null before setContainer is called or once the view is collected.
     */
    private static WeakReference<ViewGroup> container;

    private static boolean visible;

    /**
     * volatile so a write on one thread is seen by a read on another, such as the check in
     * SplashAdTask.
     */
    private static volatile boolean destroyed;

    public static void notifySdkError(final AdMonitor monitor, final OnewaySdkError error, final String msg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebApp webApp = WebApp.getInstance();
                if (webApp != null) {
                    ViewUtil.removeFromParent(webApp.getWebView());
                }
                // monitor is used without a null check, so callers must pass one.
                monitor.onSdkError(error, msg);
            }
        });
    }

    public static void setVisible(boolean visible) {
        SplashController.visible = visible;
    }

    public static boolean isReady() {
        ViewGroup viewGroup = SplashController.getContainer();
        return ViewUtil.isAvailable(viewGroup);
    }

    public static void setDestroyed(boolean destroyed) {
        SplashController.destroyed = destroyed;
    }

    public static boolean isDestroyed() {
        return destroyed;
    }

    public static void setContainer(ViewGroup container) {
        SplashController.container = new WeakReference<ViewGroup>(container);
    }

    public static ViewGroup getContainer() {
        return container == null ? null: container.get();
    }

    public static enum SplashState {
        inited,
        loading,
        showing,
        closed
    }

    public static long getTimeoutMillis() {
        return timeoutMillis;
    }
}
