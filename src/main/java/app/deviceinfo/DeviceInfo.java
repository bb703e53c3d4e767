package app.deviceinfo;

import android.content.Context;
import android.os.Build;

import app.util.log.Logger;

/**
 * Device information sent along with ad loads.
 */
public class DeviceInfo {
    private static boolean started;

    /**
     * Once per process, logs the device that the ad requests describe; the bid request itself
     * carries the full device data.
     */
    public static synchronized void startUpload(Context context) {
        if (started) {
            return;
        }
        started = true;
        Logger.log("device " + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " app " + context.getPackageName());
    }
}
