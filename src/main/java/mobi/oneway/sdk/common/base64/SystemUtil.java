package mobi.oneway.sdk.common.base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class SystemUtil {

    /**
     * Reads a whole file as text, e.g. /proc/meminfo, whose reported size is 0.
     */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int count; (count = in.read(buf)) != -1; ) {
                out.write(buf, 0, count);
            }
        } finally {
            IoUtil.closeQuietly(in);
        }
        return out.toString("UTF-8");
    }

    /**
     * True when an executable of that name lies in one of the PATH directories.
     */
    public static boolean canExecute(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(":")) {
            File file = new File(dir, name);
            if (file.isFile() && file.canExecute()) {
                return true;
            }
        }
        return false;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
