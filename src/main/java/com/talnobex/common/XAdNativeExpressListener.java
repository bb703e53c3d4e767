/*
 * Native express callbacks for request, ready, a video flag, exposure, click, close and a no-ad
 * message.
 */
package com.talnobex.common;

public interface XAdNativeExpressListener {
    void onADIsVideo(boolean isVideo);

    void onExposure();

    void onAdReady();

    void onClick();

    void onAdClose();

    void onNoAd(String message);

    void onAdRequest();

}
