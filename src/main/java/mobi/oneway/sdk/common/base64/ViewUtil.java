package mobi.oneway.sdk.common.base64;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * True for a view that is attached to a window and shown.
     */
    public static boolean isAvailable(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown();
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
    }
}
