/*
 * Loads one rewarded-video ad and launches it. loadAD resets state, copies the ids into Counters,
 * starts LocalService and the device upload, then on a worker thread requests and parses bids and
 * runs VideoAdThread. That thread's callback picks the first suitable ad entity and pairs it with
 * the first bid. isReadyOK and mBidEntity, set there, gate showAD, which hands the listener and
 * bid to ManageUtil for TxRewardVideoActivity and starts it. Each failure branch reports
 * onLoadFail, some from the worker thread.
 */
package cn.soldarel;

import app.deviceinfo.DeviceInfo;
import ad.download.AdHelper;
import ad.download.AdUtils;
import app.ad.request.Counters;
import app.ad.listener.AdLoadListener;
import app.ad.loader.AdReporter;
import app.ad.loader.VideoAdThread;
import cn.prirarel.TxRewardVideoActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

/**
 * 视频
 */

public class ManageVideoAd implements View.OnClickListener {
    public Context mContext;
    /**
     * Set true only when an entity is chosen. showAD needs it together with a non-null mBidEntity.
     */
    public boolean isReadyOK = false;
    /**
     * Set by showAD just before the activity is started, so it stays true even if that start then
     * throws.
     */
    public boolean hasShownOK = false;
    public VideoRewardListener requestDataListener;
    public int SSPID;
    public int MediumID;
    public int Madsid;
    public BidEntity mBidEntity = null;

    /**
     * Both flags start false, so showAD only reports onLoadFail until a load succeeds.
     */
    public ManageVideoAd(Context context, int SSPID, int mediumID,
                         int madsid, VideoRewardListener requestDataListener) {
        this.mContext = context;
        this.requestDataListener = requestDataListener;
        this.SSPID = SSPID;
        this.MediumID = mediumID;
        this.Madsid = madsid;
        this.isReadyOK = false;
        this.hasShownOK = false;
    }


    public boolean hasShown() {
        return hasShownOK;
    }


    public boolean isAdReady() {
        return isReadyOK;
    }

