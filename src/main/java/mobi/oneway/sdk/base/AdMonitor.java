package mobi.oneway.sdk.base;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

/**
 * The app's listener for one ad type.
 */
public interface AdMonitor {
    void onSdkError(OnewaySdkError error, String message);

    void onAdClose(String adKey, OnewayAdCloseType type);
}
