package com.talnobex.miit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class MiitHelperFactory {
    private static volatile String miitId = "";

    /**
     * @return MiitHelper 报告的 OAID，得到后保留；尚未得到时为 ""
     */
    public static String getMiitID(Context context) {
        if (TextUtils.isEmpty(miitId)) {
            new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(@NonNull String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        miitId = oaid;
                    }
                }
            }).getDeviceIds(context);
        }
        return miitId;
    }
}
