package mobi.oneway.sdk.common.base64;

import java.util.Arrays;
import java.util.List;

public class StringUtil {

    public static String join(String separator, List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String join(String open, String close, String separator, Object[] items) {
        return open + join(separator, Arrays.asList(items)) + close;
    }

    /**
     * @return the text after its first n lines ("" when it has fewer)
     */
    public static String skipChars(String text, int n) {
        int index = 0;
        for (int i = 0; i < n; i++) {
            index = text.indexOf('\n', index) + 1;
            if (index == 0) {
                return "";
            }
        }
        return text.substring(index);
    }
}
