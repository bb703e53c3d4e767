/*
 * Interstitial contract: load, show in a context, close, destroy, a readiness check and
 * setImplement delegation.
 */
package com.talnobex.common;

import android.content.Context;

public interface InterstitialInterface {


    void LoadAd();

    void showAd(Context context);

    void closeAd();

    void destroyAd();

    void setImplement(InterstitialInterface parameter);

    boolean isReady();

}
