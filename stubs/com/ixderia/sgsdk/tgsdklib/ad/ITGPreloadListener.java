package com.ixderia.sgsdk.tgsdklib.ad;

/** Stand-in for the TGSDK host: what an adapter tells of loaded ads. */
public interface ITGPreloadListener {
    void onInterstitialLoaded(String name);

    void onAwardVideoLoaded(String name);
}
