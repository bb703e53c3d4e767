/*
 * Requests an interstitial ad through a loader from AdLoaderFactory. The constructor stores the
 * activity, credentials, slot id, extra map and listener, and adds a miitId to the map when one is
 * available. It then passes itself to fetchInterstial so the loader can read those values through
 * the getters. showAd, closeAd, LoadAd and destroyAd forward to the delegate given by
 * setImplement, and before setImplement is called they have no effect.
 */
package com.talnobex.appsdkdex.inster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.InterstialParameter;
import com.talnobex.common.InterstitialInterface;
import com.talnobex.common.XAdInterstitialListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class InterstitialWmAD  implements InterstialParameter, InterstitialInterface {
    /**
     * Receives onNoAd when the loader cannot be obtained or the constructor throws.
     */
    private XAdInterstitialListener absInterstitialADListener;
    private Activity activity;
    private IAdLoader iAdLoader;
    private String mAppToken;
    private String mAppKey;
    private String adslotId;
    /**
     * The caller's own map when one is given, so the miitId entry is added to that object. It is
     * null if no map was passed and no ID was read.
     */
    private Map mapInterstDrop;
   /**
    * Delegate that the forwarding methods call; it stays null until setImplement.
    */
   private InterstitialInterface mInterstitialInterface;


    public InterstitialWmAD( Activity act,
                             String appToken,
                             String appId,
                             String mInterstitialAdslotId,
                             Map mInterstDrporMaps,
                             XAdInterstitialListener xAdInterstitialListener) {
             // Every Throwable is reported to the listener as no ad, so a failed setup leaves
             // fields null instead of throwing.
             try{
                 // Returns before storing any field, so a null listener leaves every getter
                 // returning null and skips the fetch.
                 if (xAdInterstitialListener == null) {
                     Log.d("InterstitialWmAD", "监听器不能为空");
                     return;
                 }
                 this.activity = act;
                 this.mAppToken = appToken;
                 this.mAppKey = appId;
                 this.adslotId = mInterstitialAdslotId;
                 this.absInterstitialADListener = xAdInterstitialListener;
                 if (mInterstDrporMaps != null) {
                     this.mapInterstDrop = mInterstDrporMaps;
                 }
                  String miitId = "";
                  try {
                      // Failure here only leaves miitId empty. A null act is reported later, when
                      // getAdLoader dereferences it and the outer catch runs.
                      miitId = MiitHelperFactory.getMiitID(act.getApplicationContext());
                  }catch(Throwable e){

                  }
                  // A non-empty ID creates the map if needed and sets the "miitId" key,
                  // overwriting a caller value under that key. An empty ID changes nothing.
                  if (!TextUtils.isEmpty(miitId)){
                      Log.d("NativeExpressPot", "miitId----"+miitId);
                      if (mapInterstDrop == null) {
                          mapInterstDrop = new HashMap();
                      }
                      mapInterstDrop.put("miitId",miitId);
                  }

               // All fields are assigned above this line, because fetchInterstial receives this
               // object and may read them through the getters.
               iAdLoader = AdLoaderFactory.getAdLoader(act.getApplicationContext(), mAppToken, mAppKey);
               if (iAdLoader != null) {
                    iAdLoader.fetchInterstial(this);
                      } else {

                    this.absInterstitialADListener.onNoAd("10001广告初始化失败");
                       }

             }catch(Throwable e){
                 // Reports the fixed failure text with the exception's toString() appended, so
                 // construction itself never throws.
                 xAdInterstitialListener.onNoAd("10001广告初始化失败" + e.toString());
             }
    }




    /**
     * False before setImplement.
     */
    @Override
    public boolean isReady() {
        return mInterstitialInterface != null && mInterstitialInterface.isReady();
    }

    @Override
    public void showAd(Context context) {
     // Any Throwable from the delegate is swallowed. The same holds for closeAd and LoadAd.
     try {
         if (mInterstitialInterface != null) {
             mInterstitialInterface.showAd(context);

         }
     }catch(Throwable e){

     }
    }

    @Override
    public void closeAd() {
        try {
            if (mInterstitialInterface != null) {
                mInterstitialInterface.closeAd();

            }
        }catch(Throwable e){

        }
    }

    @Override
    public void LoadAd() {
        try {
            if (mInterstitialInterface != null){
                mInterstitialInterface.LoadAd();
            }
        }catch(Throwable e){

        }
    }

    @Override
    public void destroyAd() {
        // Only Exception is caught here, so an Error from the delegate's destroyAd propagates to
        // the caller, unlike the other forwarding methods.
        try {
            if (mInterstitialInterface != null){
                mInterstitialInterface.destroyAd();
            }
        }catch(Exception e){

        }
    }

    @Override
    public void setImplement(InterstitialInterface miit) {
       // Overwrites any earlier delegate; null disables forwarding and makes isReady false.
       this.mInterstitialInterface = miit;

    }

    @Override
    public Activity getInterstialAct() {
        return activity;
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
    public Map getMapInterstialDrop() {
        return mapInterstDrop;
    }

    @Override
    public XAdInterstitialListener getInterstitialistener() {
        return absInterstitialADListener;
    }
}