    public void loadAD() {
        if (mContext == null) {
            if (requestDataListener != null) requestDataListener.onLoadFail();
            return;
        }
        // Clearing first means an earlier ad cannot be shown while this load is pending, and a
        // failed reload leaves nothing to show.
        mBidEntity = null;
        isReadyOK = false;
        hasShownOK = false;
        // These shared static ids are overwritten with this instance's ids on every load;
        // concurrent loads from several instances see whichever ids were written last.
        Counters.sspId = SSPID;
        Counters.mediumId = MediumID;
        Counters.madsId = Madsid;

        // A failure to start the service is printed and ignored; loading continues.
        try {
            Intent mDaemonIntent = new Intent(mContext,
                    LocalService.class);
            mContext.startService(mDaemonIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeviceInfo.startUpload(mContext);
        new Thread() {
            public void run() {
                try {
                    // Blocks this worker thread. An empty response, an empty bid list or any
                    // exception ends in onLoadFail.
                    String response = AdHelper.requestAd(mContext, 3, 1, mContext.getPackageName(), SSPID, MediumID, Madsid);
                    if (AdUtils.isNotEmpty(response)) {
                        List<BidEntity> bids = AdHelper.parseBids(response);
                        if (bids.size() > 0) {
                            AdReporter reporter = new AdReporter(mContext, AdUtils.getAdConfig(mContext));
                            AdLoadListener adLoadListener = new AdLoadListener() {

                                @Override
                                public void onLoadSuccess(List<StyleAdEntity> adEntities, String placementId) {
                                    if (adEntities == null || adEntities.size() <= 0) {
                                        mBidEntity = null;
                                        if (requestDataListener != null) {
                                            requestDataListener.onLoadFail();
                                        }
                                    } else {
                                        // Holds the packages shown today. The stored list is used
                                        // only when its saved date equals today, so an older list
                                        // is ignored, and a read error leaves it empty.
                                        String hasShowed = "";
                                        try {
                                            SharedPreferences shp = mContext.getApplicationContext().getSharedPreferences("adpkgs", Context.MODE_PRIVATE);
                                            String date = shp.getString("date", "");
                                            if (AdUtils.getToday().equals(date)) {
                                                hasShowed = shp.getString("hasshowPkgs", "");
                                            }
                                        } catch (Exception e) {
                                        }

                                        StyleAdEntity adEntity = null;
                                        int i;
                                        // Stops at the first entity that is an H5 ad, or an app ad
                                        // with a package that is neither installed nor shown
                                        // today. For example, with [installed app, H5, new app]
                                        // the loop stops at index 1, the H5 ad. An exception on
                                        // one entity moves on to the next.
                                        for (i = 0; i < adEntities.size(); i++) {
                                            try {
                                                adEntity = adEntities.get(i);
                                                StyleAdEntity.AD_TYPE adType = adEntity.mAdType;
                                                if (StyleAdEntity.AD_TYPE.APP.equals(adType) && AdUtils.isNotEmpty(adEntity.mPkgName)
                                                        && !AdUtils.isAppInstalled(mContext, adEntity.mPkgName)
                                                        && !AdUtils.isPackageListed(hasShowed, adEntity.mPkgName)) {
                                                    break;
                                                } else if (StyleAdEntity.AD_TYPE.H5.equals(adType)) {
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // no suitable entity was found
                                        if (i >= adEntities.size()) {
                                            // A full pass without a break leaves i equal to size
                                            // while adEntity still holds the last entity examined,
                                            // so it must be cleared here.
                                            adEntity = null;
                                        }
                                        if (adEntity != null) {
                                            // Whatever its position in the entity list, the chosen
                                            // entity is attached to the first bid.
                                            BidEntity bid = bids.get(0);
                                            bid.setAdEntity(adEntity);
                                            bid.setSourse(1);
                                            mBidEntity = bid;
                                            isReadyOK = true;
                                            if (requestDataListener != null) {
                                                requestDataListener.onLoadSuccess();
                                            }
                                        } else {
                                            mBidEntity = null;
                                            if (requestDataListener != null) {
                                                requestDataListener.onLoadFail();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFail(String placementId, String e) {
                                    mBidEntity = null;
                                    if (requestDataListener != null) {
                                        requestDataListener.onLoadFail();
                                    }
                                }

                                @Override
                                public void onLoadEmpty(String placementId) {
                                    mBidEntity = null;
                                    if (requestDataListener != null) {
                                        requestDataListener.onLoadFail();
                                    }
                                }
                            };
                            VideoAdThread t = new VideoAdThread(reporter, adLoadListener);
                            t.start();
                        } else {
                            mBidEntity = null;
                            if (requestDataListener != null) {
                                requestDataListener.onLoadFail();
                            }
                        }
                    } else {
                        mBidEntity = null;
                        if (requestDataListener != null) {
                            requestDataListener.onLoadFail();
                        }
                    }
                } catch (Exception e) {
                    mBidEntity = null;
                    if (requestDataListener != null) {
                        requestDataListener.onLoadFail();
                    }
                }
            }
        }.start();
    }


    /**
     * Hands the listener and bid to ManageUtil, where the activity reads them in onCreate, so a
     * later showAD overwrites them. The package is recorded as shown today before launch, which
     * keeps the next load from picking it again. NEW_TASK lets a context that is not an Activity
     * start the screen. isReadyOK is not cleared, so calling again launches the same bid.
     */
    public void showAD() {
        if (mBidEntity != null && isReadyOK) {
            try {
                ManageUtil.getSingleton().setVideoRewardListener(requestDataListener);
                ManageUtil.getSingleton().setBidEntity(mBidEntity);
                hasShownOK = true;

                try {
                    String pkgs = mBidEntity.getAdEntity().mPkgName;
                    AdUtils.recordShownPackage(mContext, pkgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent it = new Intent(mContext, TxRewardVideoActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
                if (requestDataListener != null)
                    requestDataListener.onLoadFail();
            }
        } else if (requestDataListener != null) {
            requestDataListener.onLoadFail();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
