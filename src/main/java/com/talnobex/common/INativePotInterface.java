/*
 * Minimal native ad contract: load, show in a context, a readiness check and setImplement
 * delegation.
 */
package com.talnobex.common;

import android.content.Context;

public interface INativePotInterface {

    public void onLoad();

    public void onShow(Context context);

    public void setImplement(INativePotInterface parameter);

    public boolean isReady();
}
