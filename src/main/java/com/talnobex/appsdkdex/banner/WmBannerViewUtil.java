package com.talnobex.appsdkdex.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IBannerInterface;
import com.talnobex.common.IBannerParameter;
import com.talnobex.common.XAdBannerListener;
import com.talnobex.miit.MiitHelperFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the public banner handle and the parameter source for the ad loader. The
 * constructor gathers the settings, adds a device identifier when one is available, and passes
 * itself to fetchBanner. Each lifecycle call is forwarded to the implementation stored by
 * setImplement and is skipped while none is set. Errors reach the caller only through the
 * listener's onNoAd.
 */
public class WmBannerViewUtil implements IBannerInterface, IBannerParameter {
    private Activity mActivity;
    private String mAppToken;
    private String mAppKey;
    private String mAdslotId;
    private ViewGroup mViewGroup;
    private int annimationType;
    /**
     * Extra parameters passed to the loader; the caller's map is stored as given and may gain a
     * "miitId" entry.
     */
    private Map mapBackdrop;
    private XAdBannerListener wMBannerListener;

    private IBannerInterface banner;
    private IAdLoader iAdLoader;
    public WmBannerViewUtil(Activity activity, String appToken, String appKey, String slotId, ViewGroup viewGroup, int animation, XAdBannerListener listener) {
        this(activity, appToken, appKey, slotId, viewGroup, animation, null, listener);
    }

    public WmBannerViewUtil(Activity activity, String appToken, String appKey, String slotId, ViewGroup viewGroup, int animation, Map mapBackdrop, XAdBannerListener listener) {
        try {
            // Without a listener the object stays empty: no fields set, no fetch, and every getter
            // returns null or zero.
            if (listener == null) {
                Log.d("WmBannerViewUtil", "监听器不能为空");
                return;
            }

            mActivity = activity;
            mAppToken = appToken;
            mAppKey = appKey;
            mAdslotId = slotId;
            mViewGroup = viewGroup;
            annimationType = animation;
            wMBannerListener = listener;

            if (mapBackdrop != null) {
                this.mapBackdrop = mapBackdrop;
            }

            String miltId = "";
            try {
                // A failure to read the ID is ignored; the banner is requested without it.
                miltId = MiitHelperFactory.getMiitID(activity.getApplicationContext());
            } catch (Throwable exception) {
            }

            if (!TextUtils.isEmpty(miltId)) {
                Log.d("WmBannerViewUtil", "miitId----" + miltId);

                // The map is created only when an ID must be added, so with no map and no ID
                // getMapBackDrop returns null.
                if (this.mapBackdrop == null) {
                    this.mapBackdrop = new HashMap();
                }
                this.mapBackdrop.put("miitId", miltId);
            }

            iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppKey);
            if (iAdLoader != null) {
                // Passing this lets the loader read every setting through the IBannerParameter
                // getters.
                iAdLoader.fetchBanner(this);
            } else {
                listener.onNoAd("10001广告初始化失败");
            }
        } catch (Throwable thr) {
            // Any exception during setup, including from fetchBanner, is reported with the same
            // 10001 code plus the exception text.
            listener.onNoAd("10001广告初始化失败" + thr.toString());
        }
    }

    @Override
    public void onLoad() {
        if (banner != null) {
            banner.onLoad();
        }
    }

    @Override
    public void onShow(Context context) {
        if (banner != null) {
            banner.onShow(context);
        }
    }

    @Override
    public boolean isReady() {
        // False until setImplement has supplied an implementation.
        return banner != null && banner.isReady();
    }

    @Override
    public void onReset() {
        if (banner != null) {
            banner.onReset();
        }
    }

    @Override
    public void onStop() {
        if (banner != null) {
            banner.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (banner != null) {
            banner.onDestroy();
        }
    }

    /**
     * Until this is called, onLoad, onShow, onReset, onStop and onDestroy do nothing.
     */
    @Override
    public void setImplement(IBannerInterface instan) {
        banner = instan;
    }

    @Override
    public String getAppToken() {
        return mAppToken;
    }

    @Override
    public String getAdslotId() {
        return mAdslotId;
    }

    @Override
    public int getAnimationType() {
        return annimationType;
    }

    @Override
    public ViewGroup getBannerViewGroup() {
        return mViewGroup;
    }

    @Override
    public Activity getBannerAct() {
        return mActivity;
    }

    @Override
    public String getAppId() {
        // The app ID reported to the loader is the app key given to the constructor.
        return mAppKey;
    }

    @Override
    public Map getMapBackDrop() {
        return mapBackdrop;
    }

    @Override
    public XAdBannerListener getBannerListener() {
        return wMBannerListener;
    }
}
