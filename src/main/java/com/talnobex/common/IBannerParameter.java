/*
 * Inputs a banner ad needs: the host activity and container view, slot, app id and token,
 * listener, an extra map and an animation type.
 */
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface IBannerParameter {

    Activity getBannerAct();

    ViewGroup getBannerViewGroup();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdBannerListener getBannerListener();

    Map getMapBackDrop();

    int getAnimationType();
}
