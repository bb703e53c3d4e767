package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

/** Stand-in for the TGSDK host's ad module, as its adapters see it. */
public class TGSDKAD {
    /** a promo parameter the host holds, or null */
    public String getFromSGPROMO(String key) {
        return TGSDK.getInstance().sgpromo.get(key);
    }
}
