package com.talnobex.appsdkdex;

import android.content.Context;
import android.util.Log;

import com.talnobex.appsdkdex.utils.ConstantDex;
import com.talnobex.appsdkdex.utils.FileUtils;
import com.talnobex.common.IAdLoader;

import java.io.File;

import dalvik.system.DexClassLoader;

public class AdLoaderFactory {

    /**
     * 加载 WmDexLoader 保存的dex（校验过的下载版本，否则 assets 导出的内置版本），创建其中的 IAdLoader。
     *
     * @return 无可用dex或加载失败时返回 null
     */
    public static IAdLoader getAdLoader(Context context, String appToken, String appKey) {
        try {
            File dex = new File(FileUtils.getDexDir(context), ConstantDex.FILE_APK_NAME);
            if (!dex.isFile()) {
                dex = new File(FileUtils.getAssetsDexDir(context), ConstantDex.FILE_LOCAL_APK_NAME);
            }
            if (!dex.isFile()) {
                return null;
            }
            DexClassLoader loader = new DexClassLoader(dex.getAbsolutePath(),
                    context.getDir("wmdex", Context.MODE_PRIVATE).getAbsolutePath(), null,
                    context.getClassLoader());
            return (IAdLoader) loader.loadClass(ConstantDex.LOADER_CLASS)
                    .getConstructor(Context.class, String.class, String.class)
                    .newInstance(context, appToken, appKey);
        } catch (Throwable thr) {
            Log.d("AdLoaderFactory", "getAdLoader--" + thr);
        }
        return null;
    }
}
