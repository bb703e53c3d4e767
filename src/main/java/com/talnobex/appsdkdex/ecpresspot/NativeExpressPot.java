/*
 * Bridges an app's request for a native express ad to a loader obtained from AdLoaderFactory. The
 * constructor stores the caller's activity, credentials, slot id, container and listener. When a
 * miitId can be read, it adds it to the extra map. It then passes itself to fetchNativeExpress, so
 * the loader reads all of those settings through the getters. Load, show, destroy and video calls
 * are forwarded to the delegate installed by setImplement, and before that delegate exists they do
 * nothing.
 */
package com.talnobex.appsdkdex.ecpresspot;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.INativeExpressInterface;
import com.talnobex.common.INativeExpressParameter;
import com.talnobex.common.XAdNativeExpressListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressPot implements
        INativeExpressInterface, INativeExpressParameter {
    /**
     * Obtained once per instance in the constructor; when the factory returns null, no fetch is
     * made and the listener gets onNoAd instead.
     */
    private  IAdLoader iAdLoader;
    private Activity activity;
    private String mAppToken;
    private String mAppKey;
    private String adslotId;
    /**
     * Extra settings handed to the loader. When the caller supplies a map, this is that same map,
     * so the miitId entry is written into the caller's own object. It stays null when no map was
     * given and no miitId was read.
     */
    private Map mapNativeExpDrop;
    private XAdNativeExpressListener wmTemplateAdListener;
    private ViewGroup viewGroup;
    /**
     * Delegate set through setImplement; each forwarding method checks it for null before calling
     * it.
     */
    private INativeExpressInterface nativeExpressInterface;

    public NativeExpressPot(Activity act,
                            String appToken,
                            String appId,
                            String nativeExpressAdslotId,
                            ViewGroup nativeExpressViewGroup,
                            XAdNativeExpressListener xAdNativeExpressListener){
        // Passes a null map, so the extra map ends up holding only a miitId entry, or stays null
        // when no ID is read.
        this(act, appToken, appId,
                nativeExpressAdslotId,nativeExpressViewGroup,
                null, xAdNativeExpressListener);
    }
    public NativeExpressPot(Activity act,
                            String appToken,
                            String appId,
                            String nativeExpressAdslotId,
                            ViewGroup nativeExpressViewGroup,
                            Map NativeExpMaps,
                            XAdNativeExpressListener xAdNativeExpressListener) {
        // Any failure while building is reported to the listener as no ad, so construction never
        // throws. The object may be left half filled, and then every forwarding method does nothing.
        try {
            // Checked before anything else because both failure paths report through the listener.
            // With a null listener, every getter returns null and no fetch is made.
            if (xAdNativeExpressListener == null) {
                Log.d("NativeExpressPot", "监听器不能为空");
               return;
            }
            this.activity = act;
            this.mAppToken = appToken;
            this.mAppKey = appId;
            this.adslotId = nativeExpressAdslotId;
            this.viewGroup = nativeExpressViewGroup;
            this.wmTemplateAdListener = xAdNativeExpressListener;
            if (NativeExpMaps != null) {
                this.mapNativeExpDrop = NativeExpMaps;
            }
                  String miitId = "";
                  // Any failure reading the ID is swallowed here and leaves miitId empty. A null
                  // act fails here and again at getAdLoader, where the outer catch reports it.
                  try {
                      miitId = MiitHelperFactory.getMiitID(act.getApplicationContext());
                  }catch(Throwable e){

                  }
                  // An empty or null ID leaves the map as it was. A non-empty ID creates the map
                  // if it is missing and stores the value under the key "miitId", replacing any
                  // value the caller had put under that key.
                  if (!TextUtils.isEmpty(miitId)){
                      Log.d("NativeExpressPot", "miitId----"+miitId);
                      if (mapNativeExpDrop == null) {
                          mapNativeExpDrop = new HashMap();
                      }
                      mapNativeExpDrop.put("miitId",miitId);
                  }

                  // Every field must already be set at this point, because fetchNativeExpress
                  // receives this object and may read the getters immediately.
                  iAdLoader = AdLoaderFactory.getAdLoader(
                          act.getApplicationContext(), mAppToken, mAppKey);
                  if (iAdLoader != null) {
                      iAdLoader.fetchNativeExpress(this);
                  }else{
                      wmTemplateAdListener.onNoAd("10001广告初始化失败");
                  }


        } catch (Throwable e) {
            // The message is the fixed failure text followed by the exception's toString(). For
            // example, a null act yields that text with a NullPointerException description
            // appended.
            xAdNativeExpressListener.onNoAd("10001广告初始化失败" + e.toString());
        }
    }
    /**
     * onLoad and onShow have no try block, so an exception from the delegate reaches the caller,
     * unlike onDestroy and the video methods.
     */
    @Override
    public void onLoad() {
        if (nativeExpressInterface != null) {
            nativeExpressInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context adViewContainer) {
        if (nativeExpressInterface != null) {
            nativeExpressInterface.onShow(adViewContainer);
        }
    }

    /**
     * False before setImplement.
     */
    @Override
    public boolean isReady() {
        return nativeExpressInterface != null && nativeExpressInterface.isReady();
    }

    @Override
    public void onDestroy() {
        // Any Throwable from the delegate is discarded, so destroying never throws to the caller.
        try {
            if (nativeExpressInterface != null) {
                nativeExpressInterface.onDestroy();
            }
        }catch(Throwable e){

        }
    }

    @Override
    public void startVideo() {
        try {
            if (nativeExpressInterface != null) {
                nativeExpressInterface.startVideo();
            }
        }catch(Throwable e){

        }
    }

    @Override
    public void stopVideo() {
        try {
            if (nativeExpressInterface != null) {
                nativeExpressInterface.stopVideo();
            }
        }catch(Throwable e){

        }
    }



    @Override
    public void setVideoMute(boolean isMute) {
        try {
            if (nativeExpressInterface != null) {
                nativeExpressInterface.setVideoMute(isMute);
            }
        }catch(Throwable e){

        }
    }

    /**
     * Replaces any earlier delegate. Passing null turns forwarding off again and makes isReady
     * return false.
     */
    @Override
    public void setImplement(INativeExpressInterface miit) {
        nativeExpressInterface = miit;
    }

    @Override
    public Activity getNativeExpressAct() {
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
    public ViewGroup getNativeExpressViewGroup() {
        return viewGroup;
    }

    /**
     * Returns the stored reference, which is the caller's map when one was supplied, including any
     * miitId entry added in the constructor.
     */
    @Override
    public Map getMapNativeExpdrop() {
        return mapNativeExpDrop;
    }

    @Override
    public XAdNativeExpressListener getNativeExpressListener() {
        return wmTemplateAdListener;
    }
}
