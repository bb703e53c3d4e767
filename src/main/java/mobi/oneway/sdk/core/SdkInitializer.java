package mobi.oneway.sdk.core;

import android.content.Context;

import java.io.File;

import mobi.oneway.sdk.common.AppContext;
import mobi.oneway.sdk.properties.WebAppStorage;

class SdkInitializer {

    /**
     * Readies the helpers' context and the web app's folder.
     */
    static void initialize(Context context) {
        AppContext.init(context);
        new File(WebAppStorage.getPath()).getParentFile().mkdirs();
    }
}
