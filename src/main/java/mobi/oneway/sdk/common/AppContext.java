package mobi.oneway.sdk.common;

import android.content.Context;

/**
 * Holds the application context for the SDK's helpers.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
