/*
 * Lifecycle contract for an ordinary reward video: load, show in a context, destroy, a readiness
 * check and setImplement delegation.
 */
package com.talnobex.common;

import android.content.Context;

public interface IRewardOrdinaryInterface {

    public void onLoad();

    public void onShow(Context context);

    public void setImplement(IRewardOrdinaryInterface parameter);

    public void onDestroy();

    public boolean isReady();
}
