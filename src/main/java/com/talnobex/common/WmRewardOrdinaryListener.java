/*
 * Ordinary reward video callbacks for error, request, show, click, playback position and
 * completion.
 */
package com.talnobex.common;

public interface WmRewardOrdinaryListener {
    void onAdError(String message);

    void onAdRequests();

    void onAdShow();

    void onAdClick();

    void onAdCurrentPosition(long currentPosition);

    void onVideoCompleted();
}
