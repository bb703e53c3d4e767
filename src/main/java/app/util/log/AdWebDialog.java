package app.util.log;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that shows an ad page; it opens when made.
 */
public class AdWebDialog extends Dialog {

    public AdWebDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
        show();
    }
}
