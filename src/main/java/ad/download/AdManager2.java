package ad.download;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import app.util.log.Logger;
import app.ad.loader.AdController;
import app.ad.loader.CoinTaskFilterTask;

import cn.soldarel.BidEntity;
import cn.soldarel.ManageUtil;
import cn.prirarel.AdWebViewActivity;

import com.tmsdk.module.ad.StyleAdEntity;

public class AdManager2 {

    public Context context;
    public static volatile AdManager2 instance;

    public AdManager2(Context context) {
        super();
        this.context = context;
    }

    public static AdController listener;

    public static AdController getListener(Context context) {
        if (listener == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            listener = new AdController(context, imei);
        }
        return listener;
    }

    public static AdManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2(context);
                }
            }
        }
        return instance;
    }


    public void onDownloadStart(BidEntity bidEntity) {
        try {
            AdUtils.startTrackTasks(bidEntity.getDownStart_url());
            StyleAdEntity entity = bidEntity.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;
            listener.adListener.onAdAppDownloadStart(listener.adEntity);
            listener.reportAdEvent(listener.adEntity, "下载开始");
            Log.d("adManage", "下载开始");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInstallStart(BidEntity bidEntity) {
        AdUtils.startTrackTasks(bidEntity.getInstallStart_url());
    }

    public void onInstall(BidEntity bidEntity) {
        try {
            AdUtils.startTrackTasks(bidEntity.getInstall_url());
            StyleAdEntity entity = bidEntity.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;
            listener.reportAdEvent(listener.adEntity, "安装");
            listener.adListener.onAdAppInstall(listener.adEntity);
            Log.d("adManage", "安装");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShow(BidEntity bidEntity) {
        try {
            AdUtils.startPingTasks(bidEntity.getShow_url());
            StyleAdEntity entity = bidEntity.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;
            listener.adListener.onAdDisplay(listener.adEntity);
            listener.reportAdEvent(listener.adEntity, "展示");
            Log.d("adManage", "展示");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDownloadSuccess(BidEntity bidEntity, String path) {
        try {
            AdUtils.startTrackTasks(bidEntity.getDown_url());
            StyleAdEntity entity = bidEntity.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;

            listener.adListener.onAdAppDownloadSucceed(listener.adEntity, path);
            listener.reportAdEvent(listener.adEntity, "下载成功");
            Log.d("adManage", "下载成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(BidEntity ad) {
        try {
            AdUtils.startTrackTasks(ad.getClick_url());
            StyleAdEntity entity = ad.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;
            listener.reportAdEvent(listener.adEntity, "点击");
            listener.adListener.onAdClick(listener.adEntity);
            Log.d("adManage", "点击");
            new Thread(new CoinTaskFilterTask(listener)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivate(BidEntity ad) {
        try {
            AdUtils.startTrackTasks(ad.getActivate_url());
            StyleAdEntity entity = ad.getAdEntity();
            AdController listener = AdManager2.getListener(context);
            listener.adEntity = entity;
            listener.adListener.onAdAppActive(listener.adEntity);
            listener.reportAdEvent(listener.adEntity, "激活");
            Log.d("adManage", "激活");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAd(BidEntity ad, StyleAdEntity.AD_TYPE type, String link, String imgLink) {
        Logger.log(type + "" + "  " + link);
        try {
            Logger.log("111111");
            AdManager2.getInstance(context).onClick(ad);
            Logger.log("222222");
            if (StyleAdEntity.AD_TYPE.APP.equals(type)) {
                if (AdUtils.isNotEmpty(link)) {
                    if (!ManageUtil.getSingleton().downloadingApkList.contains(link)) {

                        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                        Logger.log("开始下载");
                        new ApkDownloadThread(this,link,ad).start();
                    } else {
                        Logger.log("正在下载中");
                        Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (StyleAdEntity.AD_TYPE.H5.equals(type)) {
                Intent intent = new Intent(context, AdWebViewActivity.class);
                intent.putExtra("url", imgLink);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
