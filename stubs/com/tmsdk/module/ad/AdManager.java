package com.tmsdk.module.ad;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent TMSDK's ad manager: loads the ads of a placement from its ad server and
 * reports what happens to an ad back to it. Its server is the setting adUrl.
 */
public class AdManager {
    /** the ad server: ads are GET adUrl?query, events GET adUrl/event?query */
    public static String adUrl = "https://tmsdk.ad.example/ads";

    /** loads the ads for the config's ids (every key of the bundle goes into the query) */
    public List<StyleAdEntity> loadAds(Bundle config) throws Exception {
        Uri.Builder uri = Uri.parse(adUrl).buildUpon();
        for (String key : config.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(config.get(key)));
        }
        JSONArray ads = new JSONArray(new String(get(uri.build().toString()), "UTF-8"));
        List<StyleAdEntity> list = new ArrayList<StyleAdEntity>();
        for (int i = 0; i < ads.length(); i++) {
            list.add(StyleAdEntity.fromJson(ads.getJSONObject(i)));
        }
        return list;
    }

    public void onAdDisplay(StyleAdEntity ad) {
        report("display", ad, null);
    }

    public void onAdClick(StyleAdEntity ad) {
        report("click", ad, null);
    }

    public void onAdAppDownloadStart(StyleAdEntity ad) {
        report("downloadStart", ad, null);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity ad, String path) {
        report("downloadSucceed", ad, path);
    }

    public void onAdAppInstall(StyleAdEntity ad) {
        report("install", ad, null);
    }

    public void onAdAppActive(StyleAdEntity ad) {
        report("active", ad, null);
    }

    private void report(final String event, StyleAdEntity ad, String path) {
        Uri.Builder uri = Uri.parse(adUrl + "/event").buildUpon().appendQueryParameter("event", event)
                .appendQueryParameter("pkg", ad.mPkgName);
        if (path != null) {
            uri.appendQueryParameter("path", path);
        }
        final String url = uri.build().toString();
        new Thread() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
