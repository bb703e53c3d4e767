/*
 * Builds a splash ad request that is shown in a given container view. It follows the same steps as
 * the rewarded video wrapper: it stores the parameters, adds a miitId to the optional map when one
 * is found, then calls fetchSplash on the loader, or onNoAd if no loader is returned. The
 * lifecycle calls forward to the ISplashInterface passed to setImplement. Unlike the rewarded
 * wrapper, onLoad and onShow let exceptions thrown by the delegate propagate to the caller.
 */
package com.talnobex.appsdkdex.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.ISplashInterface;
import com.talnobex.common.ISplashParameter;
import com.talnobex.common.XAdSplashListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class WMSplashad implements ISplashInterface, ISplashParameter {
  private XAdSplashListener adListener;//开屏广告监听器
  private Activity activity;//广告展示activity，必须的，不能传null
  private ViewGroup mAdsParent;
  private String mAppToken;
  private String mAppKey;
  private String adslotId; //必须的，不能传null
  private Map mapSplashDrop;//开屏的可选参数 可传 null
  private ISplashInterface splashInterface;//广告加载实现
  private IAdLoader iAdLoader;

  /**
   * @param activity
   * @param mAdsParent 展示view容器
   * @param mAppToken
   * @param mAppKey
   * @param adslotId 必填 广告id
   * @param mapSplashDrop 可选参数，会附加 miitId
   * @param adListener 监听类 不可为null
   */
  public WMSplashad(Activity activity, ViewGroup mAdsParent,
      String mAppToken,
      String mAppKey, String adslotId,
      Map mapSplashDrop, XAdSplashListener adListener) {
    try {
      // A null listener ends construction with all fields unset, so no fetch is attempted.
      if (adListener == null) {
        Log.d("WMSplashadDex", "监听器不能为空");
        return;
      }
      this.activity = activity;
      this.mAdsParent = mAdsParent;
      this.mAppToken = mAppToken;
      this.mAppKey = mAppKey;
      this.adslotId = adslotId;
      this.adListener = adListener;
      // The caller's map is stored by reference, and the put below adds miitId to that same map.
      if (mapSplashDrop != null) {
        this.mapSplashDrop = mapSplashDrop;
      }

      String miitId = "";
      try {
        miitId = MiitHelperFactory.getMiitID(activity.getApplicationContext());
      } catch (Throwable e) {
      }
      if (!TextUtils.isEmpty(miitId)) {
        Log.d("WMSplashadDex", "miitId----" + miitId);
        if (this.mapSplashDrop == null) {
          this.mapSplashDrop = new HashMap();
        }
        this.mapSplashDrop.put("miitId", miitId);
      }
      // With a null activity, the miitId lookup above fails silently, and this call then throws
      // into the outer catch, which reports onNoAd.
      iAdLoader = AdLoaderFactory
        .getAdLoader(activity.getApplicationContext(), mAppToken, this.mAppKey);
      if (iAdLoader != null) {
        iAdLoader.fetchSplash(this);
      } else {
        adListener.onNoAd("10001广告初始化失败");
      }
    } catch (Throwable thr) {
      adListener.onNoAd("10001广告初始化失败" + thr.toString());
    }
  }

  @Override public void onLoad() {
    // Without a delegate this does nothing, but an exception from the delegate reaches the caller.
    if (splashInterface != null) {
      splashInterface.onLoad();
    }
  }

  @Override public void onShow(Context context) {
    if (splashInterface != null) {
      splashInterface.onShow(context);
    }
  }

  @Override public boolean isReady() {
    return splashInterface != null && splashInterface.isReady();
  }

  /**
   * Called before setImplement, this hits a NullPointerException that the catch swallows, so it is
   * a no-op.
   */
  @Override public void wmSplashOnDestroy() {
    try {
      splashInterface.wmSplashOnDestroy();
    } catch (Exception e) {
    }
  }

  @Override public void setImplement(ISplashInterface iSplashInterface) {
    this.splashInterface = iSplashInterface;
  }

  @Override public Activity getSplashAct() {
    return activity;
  }

  @Override public ViewGroup getSplashViewGroup() {
    return mAdsParent;
  }

  @Override public String getAppToken() {
    return mAppToken;
  }

  @Override public String getAppId() {
    return mAppKey;
  }

  @Override public String getAdslotId() {
    return adslotId;
  }

  @Override public Map getMapSplashDrop() {
    return mapSplashDrop;
  }

  @Override public XAdSplashListener getSplashListener() {
    return adListener;
  }
}
