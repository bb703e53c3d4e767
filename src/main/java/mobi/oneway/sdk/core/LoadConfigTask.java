/*
 * Loads the configuration and, on success, posts a LoadWebViewTask for it; on failure it posts a
 * fresh copy of itself with the count raised by one. Starting from 0, attempts run at counts 0, 1
 * and 2, so three tries in all, then it stops silently after logging.
 */
package mobi.oneway.sdk.core;

import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.properties.Configuration;

public class LoadConfigTask implements Runnable {

    //重加载次数
    private final int retryCount;

    public LoadConfigTask(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Logger.i("Load config task started.");
        try {
            Configuration config = new Configuration().load();
            ThreadUtil.postDelayed(new LoadWebViewTask(config, 0), 0);
        } catch (Throwable th) {
            Logger.e("Load config task exception.", th);
            if (retryCount < 2) {
                LoadConfigTask retryTask = new LoadConfigTask(retryCount + 1);
                ThreadUtil.postDelayed(retryTask, 0);
            }
        }
    }
}
