/*
 * Splash ad contract: load, show in a context, delegation through setImplement, destroy through
 * wmSplashOnDestroy, and a readiness check.
 */
package com.talnobex.common;

import android.content.Context;

public interface ISplashInterface {

    public void onLoad();

    public void onShow(Context context);

    public void setImplement(ISplashInterface parameter);

    public void wmSplashOnDestroy();

    public boolean isReady();

}
