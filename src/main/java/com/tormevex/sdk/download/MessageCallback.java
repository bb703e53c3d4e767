package com.tormevex.sdk.download;

import android.os.Message;

public interface MessageCallback {
    public void handleMessage(Message msg);
}
