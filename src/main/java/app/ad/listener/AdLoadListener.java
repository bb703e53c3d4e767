package app.ad.listener;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public interface AdLoadListener {
    void onLoadSuccess(List<StyleAdEntity> adEntities, String placementId);

    void onLoadFail(String placementId, String e);

    void onLoadEmpty(String placementId);
}
