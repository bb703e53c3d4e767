package cn.soldarel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import ad.download.AdManager2;
import ad.download.AdUtils;

/**
 * 监听应用安装：下载的广告应用装好后上报安装，并打开应用、上报激活
 */
public class LocalService extends Service {
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() != null) {
                onPackageAdded(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void onPackageAdded(String pkg) {
        for (BidEntity bid : ManageUtil.getSingleton().beginInstallList) {
            if (bid.getAdEntity() != null && pkg.equals(bid.getAdEntity().mPkgName)) {
                ManageUtil.getSingleton().beginInstallList.remove(bid);
                AdManager2.getInstance(this).onInstall(bid);
                AdUtils.launchApp(this, pkg);
                AdManager2.getInstance(this).onActivate(bid);
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
