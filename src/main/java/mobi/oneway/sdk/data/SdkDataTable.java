package mobi.oneway.sdk.data;

import android.content.Context;

/**
 * The SDK's stored data, kept in the app's context.
 */
public class SdkDataTable {
    private static Context context;

    public static void initContext(Context ctx) {
        context = ctx;
    }
}
