/*
 * Ordinary reward video callbacks for request, load, ready, exposure, click, playback position in
 * seconds, completion, reward, close and no-ad.
 */
package com.talnobex.common;

public interface XAdRewardVideoOrdinalListener {
    void onAdLoad();

    void onAdClose();

    void onNoAD(String message);

    void onRewarded(String message);

    void onVideoComplete();

    void onExposure();

    void onClick();

    void onAdCurrentPosition(long seconds);

    void onAdRequest();

    void onAdReady();
}
