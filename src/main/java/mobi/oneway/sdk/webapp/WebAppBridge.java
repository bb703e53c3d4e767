package mobi.oneway.sdk.webapp;

import android.webkit.JavascriptInterface;

import mobi.oneway.sdk.common.codes.AdType;
import mobi.oneway.sdk.common.codes.JsBridgeMethod;
import mobi.oneway.sdk.core.ShowManager;
import mobi.oneway.sdk.properties.AdPlacements;

/**
 * What the web app page calls, as window.OnewayBridge.
 */
public class WebAppBridge {

    /**
     * The page reports a placement of an ad type (AdType code) and whether its ad is ready.
     */
    @JavascriptInterface
    @JsBridgeMethod
    public void setPlacement(int adType, String placementId, boolean ready) {
        AdPlacements.setPlacement(AdType.fromCode(adType), placementId, ready);
    }

    /**
     * The page answers a show request: the ad is showing.
     */
    @JavascriptInterface
    @JsBridgeMethod
    public void onShown() {
        ShowManager.onShown();
    }
}
