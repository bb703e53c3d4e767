/*
 * Lifecycle contract for a banner ad: load, show in a context, stop, reset, destroy, a readiness
 * check, and delegation through setImplement.
 */
package com.talnobex.common;

import android.content.Context;

public interface IBannerInterface {

    public void onLoad();

    public void onShow(Context context);

    public void onDestroy();

    public void setImplement(IBannerInterface parameter);

    public void onReset();

    public void onStop();

    public boolean isReady();
}
