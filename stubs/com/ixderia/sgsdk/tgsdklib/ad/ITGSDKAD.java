package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the TGSDK host: the ad adapter plug-in it loads. */
public interface ITGSDKAD {
    String version();

    String name();

    String platformId();

    boolean checkParams(TGSDKAD ad);

    boolean checkADSDK(TGSDKAD ad);

    void init(TGSDKAD ad);

    void preload(Activity activity, TGSDKAD ad, TGSDKADConfig config, ITGPreloadListener listener);

    boolean couldShow(TGSDKADConfig config);

    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void show(Activity activity, TGSDKAD ad, TGSDKADConfig config);

    void back(Activity activity);

    void closeBanner();

    void cleanCache();

    void reloadAd(Activity activity, TGSDKAD ad);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
