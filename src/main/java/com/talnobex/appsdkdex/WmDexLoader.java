/*
 * Fetches and installs a newer ad-module package for the app, downloaded from a server.
 * initWMADModule stores the credentials in static fields and starts the check only once per
 * process. checkAndDownloadNewDex first exports the bundled jar and then asks the server
 * asynchronously for the current version. checkDexLoadEdition decides whether a download is
 * needed, and downloadAPK fetches the file on a background thread. The new file is accepted only
 * when its CRC32 matches the server's checkSum, and that value, like downloadUrl, lives in static
 * fields shared between the callback and the download thread.
 */
package com.talnobex.appsdkdex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnobex.appsdkdex.utils.ConstantDex;
import com.talnobex.appsdkdex.utils.FileUtils;
import com.talnobex.appsdkdex.utils.Utils;
import com.talnobex.appsdkdex.utils.WmAppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class WmDexLoader {
    private static Context application;
    private static String appToken;
    private static String appKey;
    /**
     * Set before the network check starts and never cleared, so later init calls only replace the
     * stored context and credentials.
     */
    private static boolean hasInited;
    private static String apkVersion = "";
    /**
     * Filled from the server response and read by the download thread that response starts.
     */
    private static String downloadUrl = "";
    /**
     * Expected CRC32 of the package, as a long, from the server's "checkSum" field; used both for
     * the installed file and for a fresh download.
     */
    private static long checkSum;

    public static boolean isInited() {
        return hasInited;
    }

    /**
     * The context, token and key are overwritten on every call, but the version check runs only on
     * the first one.
     */
    public static void initWMADModule(Context mContext, String mAppToken, String mAppKey) {
        WmDexLoader.application = mContext;
        WmDexLoader.appToken = mAppToken;
        WmDexLoader.appKey = mAppKey;

        Log.d("WmDexLoader", " hasInited " + hasInited);
        if (!hasInited) {
            hasInited = true;
            // The sign is the MD5 hex of key followed by token; for key "k" and token "t" it
            // hashes "kt".
            checkAndDownloadNewDex(WmDexLoader.appToken, Utils.md5Hex(WmDexLoader.appKey + WmDexLoader.appToken));
        }
    }

    private static void checkAndDownloadNewDex(String token, String sign) {
        try {
            apkVersion = Utils.getDexApkVersion(application);
            // The version must be published to ConstantDex before updateDexFileName so the derived
            // file names match it.
            ConstantDex.APK_VERSION = apkVersion;
            ConstantDex.updateDexFileName();

            // Exporting happens before the request, so the bundled copy is on disk whether or not
            // the server answers.
            tryExportLocalDex(application);

            String apiUrl = ConstantDex.URL + "sdkVersion=" + ConstantDex.VERSION + "&apkVersion=" + apkVersion + "&token=" + token + "&sign=" + sign;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(apiUrl).build();
            Call call = client.newCall(request);
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    if (response.isSuccessful()) {
                        try {
                            String result = response.body().string();
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                int ret = jsonObject.getInt("ret");

                                // Only ret 0 counts as an update offer; any other value, or a
                                // missing key making a getter throw, ends the check silently.
                                if (ret == 0) {
                                    String version = jsonObject.getString("version");
                                    downloadUrl = jsonObject.getString("downloadUrl");
                                    checkSum = jsonObject.getLong("checkSum");

                                    if (!TextUtils.isEmpty(version) && checkDexLoadEdition(version))
                                        downloadAPK(version);
                                }
                            }
                        } catch (Throwable thr) {
                        }
                    }
                    // Reached after any parse error too, because that error is caught inside, so
                    // the response is released on both paths.
                    response.close();
                }
            };
            call.enqueue(callback);
        } catch (Throwable thr) {
        }
    }

    /**
     * Returns true when a download is needed, false when the installed package is current or on
     * any error.
     */
    private static boolean checkDexLoadEdition(String version) {
        try {
            String dexDir = FileUtils.getDexDir(application);
            String localDexVersion = apkVersion;
            int isUpdate = -1;

            if (!TextUtils.isEmpty(localDexVersion)) {
                // The version "local" turns off server updates entirely.
                if ("local".equals(localDexVersion))
                    return false;

                if (version.equals(localDexVersion)) {
                    //最新、无需重新加载
                    isUpdate = 1;
                } else {
                    isUpdate = -1;
                }
            }

            File currentFile = new File(dexDir, ConstantDex.FILE_APK_NAME);
            // A download is triggered if any check fails: no local version, a different version,
            // no installed file, or a CRC mismatch. For local "3", server "3", a present file and
            // a matching CRC, all four are false and nothing is downloaded.
            return TextUtils.isEmpty(localDexVersion) || isUpdate == -1 || !currentFile.exists() || !checkDexCrcValue(currentFile.getAbsolutePath(), checkSum);
        } catch (Throwable thr) {
        }
        return false;
    }

    /**
     * Returns false, not an error, when the file can't be read, so a missing file counts as a
     * mismatch.
     */
    private static boolean checkDexCrcValue(String apkPath, long crcValue) {
        try {
            Log.d("WmDexLoader", "checkDexCrcValue--apkPath-" + apkPath);
            InputStream inStream = new FileInputStream(new File(apkPath));
            CRC32 crc32 = new CRC32();
            CheckedInputStream checkInputStream = new CheckedInputStream(inStream, crc32);
            long cr = 0;
            byte[] data = new byte[1024];
            // The loop body is empty on purpose: CheckedInputStream updates crc32 as a side effect
            // of each read.
            while (checkInputStream.read(data) >= 0) {
            }
            checkInputStream.close();
            cr = crc32.getValue();

            Log.d("WmDexLoader", "checkDexCrcValue--crValue-" + cr + "===" + crcValue);
            if (cr == crcValue) {
                return true;
            }
        } catch (Throwable thr) {
        }

        return false;
    }

    //下载更新新版apk包
    private static void downloadAPK(final String newVersion) {
        try {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The download runs on its own thread because the OkHttp callback must not block
                // on a second transfer.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            String dirPath = FileUtils.getDexDir(application);
                            File dir = new File(dirPath);
                            if (!dir.exists())
                                dir.mkdirs();
                            URL url = new URL(downloadUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.connect();
                            Log.d("WmDexLoader", "fileload--conn" + conn.getResponseCode());
                            // Any status other than 200 leaves inputStream null, so no new file is
                            // written.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                inputStream = conn.getInputStream();
                            }

                            if (inputStream != null) {
                                File file = new File(dirPath, ConstantDex.FILE_APK_NAME_LOAD);
                                if (file.exists() && file.isFile()) {
                                    // A leftover staging file is deleted so the new bytes never
                                    // append to or mix with an old attempt.
                                    file.delete();
                                }
                                fileOutputStream = new FileOutputStream(file);

                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, len);
                                }
                            }
                            // Streams are closed before verifying, so the CRC is computed over the
                            // fully flushed file.
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                fileOutputStream = null;
                            }
                            if (inputStream != null) {
                                inputStream.close();
                                inputStream = null;
                            }
                            conn.disconnect();

                            Log.d("WmDexLoader", "fileload");
                            File loadFile = new File(dirPath, ConstantDex.FILE_APK_NAME_LOAD);
                            if (!checkDexCrcValue(loadFile.getAbsolutePath(), checkSum)) {
                                // A corrupt or incomplete download is removed and the previous
                                // package stays in place.
                                loadFile.delete();
                            } else {
                                String versionFile = FileUtils.getDexDir(application) + File.separator + "configEdition.txt";
                                // The accepted version is persisted to configEdition.txt and then
                                // published in ConstantDex so the file names are recalculated for
                                // it.
                                WmAppEnvironment.storeToExternalFile(versionFile, newVersion);
                                ConstantDex.APK_VERSION = newVersion;
                                ConstantDex.updateDexFileName();
                                tryExportLocalDex(application);

                                // The staging file is moved only after verification, so the active
                                // name never points at an unchecked file.
                                FileUtils.moveLoadedDex(dirPath);
                            }

                        } catch (Throwable thr) {
                        } finally {
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                    fileOutputStream = null;
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                    inputStream = null;
                                }
                            } catch (Throwable thr) {
                            }
                        }
                    }
                }).start();
            }
        } catch (Throwable thr) {
        }
    }

    /**
     * 将内置的 assets/wmdex.jar 导出到本地目录
     *
     * @param context
     */
    private static void tryExportLocalDex(Context context) {
        File localFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The directory comes from the static application context, while the resource below is
            // read through the passed context's class loader.
            String dirPath = FileUtils.getAssetsDexDir(application);
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();

            localFile = new File(dirPath, ConstantDex.FILE_LOCAL_APK_NAME);
            // An existing export is never overwritten, so the copy runs once per install unless
            // the file is removed.
            if (!localFile.exists()) {
                inputStream = context.getClass().getClassLoader().getResourceAsStream("assets/wmdex.jar");
                fileOutputStream = new FileOutputStream(localFile);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = inputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                    fileOutputStream.flush();
                }

                inputStream.close();
                fileOutputStream.close();
            }
        } catch (Throwable thr) {
            // A partial copy is removed, so that the next run exports it again.
            if (fileOutputStream != null) {
                localFile.delete();
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable thr) {
            }
        }
    }
}
