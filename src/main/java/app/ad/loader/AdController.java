package app.ad.loader;

import android.content.Context;

import app.util.log.Logger;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;

/**
 * The current ad and the TMSDK ad manager that its events are reported to.
 */
public class AdController {
    public final Context context;
    public final String imei;
    public StyleAdEntity adEntity;
    public AdManager adListener;

    public AdController(Context context, String imei) {
        this.context = context;
        this.imei = imei;
        this.adListener = new AdManager();
    }

    public void reportAdEvent(StyleAdEntity entity, String event) {
        Logger.log("ad event " + event + ": " + (entity == null ? null : entity.mPkgName) + " imei=" + imei);
    }
}
