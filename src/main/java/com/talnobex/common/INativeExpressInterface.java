/*
 * Lifecycle contract for a native express ad. It adds video controls (mute, start, stop) to load,
 * show, destroy, the readiness check and setImplement delegation.
 */
package com.talnobex.common;

import android.content.Context;

public interface INativeExpressInterface {

    public void onLoad();

    public void onShow(Context context);

    public void setImplement(INativeExpressInterface parameter);

    public void onDestroy();

    public boolean isReady();

    public void setVideoMute(boolean state);

    public void startVideo();

    public void stopVideo();
}
