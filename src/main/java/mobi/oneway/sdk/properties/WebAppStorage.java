package mobi.oneway.sdk.properties;

import java.io.File;

/**
 * The downloaded web app page: in memory, and on disk in the app's files.
 */
public class WebAppStorage {
    public static volatile String data;

    public static String getPath() {
        if (ClientProperties.getApplicationContext() == null) {
            return null;
        }
        return new File(ClientProperties.getApplicationContext().getFilesDir(), "oneway/webapp.html").getPath();
    }
}
