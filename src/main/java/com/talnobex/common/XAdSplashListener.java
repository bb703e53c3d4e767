/*
 * Splash callbacks for request, exposure, click, dismissal and a no-ad message.
 */
package com.talnobex.common;

public interface XAdSplashListener {
    void onAdDismissed();

    void onNoAd(String message);

    void onClick();

    void onExposure();

    void onAdRequest();
}
