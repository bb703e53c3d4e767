/*
 * Banner callbacks for request, ready, exposure, click, close and a no-ad message.
 */
package com.talnobex.common;

public interface XAdBannerListener {
    void onExposure();

    void onAdClose();

    void onNoAd(String message);

    void onAdReady();

    void onClick();

    void onAdRequest();

}
