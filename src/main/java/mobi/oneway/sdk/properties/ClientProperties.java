package mobi.oneway.sdk.properties;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ClientProperties {
    private static Context applicationContext;
    private static String appId;
    private static WeakReference<Activity> activity;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    /**
     * The activity an ad is shown over, held weakly.
     */
    public static void setActivity(Activity a) {
        activity = new WeakReference<Activity>(a);
    }
}
