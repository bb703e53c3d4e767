package com.tormevex.sdk.loader;

import android.util.Log;

/**
 * SDK日志工具
 */
public class SdkLogger {
    private static final String TAG = "TormevexSdk";

    /**
     * 记录异常信息
     * @param e 异常
     */
    public static void logException(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
