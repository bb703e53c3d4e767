/*
 * Reward video callbacks for request, load, exposure, click, completion, a reward message, close
 * and a no-ad message.
 */
package com.talnobex.common;

public interface XAdRewardVideoListener {
    void onClick();

    void onExposure();

    void onVideoComplete();

    void onAdClose();

    void onNoAD(String message);

    void onRewarded(String message);

    void onAdLoad();

    void onAdRequest();
}
