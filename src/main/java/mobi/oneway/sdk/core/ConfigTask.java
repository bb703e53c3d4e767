/*
 * Runs SDK setup on its own thread as a chain of steps, where each step's execute returns the next
 * step or null. The normal path is ResetStep, then LoadConfigStep, LoadWebStep and
 * CreateWebAppStep, or straight from ResetStep to CreateWebAppStep when web app data is already
 * present. One Configuration object is created in run and passed along the chain. A failed load is
 * retried through RetryStep (10 s pause); after two retries, WaitNetworkStep waits up to 60 s for
 * a connection event and hands back the same failed step, or ends the chain with HaltStep, which
 * reports INITIALIZE_FAILED.
 */
package mobi.oneway.sdk.core;

import android.os.ConditionVariable;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.common.base64.Logger;
import mobi.oneway.sdk.common.base64.NetworkObserver;
import mobi.oneway.sdk.common.base64.SystemUtil;
import mobi.oneway.sdk.data.SdkDataTable;
import mobi.oneway.sdk.properties.ClientProperties;
import mobi.oneway.sdk.properties.Configuration;
import mobi.oneway.sdk.properties.WebAppStorage;
import mobi.oneway.sdk.utils.download.Downloader;
import mobi.oneway.sdk.webapp.WebApp;

class ConfigTask extends Thread {

    /**
     * Prefixes each step's progress message so all config log lines share one marker.
     */
    private static void logConfig(String msg) {
        Logger.i("Oneway Sdk config: " + msg);
    }

    // 等待网络连接事件
    private static class WaitNetworkStep extends ConfigStep {
        private Throwable error;

        /**
         * error is only logged; next is the step that failed, returned unchanged so its retry
         * counter carries over the wait.
         */
        private ConfigStep next;

        WaitNetworkStep(Throwable error, ConfigStep next) {
            this.error = error;
            this.next = next;
        }

        @Override
        public ConfigStep execute() {
            Logger.error("Oneway Sdk config error: " + error + ", waiting for connection events");
            // The listener opens the ConditionVariable on any onConnectionChanged callback,
            // whatever its flag, which releases the block below.
            final ConditionVariable connected = new ConditionVariable();
            NetworkObserver.Listener listener = new NetworkObserver.Listener() {
                @Override
                public void onConnectionChanged(boolean connect) {
                    connected.open();
                }
            };
            NetworkObserver.addListener(listener);
            // Waits at most 60 * 1000 = 60000 ms; the listener is removed right after, whether or
            // not an event released the wait.
            boolean opened = connected.block(60 * 1000);
            NetworkObserver.removeListener(listener);
            if (opened) {
                return next;
            } else {
                return new HaltStep("network error", new Exception("No connected events within the timeout!"));
            }
        }
    }

    /**
     * Last step of a failed chain: it reports reason and cause through SdkManager.error and
     * returns null, which ends the run loop.
     */
    static class HaltStep extends ConfigStep {
        String reason;

        Throwable cause;

        HaltStep(String reason, Throwable cause) {
            this.reason = reason;
            this.cause = cause;
        }

        @Override
        public ConfigStep execute() {
            Logger.error("Oneway Sdk config: halting config in " + reason + ": " + cause);
            SdkManager.error(OnewaySdkError.INITIALIZE_FAILED, "Config failed in " + reason + ": " + cause);
            return null;
        }
    }


    //连接h5
    private static class CreateWebAppStep extends ConfigStep {
        private Configuration config;

        CreateWebAppStep(Configuration config) {
            this.config = config;
        }

        @Override
        public ConfigStep execute() {
            logConfig("creating h5");
            try {
                // End of a successful chain: returning null stops the loop normally, while any
                // throwable ends it through HaltStep.
                WebApp.create(config);
            } catch (Throwable e) {
                Logger.e("Exception on config process Create.", e);
                return new HaltStep("Create webapp", e);
            }
            return null;
        }
    }

    //加载h5
    private static class LoadWebStep extends ConfigStep {
        private Configuration config;

        LoadWebStep(Configuration config) {
            this.config = config;
        }

