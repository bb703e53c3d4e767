package mobi.oneway.sdk.core;

import android.os.ConditionVariable;

import java.io.FileOutputStream;
import java.io.IOException;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.base64.IoUtil;
import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.properties.AdPlacements;
import mobi.oneway.sdk.properties.Configuration;
import mobi.oneway.sdk.properties.WebAppStorage;
import mobi.oneway.sdk.webapp.WebApp;

public class SdkManager {
    private static final ConditionVariable webViewLoaded = new ConditionVariable();
    private static final ConditionVariable initialized = new ConditionVariable();

    /**
     * Downloads the web app page into WebAppStorage, in memory and on disk.
     */
    public static void loadWebView(Configuration config) throws IOException {
        byte[] page = Configuration.fetch(config.getWebViewUrl());
        FileOutputStream out = new FileOutputStream(WebAppStorage.getPath());
        try {
            out.write(page);
        } finally {
            IoUtil.closeQuietly(out);
        }
        WebAppStorage.data = new String(page, "UTF-8");
        webViewLoaded.open();
    }

    public static void waitForWebView() {
        webViewLoaded.block();
    }

    /**
     * Called once WebApp is created.
     */
    public static void setInitialized() {
        initialized.open();
    }

    public static boolean isInitialized() {
        return WebApp.getInstance() != null;
    }

    public static void awaitInitialized() {
        initialized.block();
    }

    public static void runShowTask(Thread task) {
        task.start();
    }

    /**
     * Logs an SDK error and tells every monitor of it on the UI thread.
     */
    public static void error(final OnewaySdkError error, final String msg) {
        Logger.error("Oneway Sdk error " + error + ": " + msg);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AdMonitor monitor : AdPlacements.getMonitors()) {
                    monitor.onSdkError(error, msg);
                }
            }
        });
    }
}
