/*
 * Declares a single callback that hands an Android Message to the implementer.
 */
package com.tormevex.sdk.download;

import android.os.Message;

public interface DownloadListener {
    public void handleMessage(Message msg);
}
