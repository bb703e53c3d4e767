package ad.download;

import app.util.log.Logger;

import cn.soldarel.BidEntity;
import cn.soldarel.ManageUtil;

import java.io.File;

public class ApkDownloadWorker extends Thread {
    public final String url;
    public final BidEntity entity;
    public final AdManager2 manager;

    public ApkDownloadWorker(AdManager2 manager, String url, BidEntity entity){
        this.manager = manager;
        this.url = url;
        this.entity = entity;
    }

    @Override
    public void run() {
        super.run();

        ManageUtil.getSingleton().downloadingApkList.add(url);

        // 回调开始下载
        AdManager2.getInstance(manager.context).onDownloadStart(entity);


        String fileDir = AdUtils.getFileDir(manager.context) + "/"+ "file/";
        String fileName = AdUtils.getFileName(url);
        fileName = fileName + ".apk";
        boolean downState = AdHelper.downloadFile(manager.context, url, fileDir, fileName);

        // 下载完成移除
        try {
            ManageUtil.getSingleton().downloadingApkList.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("downState==" + downState);

        if (downState) {
            String filePath = fileDir+fileName;
            AdManager2.getInstance(manager.context).onDownloadSuccess(entity, filePath);

            AdManager2.getInstance(manager.context).onInstallStart(entity);
            ManageUtil.getSingleton().beginInstallList.add(entity);
            // 下载成功安装
            AdUtils.installApk(manager.context, new File(filePath));
        }
    }
}
