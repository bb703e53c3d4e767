/*
 * Requests a native ad for a plain Context rather than an Activity. The constructor stores the
 * credentials, slot id, extra map and listener, and adds a readable miitId to the map. It then
 * calls fetchNativePot with this object as the parameter source. onLoad, onShow and isReady
 * forward to the delegate from setImplement and are inert until it is set.
 */
package com.talnobex.appsdkdex.nativepot;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.INativePotInterface;
import com.talnobex.common.INativePotParameter;
import com.talnobex.common.XAdNativePotListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class NativePot implements INativePotInterface, INativePotParameter {


    private XAdNativePotListener wmNativeListener;
    private String mAppToken;
    private String mAppKey;
    private String adslotId;
    /**
     * Caller's map when supplied, so the added miitId lands in that object. It is null when none
     * was given and no ID was read.
     */
    private Map mapNativePotDrop;
    private INativePotInterface nativePotInterface;
    private Context mContext;
    private IAdLoader iAdLoader;
    public NativePot(Context context,
                     String appToken,
                     String appId,
                     String nativeAdslotId,
                     Map nativeMaps,
                     XAdNativePotListener xAdNativePotListener){
        // Failures are reported through onNoAD, and a null listener returns before any field is set
        // or any fetch is made.
        try {
            // A null listener means no field is stored, so every getter returns null and no fetch
            // is made.
            if (xAdNativePotListener == null) {
                Log.d("NativePot", "监听器不能为空");
                return;
            }
            this.mContext = context;
            this.mAppToken = appToken;
            this.mAppKey = appId;
            this.adslotId = nativeAdslotId;
            this.wmNativeListener = xAdNativePotListener;
            if (nativeMaps != null) {
                this.mapNativePotDrop = nativeMaps;
            }
            String miitId = "";
            try {
                // Errors reading the ID are ignored and leave it empty. A null context is reported
                // by the outer catch once getAdLoader or the fetch fails.
                miitId = MiitHelperFactory.getMiitID(context.getApplicationContext());
            }catch(Throwable e){

            }
            // An empty ID adds nothing. A non-empty one creates the map when absent and sets the
            // "miitId" key, replacing any value the caller put there.
            if (!TextUtils.isEmpty(miitId)){
                Log.d("NativePot", "miitId----"+miitId);
                if (mapNativePotDrop == null) {
                    mapNativePotDrop = new HashMap();
                }
                mapNativePotDrop.put("miitId",miitId);
            }

            // The caller's context is passed as given, whereas the ID lookup above uses its
            // application context.
            iAdLoader = AdLoaderFactory.getAdLoader(context, mAppToken, mAppKey);
            if (iAdLoader != null) {
                iAdLoader.fetchNativePot(this);
            }else{
                 wmNativeListener.onNoAD("10001广告初始化失败");
            }
        } catch (Throwable e) {
            // The listener receives the fixed failure text with the exception's toString()
            // appended.
            xAdNativePotListener.onNoAD("10001广告初始化失败" + e.toString());
        }
    }
    /**
     * onLoad and onShow have no try block, so exceptions thrown by the delegate reach the caller.
     */
    @Override
    public void onLoad() {
        if (nativePotInterface != null) {
            nativePotInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context adViewContainer) {
        if (nativePotInterface != null) {
            nativePotInterface.onShow(adViewContainer);
        }
    }

    /**
     * False until the loader calls setImplement.
     */
    @Override
    public boolean isReady() {
        return nativePotInterface != null && nativePotInterface.isReady();
    }
    @Override
    public void setImplement(INativePotInterface miit) {
        // Replacing the delegate with null stops forwarding and makes isReady false again.
        nativePotInterface = miit;
    }

    /**
     * Returns the Context given to the constructor, which need not be an Activity.
     */
    @Override
    public Context getNativePotAct() {
        return mContext;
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
    public Map getMapNativePotDrop() {
        return mapNativePotDrop;
    }

    @Override
    public XAdNativePotListener getNativePotListener() {
        return wmNativeListener;
    }
}
