/*
 * Forwards debug logging to Log.d only while ConstantDex.showLog is true.
 */
package com.talnobex.appsdkdex.utils;

import android.util.Log;

public class LogUtils {

  public LogUtils() {
  }

  public static void d(String tag, String message) {
    if (ConstantDex.showLog) {
      Log.d(tag, message);
    }
  }
}
