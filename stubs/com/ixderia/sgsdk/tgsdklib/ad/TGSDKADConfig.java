package com.ixderia.sgsdk.tgsdklib.ad;

/** Stand-in for the TGSDK host's ad config: the ad type and the scene it is shown in. */
public class TGSDKADConfig {
    public enum TGAdType {
        TGAdType3rdCP,
        TGAdType3rdPop,
        TGAdType3rdAward
    }

    public TGAdType type;
    public String scene;

    public TGSDKADConfig(TGAdType type, String scene) {
        this.type = type;
        this.scene = scene;
    }
}
