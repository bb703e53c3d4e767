package mobi.oneway.sdk.common.base64;

import android.content.SharedPreferences;

import java.util.UUID;

import mobi.oneway.sdk.common.AppContext;

/**
 * A random id made once and kept in the app's preferences, so it stays the same across runs.
 */
public class UniqueIdProvider {
    private static final String PREFS = "oneway_sdk";
    private static final String KEY = "unique_id";

    public static synchronized String get() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS, 0);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
