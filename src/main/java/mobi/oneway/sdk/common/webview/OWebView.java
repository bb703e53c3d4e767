package mobi.oneway.sdk.common.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that tells its ViewListener when it is attached, detached or changes visibility.
 */
public class OWebView extends WebView {
    private ViewListener viewListener;

    public OWebView(Context context) {
        super(context);
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewListener listener = viewListener;
        if (listener != null) {
            listener.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewListener listener = viewListener;
        if (listener != null) {
            listener.onDetachedFromWindow(this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ViewListener listener = viewListener;
        if (listener != null) {
            listener.onVisibilityChanged(this);
        }
    }
}
