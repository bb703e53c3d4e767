package mobi.oneway.sdk.properties;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.oneway.sdk.common.base64.IoUtil;

/**
 * The SDK's remote configuration: where the web app page is.
 */
public class Configuration {
    /** where the configuration JSON is fetched from */
    public static String configUrl = "https://ads.sdk.example/webview/2.3.2/release/config.json";

    private String webViewUrl;

    /**
     * Fetches the configuration JSON; its "url" is the web app page.
     */
    public Configuration load() throws IOException, org.json.JSONException {
        JSONObject json = new JSONObject(new String(fetch(configUrl), "UTF-8"));
        webViewUrl = json.getString("url");
        return this;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    /**
     * GETs a URL's body; any status but 200 is an error.
     */
    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int count; (count = in.read(buf)) != -1; ) {
                out.write(buf, 0, count);
            }
            IoUtil.closeQuietly(in);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
