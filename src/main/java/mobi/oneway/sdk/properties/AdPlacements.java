package mobi.oneway.sdk.properties;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.common.codes.AdType;

/**
 * The placements the web app reports, their readiness, and the app's monitor of each ad type.
 */
public class AdPlacements {
    private static final Map<AdType, String> placements = new ConcurrentHashMap<AdType, String>();
    private static final Map<String, Boolean> ready = new ConcurrentHashMap<String, Boolean>();
    private static final Map<AdType, AdMonitor> monitors = new ConcurrentHashMap<AdType, AdMonitor>();

    public static String getPlacementId(AdType adType) {
        return placements.get(adType);
    }

    public static boolean isReady(String placementId) {
        return placementId != null && Boolean.TRUE.equals(ready.get(placementId));
    }

    public static void setPlacement(AdType adType, String placementId, boolean isReady) {
        placements.put(adType, placementId);
        ready.put(placementId, isReady);
    }

    public static AdMonitor getMonitor(AdType adType) {
        return monitors.get(adType);
    }

    public static void setMonitor(AdType adType, AdMonitor monitor) {
        monitors.put(adType, monitor);
    }

    public static Collection<AdMonitor> getMonitors() {
        return monitors.values();
    }
}
