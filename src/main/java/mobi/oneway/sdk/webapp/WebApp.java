package mobi.oneway.sdk.webapp;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;

import org.json.JSONArray;

import java.util.Arrays;

import mobi.oneway.sdk.common.base64.SystemUtil;
import mobi.oneway.sdk.common.base64.ThreadUtil;
import mobi.oneway.sdk.common.codes.ModuleType;
import mobi.oneway.sdk.common.webview.OWebView;
import mobi.oneway.sdk.core.SdkManager;
import mobi.oneway.sdk.properties.ClientProperties;
import mobi.oneway.sdk.properties.Configuration;
import mobi.oneway.sdk.properties.WebAppStorage;

/**
 * The web app: the stored page running in an OWebView, talked to through window.oneway.
 */
public class WebApp {
    private static volatile WebApp instance;

    private final OWebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private WebApp(String page, String baseUrl) {
        webView = new OWebView(ClientProperties.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppBridge(), "OnewayBridge");
        webView.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", null);
    }

    /**
     * Builds the web view with the stored page on the UI thread and waits for it.
     */
    public static void create(final Configuration config) throws Exception {
        if (WebAppStorage.data == null) {
            WebAppStorage.data = SystemUtil.readFile(WebAppStorage.getPath());
        }
        final ConditionVariable created = new ConditionVariable();
        final Throwable[] failure = new Throwable[1];
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    instance = new WebApp(WebAppStorage.data, config.getWebViewUrl());
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    created.open();
                }
            }
        });
        created.block();
        if (failure[0] != null) {
            throw new Exception("WebApp creation failed", failure[0]);
        }
        SdkManager.setInitialized();
    }

    public static WebApp getInstance() {
        return instance;
    }

    public OWebView getWebView() {
        return webView;
    }

    /**
     * Calls window.oneway.method(params...) in the page, on the UI thread.
     */
    public void invoke(String method, Object... params) {
        final String script = "window.oneway." + method + ".apply(null, "
                + new JSONArray(Arrays.asList(params)).toString() + ")";
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Sends an event of a module to the page, when the web app exists.
     */
    public static void sendEvent(ModuleType module, Enum<?> event) {
        WebApp webApp = instance;
        if (webApp != null) {
            webApp.invoke("onEvent", module.name(), event.name());
        }
    }
}
