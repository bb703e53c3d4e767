/*
 * Express ad callbacks for exposure, click, a video flag, close, a no-ad message, request start
 * and the next ad.
 */
package com.talnobex.common;

public interface WmExpressAdListener {
    void onADExposure();

    void onADClicked();

    void onADIsVideo(boolean isVideo);

    void onADClosed();

    void onNoAD(String message);

    void onAdRequests();

    void onAdNext();
}
