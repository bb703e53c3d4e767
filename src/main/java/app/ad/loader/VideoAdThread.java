package app.ad.loader;

import app.ad.listener.AdLoadListener;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

/**
 * Loads the ad entities of a video placement and tells the listener.
 */
public class VideoAdThread extends Thread {
    private final AdReporter reporter;
    private final AdLoadListener listener;

    public VideoAdThread(AdReporter reporter, AdLoadListener listener) {
        this.reporter = reporter;
        this.listener = listener;
    }

    @Override
    public void run() {
        String placementId = reporter.getPlacementId();
        List<StyleAdEntity> ads;
        try {
            ads = reporter.loadAds();
        } catch (Exception e) {
            listener.onLoadFail(placementId, e.toString());
            return;
        }
        if (ads.isEmpty()) {
            listener.onLoadEmpty(placementId);
        } else {
            listener.onLoadSuccess(ads, placementId);
        }
    }
}
