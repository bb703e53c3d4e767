/*
 * Interstitial ad inputs: the host activity, slot, app id, token, listener and an extra map. No
 * container view is passed.
 */
package com.talnobex.common;

import android.app.Activity;

import java.util.Map;

public interface InterstialParameter {

    Activity getInterstialAct();

    String getAdslotId();

    String getAppId();

    String getAppToken();

    XAdInterstitialListener getInterstitialistener();

    Map getMapInterstialDrop();
}
