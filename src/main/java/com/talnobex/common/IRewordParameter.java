/*
 * Reward video inputs: the host activity, slot, app id, token, listener, user id, orientation and
 * an extra map, with no container view.
 */
package com.talnobex.common;

import android.app.Activity;

import java.util.Map;

public interface IRewordParameter {

    Activity getRewordAct();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdRewardVideoListener getRewardListener();

    String getUserId();

    int getOrientation();

    Map getMapRewordDrop();
}
