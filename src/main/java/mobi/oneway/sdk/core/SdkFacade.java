/*
 * Public entry for starting the SDK and showing ads. init checks the platform, app id, activity
 * and runtime, stores the application context and app id, and starts ConfigTask at most once
 * through the configured flag. show finds the monitor and placement for an ad type and, when the
 * placement is ready, hands a ShowAdThread to SdkManager.runShowTask. Failures on the show path
 * reach the monitor on the UI thread through handleShowError, while init failures go to
 * SdkManager.error. isReady combines the configured flag with SdkManager's initialized state.
 */
package mobi.oneway.sdk.core;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.AppContext;
import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.common.codes.AdType;
import mobi.oneway.sdk.properties.AdPlacements;
import mobi.oneway.sdk.properties.ClientProperties;
import mobi.oneway.sdk.properties.RuntimeCheck;

import org.json.JSONObject;

public class SdkFacade {
    /**
     * Set at the start of every init call, even one that is later rejected; ConfigTask uses it to
     * log total setup time.
     */
    public static long startTime;

    /**
     * Flips to true only after all checks in init pass and is never reset here, so any later init
     * call is ignored.
     */
    private final static AtomicBoolean configured = new AtomicBoolean(false);

    public static void init(Activity activity, String appId) {
        startTime = System.currentTimeMillis();
        if (!SdkFacade.isSupported()) {
            SdkManager.error(OnewaySdkError.INITIALIZE_FAILED, "Not support.");
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            SdkManager.error(OnewaySdkError.INVALID_ARGUMENT, "Empty AppId.");
            return;
        }

        if (activity == null) {
            SdkManager.error(OnewaySdkError.INVALID_ARGUMENT, "Null activity");
            return;
        }

        // The context is stored before RuntimeCheck runs, so it stays set even when that check
        // then fails.
        ClientProperties.setApplicationContext(activity.getApplicationContext());
        AppContext.init(activity.getApplicationContext());

        if (!RuntimeCheck.isValid()) {
            SdkManager.error(OnewaySdkError.INIT_SANITY_CHECK_FAIL, "Config Oneway Sdk : runtime check failed");
            return;
        }

        // Only one of two concurrent callers can flip false to true and start ConfigTask. Failed
        // checks above return before this line, so they leave the flag false and a later call can
        // still succeed.
        if (!configured.compareAndSet(false, true)) {
            Logger.warn("OnewaySdk config error: config method has been called.");
            return;
        }

        Logger.info("Config Oneway Sdk 2.3.2 with app id " + appId + " in debug mode.");

        ClientProperties.setAppId(appId);
        new ConfigTask().start();
    }

    /**
     * Readiness is looked up by the placement mapped to adType. adKey is only passed on as the ad
     * key in callbacks.
     */
    public static void show(Activity activity, AdType adType, String adKey, boolean remote) {
        // Looked up before the activity check so that even a null activity can be reported to the
        // monitor.
        AdMonitor listener = AdPlacements.getMonitor(adType);
        if (activity == null) {
            handleShowError(listener, OnewaySdkError.INVALID_ARGUMENT, "Activity must not be null", adKey);
            return;
        }
        String placementId = AdPlacements.getPlacementId(adType);
        boolean ready = AdPlacements.isReady(placementId);
        if (!ready) {
            handleShowError(listener, OnewaySdkError.SHOW_ERROR, "AdType [" + adType + "] is not ready", adKey);
            return;
        }
        Logger.info("Oneway Sdk showing an campaign video by adType:" + adType);
        ClientProperties.setActivity(activity);
        SdkManager.runShowTask(new ShowAdThread(activity, placementId, adKey, listener, remote));
    }

    public static boolean isSupported() {
        // True on API level 11 (HONEYCOMB) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Runs one show request off the caller's thread. It passes the activity's requested
     * orientation to ShowManager.show as JSON, and reports a false result or any throwable through
     * handleShowError.
     */
    public static class ShowAdThread extends Thread {
        private Activity activity;
        private String placement;
        private String adKey;
        private AdMonitor monitor;
        private boolean keepAlive;

        public ShowAdThread(Activity activity, String placement, String adKey, AdMonitor monitor, boolean remote) {
            this.activity = activity;
            this.placement = placement;
            this.adKey = adKey;
            this.keepAlive = remote;
            this.monitor = monitor;
        }

        @Override
        public void run() {
            try {
                JSONObject config = new JSONObject();
                config.put("requestedOrientation", activity.getRequestedOrientation());
                boolean status = ShowManager.show(placement, config, adKey, keepAlive);
                if (status) {
                    Logger.i("open BaseAdShowActivity ok.");
                } else {
                    Logger.error("error on show ad video: " + "webview.show timeout.");
                    // A false result is reported as INTERNAL_ERROR, while a thrown error below is
                    // reported as SHOW_ERROR.
                    handleShowError(monitor, OnewaySdkError.INTERNAL_ERROR, "error while showing ad", adKey);
                }
            } catch (Throwable t) {
                Logger.e("error on showing ad: ", t);
                handleShowError(monitor, OnewaySdkError.SHOW_ERROR, "no such method while showing ad", adKey);
            }
        }
    }

    /**
     * Always logs the message; with a null monitor it stops there. Otherwise it posts onSdkError
     * and then onAdClose with ERROR to the UI thread in that order, so the listener sees the error
     * before the close.
     */
    private static void handleShowError(AdMonitor monitor, OnewaySdkError error, String msg, String adKey) {
        final String errorMsg = "Oneway Sdk failed: " + msg;
        Logger.error(errorMsg);
        if (monitor == null) {
            Logger.warn("warning: listener is null on handle show error: " + errorMsg);
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                monitor.onSdkError(error, errorMsg);
                monitor.onAdClose(adKey, OnewayAdCloseType.ERROR);
            }
        });
    }

    public static boolean isConfigured() {
        return configured.get();
    }

    /**
     * Both conditions are needed: init must have passed its checks, and SdkManager must report
     * initialization done. Each failing case logs its own message.
     */
    public static boolean isReady() {
        if (!SdkFacade.checkConfigured()) {
            return false;
        }
        if (!SdkManager.isInitialized()) {
            Logger.error("OneWay sdk has not been initialized.");
            return false;
        }
        return true;
    }

    public static boolean checkConfigured() {
        if (!isConfigured()) {
            Logger.error("OneWay sdk has not been configured, please invoke OnewaySdk.config() method first.");
            return false;
        }
        return true;
    }
}
