/*
 * Lifecycle contract for a reward video: load, show in a context, destroy, readiness and
 * setImplement delegation.
 */
package com.talnobex.common;

import android.content.Context;

public interface IRewordInterface {

    public void onLoad();

    public void onShow(Context context);

    public void setImplement(IRewordInterface parameter);

    public void onDestroy();

    public boolean isReady();
}
