package com.talnobex.appsdkdex.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** 下载的dex与版本记录所在目录 */
    public static String getDexDir(Context context) {
        return WmAppEnvironment.VERSION_UPDATE_APP_DOWNLOAD_DIR;
    }

    /** 内置dex导出目录 */
    public static String getAssetsDexDir(Context context) {
        return WmAppEnvironment.VERSION_DIR_ASSETS;
    }

    /** 将校验通过的下载文件移为当前版本dex */
    public static void moveLoadedDex(String dirPath) {
        File target = new File(dirPath, ConstantDex.FILE_APK_NAME);
        target.delete();
        new File(dirPath, ConstantDex.FILE_APK_NAME_LOAD).renameTo(target);
    }
}
