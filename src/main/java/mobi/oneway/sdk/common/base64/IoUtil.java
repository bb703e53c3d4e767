package mobi.oneway.sdk.common.base64;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /**
     * Closes each non-null closeable, ignoring errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
