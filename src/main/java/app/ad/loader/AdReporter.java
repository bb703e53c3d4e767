package app.ad.loader;

import android.content.Context;
import android.os.Bundle;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

/**
 * Loads the ads of one placement through the TMSDK ad manager.
 */
public class AdReporter {
    public final Context context;
    public final Bundle config;

    public AdReporter(Context context, Bundle config) {
        this.context = context;
        this.config = config;
    }

    public String getPlacementId() {
        return String.valueOf(config.get("mads_id"));
    }

    public List<StyleAdEntity> loadAds() throws Exception {
        return new AdManager().loadAds(config);
    }
}
