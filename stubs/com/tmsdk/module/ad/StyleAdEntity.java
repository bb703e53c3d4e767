package com.tmsdk.module.ad;

import org.json.JSONObject;

/** Stand-in for Tencent TMSDK: one ad as the SDK hands it over. */
public class StyleAdEntity {
    public enum AD_TYPE {
        APP,
        H5
    }

    public AD_TYPE mAdType;
    public String mPkgName;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;
    public String mIconUrl;
    public String mBigPicUrl;
    public String mVideoUrl;
    public String mDownloadUrl;
    public String mJumpUrl;

    /** reads an ad of the ad server's JSON, whose keys are the field names */
    static StyleAdEntity fromJson(JSONObject json) {
        StyleAdEntity entity = new StyleAdEntity();
        entity.mAdType = AD_TYPE.valueOf(json.optString("mAdType", "H5"));
        entity.mPkgName = json.optString("mPkgName");
        entity.mMainTitle = json.optString("mMainTitle");
        entity.mSubTitle = json.optString("mSubTitle");
        entity.mBtnText = json.optString("mBtnText");
        entity.mIconUrl = json.optString("mIconUrl");
        entity.mBigPicUrl = json.optString("mBigPicUrl");
        entity.mVideoUrl = json.optString("mVideoUrl");
        entity.mDownloadUrl = json.optString("mDownloadUrl");
        entity.mJumpUrl = json.optString("mJumpUrl");
        return entity;
    }
}
