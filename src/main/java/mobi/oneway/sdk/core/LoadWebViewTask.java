/*
 * Loads the web view for an already loaded configuration, reposting a new task with the count
 * raised by one when it throws. Starting from 0 this gives three attempts at most; after the third
 * failure only the log remains.
 */
package mobi.oneway.sdk.core;

import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.properties.Configuration;

public class LoadWebViewTask implements Runnable {

    private Configuration config;

    private final int retryCount;

    public LoadWebViewTask(Configuration config, int retryCount) {
        this.config = config;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Logger.i("Load web view task started.");
        try {
            SdkManager.loadWebView(config);
        } catch (Exception e) {
            Logger.e("Load webView task exception.", e);
            if (retryCount < 2) {
                LoadWebViewTask retryTask = new LoadWebViewTask(config, retryCount + 1);
                ThreadUtil.postDelayed(retryTask, 0);
            }
        }
    }
}
