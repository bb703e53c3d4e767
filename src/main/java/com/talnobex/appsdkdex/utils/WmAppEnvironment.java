/*
 * Builds file paths under the external storage root once, when the class is loaded. It also reads
 * and writes a whole text file at a time, using the platform default charset.
 */
package com.talnobex.appsdkdex.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WmAppEnvironment {
  public static String SD_CARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

  public static String VERSION_UPDATE_APP_DOWNLOAD_DIR = SD_CARD_DIR + "wmallocation" + File.separator + "configure";

  public static String VERSION_DIR_ASSETS = SD_CARD_DIR + "wmallocation" + File.separator + "configureAssets";

  public static void storeToExternalFile(String path, String message) {
    FileOutputStream fileOutputStream = null;

    try {
      // Opening without append replaces any existing content. Write failures are silently ignored,
      // and only a failed close is logged.
      fileOutputStream = new FileOutputStream(path);
      fileOutputStream.write(message.getBytes());
    } catch (Exception e) {


    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        Log.d("WmDexLoader--","IOException--"+e.toString());
      }
    }
  }

  /**
   * Returns null only if the file cannot be opened. A read error after opening returns the partial
   * text, because ByteStreams swallows it.
   */
  public static String readFromExternalFile(String path) {
    FileInputStream fileInputStream = null;
    String message = null;
    try {
      fileInputStream = new FileInputStream(path);
      message = new String(ByteStreams.toByteArray(fileInputStream));
    } catch (Exception e) {

    } finally {
      try {
        if (fileInputStream != null) {
          fileInputStream.close();
        }
      } catch (IOException e) {
        Log.d("WmDexLoader--","IOExceptions--"+e.toString());
      }
    }
    return message;
  }
}
