/*
 * Static helpers for an ad client. buildAdRequest gathers device, network and app details through
 * buildBidRequest, adds slot and id settings, then hands the JSON text to encryptAndCompress,
 * which AES-encrypts and gzips it into the returned bytes. buildBidRequest calls getIpAddress,
 * which makes blocking HTTP requests, so building a request waits on the network. Tracking URLs
 * each get their own new thread, ad pages go to a floating window or a dialog chosen by Android
 * version, and recordShownPackage keeps a per-day list of package names in SharedPreferences using
 * getToday and isPackageListed. Many methods catch their exceptions and fall back to null, false
 * or an empty value.
 */
package ad.download;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.ad.request.Counters;
import app.util.log.AdWebDialog;
import app.util.log.FloatingAdWindow;

public class AdUtils {
    /**
     * Starts one WinPriceThread per non-empty URL and returns at once without waiting for any of
     * them. A null or empty list does nothing. An exception part way through the loop is
     * swallowed, so URLs after that point get no thread.
     */
    public static void startPingTasks(List<String> pingTrackUrl) {
        try {
            if (pingTrackUrl != null && pingTrackUrl.size() > 0) {
                for (int i = 0; i < pingTrackUrl.size(); i++) {
                    String track_uri = pingTrackUrl.get(i);
                    if (isNotEmpty(track_uri)) {
                        WinPriceThread r = new WinPriceThread(track_uri);
                        r.start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same loop as startPingTasks, but each non-empty URL goes to its own ReportThread. Null
     * entries and empty strings are skipped, and the caller never learns whether a report was
     * sent.
     */
    public static void startTrackTasks(List<String> trackUrls) {
        try {
            if (trackUrls != null && trackUrls.size() > 0) {
                for (int i = 0; i < trackUrls.size(); i++) {
                    String track_uri = trackUrls.get(i);
                    if (isNotEmpty(track_uri)) {
                        ReportThread r = new ReportThread(track_uri);
                        r.start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the shared part of an ad request: a random id, a fixed api_version, a device object
     * and an app object. Any exception that escapes the inner try blocks makes it return null
     * instead. For example, if getDeviceId returns null, md5 throws on the null string and the
     * whole request becomes null. getDeviceId itself throws SecurityException when the phone-state
     * permission is missing. buildAdRequest relies on this method's result being non-null.
     */
    @SuppressLint("SdCardPath")
    public static JSONObject buildBidRequest(Context context, String pkgname) {
        try {
            JSONObject bidRequest = new JSONObject();
            String id = "";
            int count = 0, ncounts = 0;

            // regenerate the request id until it holds at least two digits
            boolean ncont = false;
            // Each pass rebuilds the id from scratch, so a rejected id leaves nothing behind. With
            // 10 digits among 60 characters, most 32-character ids pass on the first try.
            while (!ncont) {
                id = "";
                count = 0;
                ncounts = 0;
                while (count < 32) {
                    // Math.random is in [0, 1), so floor(r * 60) always lands in 0..59, a valid
                    // index into the 60-character alphabet.
                    double r = Math.random();

                    // Worked example: r = 0.05 gives floor(3.0) = 3, which is the character '4',
                    // so ncounts goes up by one.
                    int temp = (int) Math
                            .floor(r * "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWSYZ".length());

                    char c = "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWSYZ".charAt(temp);
                    if ('0' <= c && c <= '9')
                        ncounts++;
                    // Appends the same character that was just counted as c.
                    id += "1234567890abcdefghijkmnpqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWSYZ".charAt(temp);
                    count++;
                }

                if (ncounts >= 2)
                    ncont = true;
            }

            bidRequest.put("id", id);
            bidRequest.put("api_version", "2.0.5");
            JSONObject device = new JSONObject();
            device.put("devicetype", "PHONE");
            device.put("ostype", "Android");
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("vendor", Build.BRAND);
            device.put("model", Build.MODEL);

            String imei = "";
            // The device id is read three times from TelephonyManager: once for "imei", once for
            // hashing, and the subscriber id once for "imsi".
            device.put("imei", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            device.put("imsi", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            device.put("imei_md5", md5(imei));

            String android_id = "";
            try {
                // A null or failing lookup leaves an empty string, so the android_id key is always
                // present.
                android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (android_id == null) {
                    android_id = "";
                }
            } catch (Exception e) {
            }

            device.put("android_id", android_id);

            // A null WifiInfo gives an empty mac. If getMacAddress itself returns null,
            // JSONObject.put removes the key, so "mac" is then absent.
            WifiInfo wi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String mac = wi == null ? "" : wi.getMacAddress();
            device.put("mac", mac);

            // This is a blocking network call; see getIpAddress for its fallback order.
            device.put("ip", getIpAddress(context));

            // 720 and 1280 are kept only when reading the display metrics throws.
            int width = 720;
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                width = metrics.widthPixels;
            } catch (Exception e) {
            }
            device.put("screen_width", width);

            int height = 1280;
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                height = metrics.heightPixels;
            } catch (Exception e) {
            }
            device.put("screen_height", height);

            // "ua" is added only when the http.agent property is non-empty; otherwise the key is
            // left out.
            String ua = "";
            try {
                ua = System.getProperty("http.agent");
            } catch (Exception ex) {
            }

            if (isNotEmpty(ua))
                device.put("ua", ua);

            // The carrier tag comes from the leading digits of the subscriber id. For example,
            // "46001..." gives "LT". A null id, an unmatched prefix or an exception leaves "None".
            String sptype = "None";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSubscriberId();
                if (isNotEmpty(operator)) {
                    if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                        sptype = "YD";
                    } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
                        sptype = "LT";
                    } else if (operator.startsWith("46003") || operator.startsWith("46005")) {
                        sptype = "DX";
                    }
                }
            } catch (Exception e) {
            }

            device.put("sptype", sptype);

            // The first pass only tells Wi-Fi apart from everything else. Every path below then
            // overwrites connectionType, so "ed", "unknow" and null never reach the JSON.
            String connectionType;
            NetworkInfo activeNetInfo = null;
            try {
                ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetInfo = mConnMgr.getActiveNetworkInfo();
            } catch (Exception e) {
            }

            if (activeNetInfo == null) {
                connectionType = null;
            } else {
                int type = activeNetInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        connectionType = "ed";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        connectionType = "wi";
                        break;
                    default:
                        connectionType = "unknow";
                }
            }

            int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            try {
                networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            } catch (Exception e) {
            }

            // Outside Wi-Fi the label comes from the telephony network type. For example, no
            // active network with NETWORK_TYPE_LTE gives "CELL_4G".
            if (connectionType != null && connectionType.equals("wi")) {
                connectionType = "CELL_WIFI";
            } else {
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        connectionType = "CELL_2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        connectionType = "CELL_3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        connectionType = "CELL_4G";
                        break;
                    // Any unlisted network type, including NETWORK_TYPE_UNKNOWN when the lookup
                    // failed, is reported as "CELL_WIFI".
                    default:
                        connectionType = "CELL_WIFI";
                }
            }

            device.put("connectiontype", connectionType);
            bidRequest.put("device", device);

            // The app object uses the caller's package name with a fixed app name and an empty
            // category.
            JSONObject app = new JSONObject();
            app.put("App_packagename", pkgname);
            app.put("appname", "橙子快报");
            app.put("cat", "");
            bidRequest.put("app", app);
            return bidRequest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the package has no launch intent (null), for example when it is not
     * installed. Exceptions from starting the activity are swallowed.
     */
    public static void launchApp(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packagename);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Only null and "" count as empty. A string of spaces such as " " returns true.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !"".equals(s);
    }

    /**
     * Picks how to show the ad URL by API level. On 26 and up it checks the overlay permission,
     * using the floating window if granted and the dialog if not. On 25 it uses the dialog. On 19
     * to 24 it uses the floating window with no check. Below 19 it uses the dialog. The dialog
     * branches only construct AdWebDialog, so any display there comes from its constructor.
     */
    public static void showToast(Context context, String url) {
        try {
            // The SDK_INT >= M test inside this branch always holds, because O is later than M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Boolean check = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Class c = Settings.class;
                        Method method = c.getDeclaredMethod("canDrawOverlays", Context.class);
                        check = (Boolean) method.invoke(null, context);
                    } catch (Exception ex) {
                    }
                }

                // If the reflective call throws, check stays true and the floating window is
                // tried. If it returns null, unboxing throws and the outer catch ends the call
                // with nothing shown.
                if (check) {
                    FloatingAdWindow.getInstance(context, url, 7000).show();
                } else {
                    AdWebDialog dialog = new AdWebDialog(context, url);
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                AdWebDialog dialog = new AdWebDialog(context, url);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FloatingAdWindow.getInstance(context, url, 7000).show();
            } else {
                AdWebDialog dialog = new AdWebDialog(context, url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the day's shown packages as one comma-joined string under "hasshowPkgs", with the day
     * under "date". On the first call ever, date is "", so the reset branch runs.
     */
    public static void recordShownPackage(Context context, String pkgname) {
        try {
            if (isNotEmpty(pkgname)) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("adpkgs", Context.MODE_PRIVATE);
                String date = preferences.getString("date", "");
                String pkgs = preferences.getString("hasshowPkgs", "");
                String current = getToday();
                // Same day: "a,b" plus "c" becomes "a,b,c", while adding "b" again leaves it
                // unchanged.
                if (current.equals(date)) {
                    if (pkgs != null && !isPackageListed(pkgs, pkgname)) {
                        preferences.edit().putString("hasshowPkgs", pkgs + "," + pkgname).commit();
                    }
                } else {
                    // A new day starts the list over with just this package. The date is committed
                    // before the list in two separate edits.
                    preferences.edit().putString("date", current).commit();
                    preferences.edit().putString("hasshowPkgs", pkgname).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the comma-separated list holds the package name whole.
     */
    public static boolean isPackageListed(String pkgs, String pkgname) {
        // Wrapping both sides in commas stops partial matches. For pkgs "com.ab,com.c", the name
        // "com.a" is not found, because ",com.ab,com.c," has no ",com.a,".
        return ("," + pkgs + ",").contains("," + pkgname + ",");
    }

    /**
     * Starts the first launcher activity of an installed package by explicit component.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. An unknown package
     * (getPackageInfo throws) or a package with no launcher activity ends in the swallowed catch.
     */
    public static void openMainActivity(Context context, String pkgname) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgname, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            // On an empty list, iterator().next() throws NoSuchElementException, which the outer
            // catch absorbs, so the null check below is never what stops the call.
            List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes. A null string throws
     * NullPointerException, which is not caught here.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 so each byte takes two characters. For example, 0x0a becomes
            // "0a", not "a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Uses the external cache when storage is mounted or not removable, and falls back to the
     * internal cache when getExternalCacheDir returns null or storage is unavailable.
     */
    public static String getCachePath(Context context) {

        String cachePath = "";

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();

        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Runs the command and returns only the first output line, trimmed. It gives "" when there is
     * no output or exec throws IOException. The process is neither waited for nor read past that
     * line.
     */
    public static String execShellLine(String command) {
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            line = input.readLine();

            if (line != null) {
                line = line.trim();
            } else {
                line = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    // the public IP lookups, tried in turn
    public static String ipJsonUrl = "http://pv.sohu.com/cityjson?ie=utf-8";
    public static String ipPageUrl = "http://www.ip.cn";

    public static String getIpAddress(Context context) {

        String ipaddr = null;
        HttpURLConnection connection = null;

        try {

            // Only this first request sets a timeout (5 s connect). The page request below uses
            // the connection defaults.
            URL url = new URL(ipJsonUrl);

            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(5000);

            connection.setRequestMethod("GET");

            InputStream inputStream = connection.getInputStream();

            ipaddr = readStream(inputStream);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(ipaddr)) {
            // the response wraps a JSON object whose "cip" field holds the address
            try {
                String json = ipaddr.substring(ipaddr.indexOf("{"), ipaddr.indexOf("}") + 1);
                if (!TextUtils.isEmpty(json)) {
                    String cip = new JSONObject(json).optString("cip");
                    if (!TextUtils.isEmpty(cip)) {
                        return cip;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The connection variable is reused, and the earlier connection is not disconnected first.
        try {
            URL url = new URL(ipPageUrl);
            connection = (HttpURLConnection) url.openConnection();
            // The page body is read only on HTTP 200; any other status falls through to the Wi-Fi
            // step.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String inputLine;
                // Stops at the first line holding both tags. If no line matches, the loop ends
                // with inputLine null and control moves on to Wi-Fi.
                while ((inputLine = in.readLine()) != null) {
                    int i1 = inputLine.indexOf("<code>");
                    if (i1 != -1) {
                        int i2 = inputLine.indexOf("</code>", i1 + 6);
                        if (i2 != -1 && i2 > i1) {
                            inputLine = inputLine.substring(i1 + 6, i2);
                            break;
                        }
                    }
                }

                inputStream.close();
                if (inputLine != null) {
                    return inputLine;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    int ipAddress = info.getIpAddress();
                    return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
                            + "." + (ipAddress >> 24 & 0xFF);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "192.168.1.1";
    }

    /**
     * Builds the full request and returns it as encrypted, gzipped bytes, or null if anything
     * fails. A null from buildBidRequest makes the first put throw, which the outer catch turns
     * into null. A slot value that matches none of the three codes leaves the adslot without a
     * size or adType.
     */
    @SuppressLint("SdCardPath")
    public static byte[] buildAdRequest(Context context, int slot, int count, String pkgname, int ssp_id, int medium_id,
                                        int mads_id) {
        try {
            JSONObject bidRequest = buildBidRequest(context, pkgname);

            // The ids are sent as strings, while adcount stays a number.
            bidRequest.put("adcount", count);

            JSONObject config = new JSONObject();
            config.put("ssp_id", "" + ssp_id);
            config.put("medium_id", "" + medium_id);
            config.put("mads_id", "" + mads_id);
            bidRequest.put("config", config);

            JSONObject adslot = new JSONObject();
            if (slot == AdConfig2.slotSplash) {
                adslot.put("adslot_width", 720);
                adslot.put("adslot_height", 1280);
                adslot.put("adType", "splash");
            } else if (slot == AdConfig2.slotFeeds) {
                adslot.put("adslot_width", 640);
                adslot.put("adslot_height", 270);
                adslot.put("adType", "feeds");
            } else if (slot == AdConfig2.slotBanner) {
                adslot.put("adslot_width", 720);
                adslot.put("adslot_height", 270);
                adslot.put("adType", "banner");
            }

            // bidfloor is always 0, whatever the slot.
            adslot.put("bidfloor", 0);

            try {
                String serialno = Build.SERIAL;
                if (serialno == null) {
                    serialno = "";
                }

                int api_level = Build.VERSION.SDK_INT;
                String name = context.getPackageName();
                PackageInfo myInfo = null;
                try {
                    PackageManager packageManger = context.getPackageManager();
                    myInfo = packageManger.getPackageInfo(name, PackageManager.GET_CONFIGURATIONS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int version = myInfo.versionCode;

                float dip = 2;
                try {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    dip = metrics.density;
                } catch (Exception e) {
                }

                // If getPackageInfo failed, myInfo is null and reading versionCode throws. The
                // inner catch then drops "topics" while the rest of the request goes on.
                String topics = "serialno=" + serialno + "&api_level=" + api_level + "&versionCode=" + version
                        + "&dip=" + dip;
                // URLEncoder also encodes '=' and '&', so "serialno=X&api_level=28" is sent as
                // "serialno%3DX%26api_level%3D28".
                String encodeURI = URLEncoder.encode(topics, "UTF-8");
                adslot.put("topics", encodeURI);
            } catch (Exception ex) {
            }

            bidRequest.put("adslot", adslot);

            // the AES key is the ssp and medium ids, right-padded with '0' to 16 characters
            String key = "" + ssp_id + medium_id;
            // The ids are joined as text, not added. For example, 12 and 345 give "12345", which
            // is padded to "1234500000000000". Keys of 17 or more characters are left as they are;
            // because the same bytes also form the 16-byte CBC IV, those make encryptAndCompress
            // return null.
            if (key.length() < 16) {
                int pads = 16 - key.length();
                for (int i = 0; i < pads; i++) {
                    key += "0";
                }
            }
            return encryptAndCompress(key, bidRequest.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void installApk(Context context, File file) {
        try {
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * POSTs content as a form body with 15 s timeouts. It returns true only on HTTP 200; the
     * response body is read into a buffer and then discarded. A null content throws before the
     * try, and exceptions other than IOException are not caught.
     */
    public static boolean postForm(final String urlPath, String content) {

        // The body bytes use the platform default charset, and Content-Length is taken from the
        // same array.
        byte[] data = content.getBytes();

        HttpURLConnection httpURLConnection = null;

        try {

            URL url = new URL(urlPath);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(15 * 1000);
            httpURLConnection.setReadTimeout(15 * 1000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

            httpURLConnection.getOutputStream().write(data);

            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }

        } catch (IOException e) {

        }

        return false;
    }

    /**
     * Encrypts first, then gzips the ciphertext, so a reader must gunzip before decrypting. For
     * example, 32 bytes of text pad to 48 bytes of ciphertext, because PKCS7 adds a full block
     * when the length is already a multiple of 16. Every failure returns null despite the throws
     * clause. The PKCS7Padding name is accepted by Android's providers.
     */
    public static byte[] encryptAndCompress(String key, String data) throws Exception {
        try {

            // The key bytes serve as both the AES key and the IV, so the key must be exactly 16
            // bytes for both to be valid.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                    new IvParameterSpec(key.getBytes()));

            byte[] encryptedData = cipher.doFinal(data.getBytes());

            byte[] compressed = null;

            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

                // Closing the gzip stream writes its trailer, so toByteArray must run after close
                // to get a complete gzip member.
                GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
                gzipOut.write(encryptedData);
                gzipOut.close();

                compressed = byteOut.toByteArray();

                byteOut.flush();
                byteOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return compressed;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is reported as
     * false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packagename, 0);
            if(packageInfo != null){
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Formats today's date in the default time zone as yyyy-MM-dd. The day therefore changes at
     * local midnight, which is when recordShownPackage resets its list.
     */
    public static String getToday() {
        long current = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(current));
    }

    /**
     * GETs the URL with 25 s timeouts and joins the lines without separators, so "a\nb" comes back
     * as "ab". On an exception it returns whatever was read before it, which may be "".
     */
    public static String httpGet(String uri) {
        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(25000);
            urlConnection.setReadTimeout(25000);

            inputStream = urlConnection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();

            inputStream.close();
            inputStream = null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Reads to end of stream and decodes with the platform default charset. result is set only
     * after the full read, so any error returns "". The input stream is left open for the caller.
     */
    public static String readStream(InputStream inStream) {
        String result = "";
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                outStream.flush();
            }
            result = outStream.toString();
            outStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike buildBidRequest, nothing here catches the SecurityException that getDeviceId throws
     * without the phone-state permission.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }

    /**
     * The ad loader's config: the ids of the latest load (Counters).
     */
    public static Bundle getAdConfig(Context context) {
        // Reads the static Counters values at call time, using the same key names as the config
        // object in buildAdRequest.
        Bundle config = new Bundle();
        config.putString("pkg", context.getPackageName());
        config.putInt("ssp_id", Counters.sspId);
        config.putInt("medium_id", Counters.mediumId);
        config.putInt("mads_id", Counters.madsId);
        return config;
    }

    /**
     * The folder that ad files are downloaded under (shared through the FileProvider).
     */
    public static String getFileDir(Context context) {
        // This is internal app storage, separate from the cache folder chosen by getCachePath.
        return context.getFilesDir().getPath();
    }

    /**
     * A file name for a download URL.
     */
    public static String getFileName(String url) {
        // The same URL always maps to the same 32-character hex name, with no extension, so
        // repeated downloads of one URL share one file name.
        return md5(url);
    }
}
