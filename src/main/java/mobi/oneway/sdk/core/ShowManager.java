package mobi.oneway.sdk.core;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.oneway.sdk.core.splash.SplashController;
import mobi.oneway.sdk.webapp.WebApp;

/**
 * Asks the web app to show an ad and waits for its answer through the bridge.
 */
public class ShowManager {
    /** how long a show waits for the web app's answer */
    public static long showTimeoutMillis = 10 * 1000;

    private static volatile CountDownLatch answered = new CountDownLatch(1);

    public static boolean show(String placementId, JSONObject options, String adKey, boolean keepAlive)
            throws InterruptedException {
        answered = new CountDownLatch(1);
        WebApp.getInstance().invoke("show", placementId, options, adKey, keepAlive);
        return answered.await(showTimeoutMillis, TimeUnit.MILLISECONDS);
    }

    public static boolean showSplash(String placementId) throws InterruptedException {
        answered = new CountDownLatch(1);
        WebApp.getInstance().invoke("showSplash", placementId);
        return answered.await(SplashController.getTimeoutMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * The web app's answer to the pending show.
     */
    public static void onShown() {
        answered.countDown();
    }
}
