package cn.soldarel;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频广告的共享状态：交给播放页的监听与竞价结果，下载中的地址和等待安装的广告
 */
public class ManageUtil {
    private static volatile ManageUtil singleton;

    public Context context;
    private VideoRewardListener requestDataListener;
    private BidEntity bidEntity;
    // 正在下载的APK地址
    public final List<String> downloadingApkList = new CopyOnWriteArrayList<String>();
    // 已下载、等待安装完成的广告
    public final List<BidEntity> beginInstallList = new CopyOnWriteArrayList<BidEntity>();

    public static ManageUtil getSingleton() {
        if (singleton == null) {
            synchronized (ManageUtil.class) {
                if (singleton == null) {
                    singleton = new ManageUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * @return 是否已初始化（需要上下文）
     */
    public boolean init(Context context, int sspId, int mediumId, int madsId) {
        if (context == null) {
            return false;
        }
        this.context = context.getApplicationContext();
        return true;
    }

    public VideoRewardListener getRequestDataListener() {
        return requestDataListener;
    }

    public void setVideoRewardListener(VideoRewardListener listener) {
        this.requestDataListener = listener;
    }

    public BidEntity getBidEntity() {
        return bidEntity;
    }

    public void setBidEntity(BidEntity bidEntity) {
        this.bidEntity = bidEntity;
    }
}
