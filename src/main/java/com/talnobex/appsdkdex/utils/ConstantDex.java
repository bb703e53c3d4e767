package com.talnobex.appsdkdex.utils;

public class ConstantDex {
    /** 配置接口地址，参数直接拼接在后面 */
    public static String URL = "https://wm.sdk.example/sdk/dexConfig?";
    /** SDK版本 */
    public static final String VERSION = "4.4.11";
    /** 当前dex版本，来自 configEdition.txt */
    public static String APK_VERSION = "";
    /** 当前版本dex的文件名 */
    public static String FILE_APK_NAME = "wmdex_.apk";
    /** 下载中的dex文件名，校验通过后改为 FILE_APK_NAME */
    public static final String FILE_APK_NAME_LOAD = "wmdex_load.apk";
    /** 从 assets 导出的内置dex文件名 */
    public static final String FILE_LOCAL_APK_NAME = "wmdex.jar";
    /** dex 中 IAdLoader 实现类 */
    public static final String LOADER_CLASS = "com.talnobex.wmdex.WmAdLoader";
    public static boolean showLog = false;

    /** 按 APK_VERSION 更新当前版本dex的文件名 */
    public static void updateDexFileName() {
        FILE_APK_NAME = "wmdex_" + APK_VERSION + ".apk";
    }
}
