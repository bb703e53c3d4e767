/*
 * Splash ad inputs: the host activity, the view group that holds the splash, slot, app id, token,
 * listener and an extra map.
 */
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface ISplashParameter {

    Activity getSplashAct();

    ViewGroup getSplashViewGroup();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdSplashListener getSplashListener();

    Map getMapSplashDrop();
}
