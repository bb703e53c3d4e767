package mobi.oneway.sdk.utils.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's download worker, started once init has ended.
 */
public class Downloader {
    private static ExecutorService worker;

    public static synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }
}
