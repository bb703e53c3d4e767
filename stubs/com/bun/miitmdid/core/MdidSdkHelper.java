package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the MSA OAID SDK's entry point. */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
