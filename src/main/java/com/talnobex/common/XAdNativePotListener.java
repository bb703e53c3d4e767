/*
 * Native callbacks for request start, a list of loaded ad responses, or a no-ad message.
 */
package com.talnobex.common;

import java.util.List;

public interface XAdNativePotListener {

    void onNativepresent(List<NativeWmResponse> nativeWmResponses);

    void onNoAD(String message);

    void onAdRequest();

}
