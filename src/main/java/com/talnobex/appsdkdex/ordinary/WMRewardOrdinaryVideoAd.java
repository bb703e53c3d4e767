/*
 * Requests a rewarded video ad through a loader from AdLoaderFactory. The constructor stores the
 * activity, container, credentials, slot id, orientation, user id, extra map and listener, and
 * adds a miitId to the map when one is read. It then hands itself to fetchRewordOrdinary, which
 * reads those values back through the getters. onLoad, onShow, isReady and onDestroy forward to
 * the delegate from setImplement and do nothing until it is set.
 */
package com.talnobex.appsdkdex.ordinary;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IRewardOrdinaryInterface;
import com.talnobex.common.IRewardOrdinaryParameter;
import com.talnobex.common.XAdRewardVideoOrdinalListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public  class WMRewardOrdinaryVideoAd  implements IRewardOrdinaryInterface,IRewardOrdinaryParameter {
    private  IAdLoader iAdLoader;
    private XAdRewardVideoOrdinalListener wmRewardListener;
    private Activity activity;
    private ViewGroup viewGroup;
    private String mAppToken;
    /**
     * Stored unchanged from the constructor and returned by getOrientation; no range check is made
     * here.
     */
    private int orientation;
    private String mAppKey;
    private String adslotId;
    private String userId;
    /**
     * Holds the caller's map when one is given, so the miitId entry modifies that object. It stays
     * null when none was given and no ID was found.
     */
    private Map mapRewordOrDrop;
    /**
     * Delegate installed by setImplement; each forwarding method checks it for null first.
     */
    private IRewardOrdinaryInterface rewardOrdinaryInterface;

    public WMRewardOrdinaryVideoAd(Activity act, ViewGroup group,
                                   String appToken,String appId,
                                   String rewordAdslotId,
                                   int videoOrientation,
                                   String uuserId,
                                   Map vifMaps,
                                   XAdRewardVideoOrdinalListener xAdRewardVideoOrdinalListener
                                   ){
        // Construction never throws: errors are reported through onNoAD, and a null listener stops
        // setup before any field is stored.
        try{
            // Nothing is stored on this path, so getters return null or 0 and no fetch happens.
            if (xAdRewardVideoOrdinalListener == null){
                Log.d("NativePot", "监听器不能为空");
                return;
            }
            this.wmRewardListener = xAdRewardVideoOrdinalListener;
            this.activity = act;
            this.mAppToken = appToken;
            this.mAppKey = appId;
            this.adslotId = rewordAdslotId;
            this.userId  = uuserId;
            this.orientation = videoOrientation;
            this.viewGroup = group;
            if (vifMaps != null){
                this.mapRewordOrDrop = vifMaps;
            }
            String miitId = "";
            // Any failure leaves miitId empty. A null act surfaces afterwards at getAdLoader and
            // is reported by the outer catch.
            try {
                miitId = MiitHelperFactory.getMiitID(act.getApplicationContext());
            }catch(Throwable e){

            }
            // A non-empty ID creates the map if needed and sets the "miitId" key, overwriting any
            // caller value there. An empty ID leaves the map untouched.
            if (!TextUtils.isEmpty(miitId)){
                Log.d("WMRewardOrdinaryVideoAd", "miitId----"+miitId);
                if (mapRewordOrDrop == null) {
                    mapRewordOrDrop = new HashMap();
                }
                mapRewordOrDrop.put("miitId",miitId);
            }
            // Every field is assigned above this line, since fetchRewordOrdinary receives this
            // object and reads its settings through the getters.
            iAdLoader = AdLoaderFactory.getAdLoader(act.getApplicationContext(), mAppToken, mAppKey);
            if (iAdLoader != null) {
               iAdLoader.fetchRewordOrdinary(this);
            }else{
                wmRewardListener.onNoAD("10001广告初始化失败");
            }

        }catch(Throwable e){
            // Reports the fixed failure text followed by the exception's toString(), so the
            // constructor never throws.
            xAdRewardVideoOrdinalListener.onNoAD("10001广告初始化失败" + e.toString());
        }



    }

    /**
     * onLoad and onShow are not guarded by try, so delegate exceptions reach the caller, while
     * onDestroy swallows any Throwable.
     */
    @Override
    public void onLoad() {
        if (rewardOrdinaryInterface != null){
            rewardOrdinaryInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context viewGroup) {

        if (rewardOrdinaryInterface != null ){
            rewardOrdinaryInterface.onShow(viewGroup);
        }
    }

    /**
     * False until setImplement has been called.
     */
    @Override
    public boolean isReady() {
        return rewardOrdinaryInterface != null && rewardOrdinaryInterface.isReady();
    }

    @Override
    public void onDestroy() {
        try {
            if (rewardOrdinaryInterface != null) {
                rewardOrdinaryInterface.onDestroy();
            }
        }catch(Throwable e){
             }
    }

    @Override
    public void setImplement(IRewardOrdinaryInterface miit) {
        // A later call replaces the delegate; null turns forwarding off and makes isReady false.
        rewardOrdinaryInterface = miit;
    }

    @Override
    public Activity getRewardOrdinaryAct() {
        return activity;
    }

    @Override
    public ViewGroup getRewardOrdinaryGroup() {
        return viewGroup;
    }

    @Override
    public String getAppToken() {
        return mAppToken;
    }

    @Override
    public String getAppId() {
        return mAppKey;
    }

    @Override
    public String getAdslotId() {
        return adslotId;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public Map getMapRewardOrDrop() {
        // Returns the stored reference, including any miitId added during construction.
        return mapRewordOrDrop;
    }

    @Override
    public XAdRewardVideoOrdinalListener getWmRewardOrdinalListener() {
        return wmRewardListener;
    }
}
