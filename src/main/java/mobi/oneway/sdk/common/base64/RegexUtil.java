package mobi.oneway.sdk.common.base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * @return the given group of the first match of regex in text, or "" when there is none
     */
    public static String find(String text, String regex, int group) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(group) : "";
    }
}
