/*
 * Inputs for an ordinary reward video: the host activity and container view, slot, app id, token,
 * listener, user id, an extra map and orientation.
 */
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface IRewardOrdinaryParameter {

    Activity getRewardOrdinaryAct();

    ViewGroup getRewardOrdinaryGroup();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdRewardVideoOrdinalListener getWmRewardOrdinalListener();

    String getUserId();
    Map getMapRewardOrDrop();
    int getOrientation();


}