        /**
         * Counts retries on this same step object. Starting at 0: fail → retry 1, fail → retry 2,
         * third fail → WaitNetworkStep. After a connection event the count is still 2, so one more
         * failure goes straight back to waiting.
         */
        private int retryCount = 0;

        @Override
        public ConfigStep execute() {
            logConfig("loading h5 from " + config.getWebViewUrl());
            try {
                // A throw from either loadWebView or waitForWebView counts as a failed load and
                // goes to the retry logic below.
                SdkManager.loadWebView(config);
                SdkManager.waitForWebView();
                return new CreateWebAppStep(config);
            } catch (Throwable e) {
                Logger.e("Exception on config process Load Web.", e);
                if (retryCount >= 2) {
                    return new WaitNetworkStep(e, this);
                } else {
                    retryCount++;
                    return new RetryStep(this);
                }
            }
        }
    }

    //加载配置
    private static class LoadConfigStep extends ConfigStep {
        private Configuration config;

        //重加载次数
        private int retryCount = 0;

        LoadConfigStep(Configuration config) {
            this.config = config;
        }

        @Override
        public ConfigStep execute() {
            logConfig("load configuration from https://ads.sdk.example/webview/2.3.2/release/config.json");
            try {
                // On success the same Configuration, now loaded, moves on to LoadWebStep; failures
                // follow the same rule as LoadWebStep: three tries, then wait for the network.
                config.load();
                return new LoadWebStep(config);
            } catch (Throwable e) {
                Logger.e("Exception on load config.", e);
                if (retryCount >= 2) {
                    return new WaitNetworkStep(e, this);
                } else {
                    retryCount++;
                    return new RetryStep(this);
                }
            }
        }
    }

    //10 seconds, 重试
    private static class RetryStep extends ConfigStep {
        // 下一个进程
        ConfigStep next;

        RetryStep(ConfigStep next) {
            this.next = next;
        }

        @Override
        public ConfigStep execute() {
            logConfig("retrying in 10 seconds");
            try {
                // 10 * 1000 = 10000 ms. An interrupt is kept on the thread, so the run loop's
                // check sees it and stops.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                Logger.e("Config retry interrupted", e);
                Thread.currentThread().interrupt();
            }
            return next;
        }
    }

    /**
     * First step of every run; it uses the application context from ClientProperties, which
     * SdkFacade.init sets before starting this thread.
     */
    private static class ResetStep extends ConfigStep {

        private Configuration config;

        ResetStep(Configuration config) {
            this.config = config;
        }

        @Override
        public ConfigStep execute() {
            try {
                SdkDataTable.initContext(ClientProperties.getApplicationContext());
                SdkInitializer.initialize(ClientProperties.getApplicationContext());
                // If web app data is already in memory or its file exists, config and web view
                // loading are skipped and the web app is created directly; otherwise the full load
                // chain starts.
                if (WebAppStorage.data != null || SystemUtil.exists(WebAppStorage.getPath())) {
                    return new CreateWebAppStep(config);
                }
                return new LoadConfigStep(config);
            } catch (Throwable th) {
                return new HaltStep("ConfigProcessReset", th);
            }
        }
    }

    //初始化配置步骤
    private static abstract class ConfigStep {
        /**
         * Returns the step to run next, or null to stop; a step may be returned again, as
         * WaitNetworkStep does with the step that failed.
         */
        public abstract ConfigStep execute();
    }

    @Override
    public void run() {
        Logger.i("ConfigTask running...");
        ConfigStep step = new ResetStep(new Configuration());
        // Stops when a step returns null or the thread is interrupted; the check runs only between
        // steps, not during one.
        while (step != null && !isInterrupted()) {
            long start = System.currentTimeMillis();
            // The name is taken before execute, because step is replaced by the next step.
            String name = step.getClass().getSimpleName();
            step = step.execute();
            Logger.i("Init process " + name + " spend time: " + (System.currentTimeMillis() - start) + "ms");
        }
        Logger.i("Oneway Sdk config finish, spend time: " + (System.currentTimeMillis() - SdkFacade.startTime) + " ms");

        // Runs after the loop however it ended: chain finished, halted or interrupted.
        Downloader.start();

        Logger.i("ConfigTask end, nextProcess: " + step + ", isCancelled: " + isInterrupted());
    }
}
