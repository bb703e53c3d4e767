package com.ixderia.sgsdk.tgsdklib.ad;

/** Stand-in for the TGSDK host's ad flow (bidding); adapters may answer no flow. */
public class TGSDKADFlow {
    public static class AdFlow {
    }
}
