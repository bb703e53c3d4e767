/*
 * Lazily builds one shared set of UI strings, choosing Chinese or English text from the country of
 * the application context's locale. The choice is made once, when getInstance first runs, so a
 * later locale change does not alter the strings. getInstance uses double-checked locking on a
 * volatile field, so threads share a single fully built instance.
 */
package mobi.oneway.sdk.common.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import mobi.oneway.sdk.common.AppContext;

public class LocaleStrings {
    private static volatile LocaleStrings instance;

    public final String certificateWarning;
    public final String downloadLabel;
    public final String continueLabel;
    public final String cancelLabel;
    public final String downloadStartText;
    public final String downloadingText;

    private LocaleStrings() {
        boolean isChina = isChinaLocale(AppContext.getContext());
        certificateWarning = isChina
                ? "该网站的证书可能过期了，是否继续访问？"
                : "The certificate of the site may be out of date. Are you going to continue?";
        downloadLabel = isChina ?  "下载" : "Download";
        continueLabel = isChina ?  "继续" : "Continue";
        cancelLabel = isChina ? "取消" : "Cancel";
        downloadStartText = isChina ? "开始下载" : "download start";
        downloadingText = isChina ? "正在下载..." : "Downloading...";
    }

    public static LocaleStrings getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LocaleStrings.class) {
                if (instance == null) {
                    instance = new LocaleStrings();
                }
            }
        }
        return instance;
    }

    // Falls back to Chinese when the locale cannot be determined
    private boolean isChinaLocale(Context context) {
        if (context == null) {
            return true;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return true;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null || configuration.locale == null) {
            return true;
        }
        // Only the country decides: zh-TW gives TW and English text, while en-CN gives CN and
        // Chinese text, matched case-insensitively.
        String country = configuration.locale.getCountry();
        return "CN".equalsIgnoreCase(country);
    }
}
