/*
 * Callbacks for a full-screen video ad's show, bar click, close, completion, skip and error.
 */
package com.talnobex.common;

public interface FullScreenVideoInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onAdError(String s);
}
