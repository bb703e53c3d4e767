package mobi.oneway.sdk.common.webview;

public interface ViewListener {
    void onDetachedFromWindow(OWebView webview);

    void onAttachedToWindow(OWebView webview);

    void onVisibilityChanged(OWebView webview);
}
