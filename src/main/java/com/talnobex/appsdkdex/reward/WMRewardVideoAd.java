/*
 * Builds a rewarded video ad request. The constructor stores the request values, adds a device
 * miitId to the optional map when one is found, and passes itself to the loader from
 * AdLoaderFactory through fetchReword. The getters expose those values through IRewordParameter.
 * The lifecycle calls forward to whatever implementation setImplement stored. Any setup failure is
 * reported once through the listener's onNoAD.
 */
package com.talnobex.appsdkdex.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IRewordInterface;
import com.talnobex.common.IRewordParameter;
import com.talnobex.common.XAdRewardVideoListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class WMRewardVideoAd implements IRewordInterface, IRewordParameter {
  private XAdRewardVideoListener wmRewardListener;//广告监听器
  private Activity activity;//广告展示activity，必须的，不能传null
  private String mAppToken;
  private String mAppKey;
  private String adslotId; //必须的，不能传null
  private int orientation;//横竖屏
  private String userId;//激励视频使用
  private Map mapRewordDrop;//可选参数
  private IRewordInterface rewordInterface;
  private IAdLoader iAdLoader;

  /**
   * @param activity
   * @param mAppToken
   * @param mAppKey
   * @param adslotId 必填 广告id
   * @param orientation 横竖屏选择
   * @param userId
   * @param mapRewordDrop 可选参数，会附加 miitId
   * @param adListener 监听类 不可为null
   */
  public WMRewardVideoAd(Activity activity, String mAppToken, String mAppKey,
      String adslotId, int orientation,
      String userId,
      Map mapRewordDrop, XAdRewardVideoListener adListener) {
    try {
      // With no listener, the constructor returns before storing anything. Every getter then
      // returns null or 0 and no load starts, since a failure would have nowhere to be reported.
      if (adListener == null) {
        Log.d("WMRewardVideoAd", "监听器不能为空");
        return;
      }

      this.activity = activity;
      this.mAppToken = mAppToken;
      this.mAppKey = mAppKey;
      this.adslotId = adslotId;
      this.orientation = orientation;
      this.userId = userId;
      this.wmRewardListener = adListener;
      // The caller's own map is kept, not a copy, so the miitId entry added below also appears in
      // the caller's map. A null map stays null unless a miitId is found.
      if (mapRewordDrop != null) {
        this.mapRewordDrop = mapRewordDrop;
      }

      String miitId = "";
      // Any failure here, including a null activity, is swallowed and leaves miitId empty, so the
      // request goes on without it.
      try {
        miitId = MiitHelperFactory.getMiitID(activity.getApplicationContext());
      } catch (Throwable e) {
      }
      if (!TextUtils.isEmpty(miitId)) {
        Log.d("WMRewardVideoAd", "miitId----" + miitId);
        if (this.mapRewordDrop == null) {
          this.mapRewordDrop = new HashMap();
        }
        // If the map rejects put, the exception goes to the outer catch and the load is reported
        // through onNoAD.
        this.mapRewordDrop.put("miitId", miitId);
      }
      // A null activity fails at this call instead. The NullPointerException reaches the outer
      // catch and is reported with the exception text appended.
      iAdLoader = AdLoaderFactory
          .getAdLoader(activity.getApplicationContext(), this.mAppToken, this.mAppKey);
      if (iAdLoader != null) {
        iAdLoader.fetchReword(this);
      } else {
        wmRewardListener.onNoAD("10001广告初始化失败");
      }
    } catch (Throwable e) {
      wmRewardListener.onNoAD("10001广告初始化失败" + e.toString());
    }
  }

  /**
   * Until setImplement stores a delegate, this and the other lifecycle calls do nothing.
   * Exceptions thrown by the delegate are swallowed.
   */
  @Override public void onDestroy() {
    try {
      if (rewordInterface != null) {
        rewordInterface.onDestroy();
      }
    } catch (Throwable thr) {
    }
  }

  @Override public void onLoad() {
    try {
      if (rewordInterface != null) {
        rewordInterface.onLoad();
      }
    } catch (Throwable throwable) {
    }
  }

  @Override public void onShow(Context context) {
    try {
      if (rewordInterface != null) {
        rewordInterface.onShow(context);
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * Returns false until a delegate is set, so readiness can be checked before onShow.
   */
  @Override public boolean isReady() {
    return rewordInterface != null && rewordInterface.isReady();
  }

  @Override public void setImplement(IRewordInterface iRewordInterface) {
    this.rewordInterface = iRewordInterface;
  }

  @Override public Activity getRewordAct() {
    return activity;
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

  @Override public int getOrientation() {
    return orientation;
  }

  @Override public String getUserId() {
    return userId;
  }

  @Override public Map getMapRewordDrop() {
    return mapRewordDrop;
  }

  @Override public XAdRewardVideoListener getRewardListener() {
    return wmRewardListener;
  }

}
