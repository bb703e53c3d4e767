/*
 * Interstitial callbacks for request, ready, exposure, click, close and a no-ad message.
 */
package com.talnobex.common;

public interface XAdInterstitialListener {
    void onExposure();

    void onAdClose();

    void onNoAd(String message);

    void onClick();

    void onAdRequest();

    void onAdReady();
}
