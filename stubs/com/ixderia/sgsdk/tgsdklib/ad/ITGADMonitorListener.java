package com.ixderia.sgsdk.tgsdklib.ad;

/** Stand-in for the TGSDK host: what an adapter tells of fetches and rewards. */
public interface ITGADMonitorListener {
    void onADFetchFailed(String name, String error);

    void onADComplete(String scene, String name);

    void onADAward(boolean award, String name);
}
