package com.ixderia.sgsdk.adsdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

/** Stand-in for the TGSDK host's adapter checks. */
public class TGSDKADSDKFactory {

    /** true when the host's promo parameters hold a value for key */
    public static boolean checkADSDKParams(String name, String key) {
        boolean ok = !TextUtils.isEmpty(TGSDK.getInstance().sgpromo.get(key));
        if (!ok) {
            TGSDKUtil.warning(name + " misses the parameter " + key);
        }
        return ok;
    }

    /** true when the app's manifest declares the activity */
    public static boolean checkADSDKActivity(String name, String activity) {
        Context context = TGSDK.getInstance().context;
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (int i = 0; activities != null && i < activities.length; i++) {
                if (activity.equals(activities[i].name)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(e.toString());
        }
        TGSDKUtil.warning(name + " misses the activity " + activity + " in the manifest");
        return false;
    }
}
