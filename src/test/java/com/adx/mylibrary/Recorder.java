package com.adx.mylibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.List;

/** Test helpers: a listener of any interface that records its calls, and a click on a view by its text. */
public class Recorder {
    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args != null && args.length == 1 && args[0] instanceof String ? " " + args[0] : ""));
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
