package mobi.oneway.sdk.common.base64;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {
    private static Handler workHandler;

    /**
     * Runs the task on the SDK's background thread after the delay.
     */
    public static synchronized void postDelayed(Runnable task, long delayMillis) {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("OnewaySdkWorker");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        workHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task on the UI thread: at once when called there, else posted.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
