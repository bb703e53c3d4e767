/*
 * Holds shared map-key strings; the fields are public and not final.
 */
package com.talnobex.appsdkdex.utils;

public class ConstentUtils {
  public static String IMAGEURLKEY = "imageBackdropUrl";
  public static String IMAGECLICKURLKEY = "imageBackdropClickUrl";
  public static String ISNEEDRETRY = "isNeedRetry";
}
