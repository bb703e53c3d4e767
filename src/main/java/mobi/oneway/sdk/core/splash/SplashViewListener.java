/*
 * Watches the splash web view. When it leaves the window or stops being visible while the splash
 * is not destroyed, it sends ON_SPLASH_REMOVED to the web app's UNIT module. In either case it
 * then clears the view's listener by passing null.
 */
package mobi.oneway.sdk.core.splash;

import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ViewUtil;
import mobi.oneway.sdk.common.codes.ActivityEvent;
import mobi.oneway.sdk.common.codes.ModuleType;
import mobi.oneway.sdk.common.webview.OWebView;
import mobi.oneway.sdk.common.webview.ViewListener;
import mobi.oneway.sdk.webapp.WebApp;

public class SplashViewListener implements ViewListener {
    @Override
    public void onDetachedFromWindow(OWebView  webview) {
        Logger.i("On splashView detached from window.");
        if (!SplashController.isDestroyed()) {
            Logger.warn("On SplashView detached from window: isDestroyed = " + SplashController.isDestroyed());
            WebApp.sendEvent(ModuleType.UNIT, ActivityEvent.ON_SPLASH_REMOVED);
        }
        webview.setViewListener(null);
    }

    @Override
    public void onAttachedToWindow(OWebView webview) {}

    @Override
    public void onVisibilityChanged(OWebView webview) {
        Logger.warn("On SplashView visibility changed: isVisible=" + ViewUtil.isVisible(webview));
        // A view that is still visible needs nothing here; only a hide counts as removal.
        if(ViewUtil.isVisible(webview)) {
            // onDisplay
            return;
        } else {
            if (!SplashController.isDestroyed()) {
                WebApp.sendEvent(ModuleType.UNIT, ActivityEvent.ON_SPLASH_REMOVED);
            }
            webview.setViewListener(null);
        }
    }
}
