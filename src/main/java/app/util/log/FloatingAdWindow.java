package app.util.log;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An ad page floating over other apps for a while; one at a time.
 */
public class FloatingAdWindow {
    private static FloatingAdWindow instance;

    private final WindowManager windowManager;
    private final WebView webView;
    private final long durationMillis;
    private boolean showing;

    private FloatingAdWindow(Context context, String url, long durationMillis) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        this.durationMillis = durationMillis;
    }

    public static synchronized FloatingAdWindow getInstance(Context context, String url, long durationMillis) {
        if (instance == null || !instance.showing) {
            instance = new FloatingAdWindow(context.getApplicationContext(), url, durationMillis);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        if (showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(webView, params);
        showing = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, durationMillis);
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(webView);
            showing = false;
        }
    }
}
