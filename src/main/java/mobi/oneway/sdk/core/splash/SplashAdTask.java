/*
 * Shows the splash ad in a host container from a background task. It waits for SDK initialization,
 * stops if the splash was destroyed meanwhile, and moves the shared web app view into the
 * container on the UI thread with a SplashViewListener attached. It then asks ShowManager to show
 * the splash placement. A missing placement, a false show result and an error passed to onError
 * all reach the monitor through SplashController.notifySdkError.
 */
package mobi.oneway.sdk.core.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.common.base64.ViewUtil;
import mobi.oneway.sdk.common.codes.AdType;
import mobi.oneway.sdk.common.task.SafeRunnable;
import mobi.oneway.sdk.common.webview.OWebView;
import mobi.oneway.sdk.core.SdkManager;
import mobi.oneway.sdk.core.ShowManager;
import mobi.oneway.sdk.properties.AdPlacements;
import mobi.oneway.sdk.webapp.WebApp;

public class SplashAdTask extends SafeRunnable {

    private final AdMonitor monitor;
    private final ViewGroup container;

    public SplashAdTask(AdMonitor splashListener, ViewGroup container) {
        monitor = splashListener;
        this.container = container;
        // The container is also stored, weakly, in SplashController, where isReady reads it.
        SplashController.setContainer(container);
    }

    @Override
    protected void execute() throws InterruptedException, NoSuchMethodException {
        // Blocks until SdkManager reports initialization; the destroyed check comes after so a
        // splash closed during the wait is not shown.
        SdkManager.awaitInitialized();

        if (SplashController.isDestroyed()) {
            return;
        }

        // The view is attached on the UI thread without waiting here. It is first removed from any
        // old parent, because a view can have only one parent.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OWebView splashView = WebApp.getInstance().getWebView();
                ViewUtil.removeFromParent(splashView);
                container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                splashView.setViewListener(new SplashViewListener());
            }
        });

        // show and wait
        String id = AdPlacements.getPlacementId(AdType.splash);
        if (TextUtils.isEmpty(id)) {
            SplashController.notifySdkError(monitor, OnewaySdkError.NOT_INITIALIZED, "No placement found for AdType: splash.");
            return;
        }
        boolean status = ShowManager.showSplash(id);
        if (!status) { // show timeout
            SplashController.notifySdkError(monitor, OnewaySdkError.SHOW_ERROR, "Show splash ad timeout.");
        }
    }

    @Override
    protected void onError(Throwable e) {
        Logger.e("Exception to show splash ad.", e);
        // The message of e may be null; it is passed on as is.
        SplashController.notifySdkError(monitor, OnewaySdkError.SHOW_ERROR, e.getMessage());
    }
}
