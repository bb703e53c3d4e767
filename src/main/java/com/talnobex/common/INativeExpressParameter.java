/*
 * Inputs for a native express ad: the host activity, container view, slot, app id, token, listener
 * and an extra map.
 */
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface INativeExpressParameter {
    Activity getNativeExpressAct();

    ViewGroup getNativeExpressViewGroup();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdNativeExpressListener getNativeExpressListener();

    Map getMapNativeExpdrop();
}
