/*
 * Native ad inputs. It takes a plain Context and no container view, plus slot, app id, token,
 * listener and map.
 */
package com.talnobex.common;

import android.content.Context;

import java.util.Map;

public interface INativePotParameter {

    Context getNativePotAct();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdNativePotListener getNativePotListener();
    Map getMapNativePotDrop();
}
