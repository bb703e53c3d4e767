package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TGSDK host: the state the host keeps for its ad adapters. The host (an app,
 * the README's example, a test) sets the application context, the user id and the promo
 * parameters (SGPROMO) it got from its server.
 */
public class TGSDK {
    private static final TGSDK instance = new TGSDK();

    public Context context;
    public String tgid;
    public final Map<String, String> sgpromo = new ConcurrentHashMap<String, String>();

    public static TGSDK getInstance() {
        return instance;
    }
}
