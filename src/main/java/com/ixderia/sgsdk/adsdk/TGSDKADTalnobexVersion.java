/*
 * Provides the fixed version string reported for the Talnobex adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADTalnobexVersion implements ITGSDKAD {
	@Override
	public String version() {
		return ("1.8.6");
	}
}
