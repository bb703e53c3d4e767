package com.ixderia.sgsdk.tgsdklib.ad;

/** Stand-in for the TGSDK host: what an adapter tells of a shown ad. */
public interface ITGADListener {
    void onShowSuccess(String scene, String name);

    void onShowFailed(String scene, String name, String error);

    void onADClick(String scene, String name);

    void onADClose(String scene, String name, boolean award);
}
