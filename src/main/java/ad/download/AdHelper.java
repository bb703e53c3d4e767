package ad.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.util.log.Logger;

import cn.soldarel.BidEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdHelper {

    public static void openLink(Context context, String link) {
        try {
            if (AdUtils.isNotEmpty(link)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(link));
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpURLConnection openConnection(String urlStr) {
        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestMethod("GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    public static String requestAd(Context context, int slot, int count, String pkgname, int netWorkType, int carrierType, int adType) {
        String response = "";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("GType", "GZIP");
        headers.put("SSP_ID", netWorkType + "");
        headers.put("MediumID", carrierType + "");
        try {
            byte[] requestBytes = AdUtils.buildAdRequest(context, slot, count, pkgname, netWorkType, carrierType, adType);
            HttpPoster httpPoster = new HttpPoster();
            response = httpPoster.post(AdConfig2.bidUrl, headers, requestBytes);
        } catch (Exception e) {

        }
        return response;
    }

    public static boolean downloadFile(Context context, String downLoadUrl, String dirPath, String fileName) {
        InputStream is = null;
        URL url = null;
        HttpURLConnection connection = null;
        int code;
        long length = 0;
        long total = 0;
        try {
            {
                long contentLength = openConnection(downLoadUrl).getContentLength();

                if (contentLength <= 0) {
                    return false;
                }

                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String filePath = dirPath + "/" + fileName;
                File file = new File(filePath);
                String zipFilePath = filePath;

                boolean localExist = false;
                if (file.exists()) {
                    {
                        boolean exist = false;
                        File zipFile = new File(zipFilePath);
                        if (zipFile.exists()) {
                            try {
                                PackageInfo packageInfo = context.getPackageManager()
                                        .getPackageArchiveInfo(
                                                zipFilePath, PackageManager.GET_ACTIVITIES);
                                if (packageInfo != null) {
                                    exist = true;
                                } else {
                                    exist = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                exist = false;
                            }
                        } else {
                            exist = false;
                        }
                        localExist = exist;
                    }

                    if (localExist && (file.length() == contentLength)) {
                        return true;
                    }
                    length = file.length();
                }

                if (contentLength > 0 && (length > contentLength)) {
                    file = new File(zipFilePath);
                    if (file.exists()) {
                        file.delete();
                        length = 0;
                    }
                }

                url = new URL (downLoadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(25 * 1000);
                connection.setReadTimeout(25 * 1000);
                connection.setRequestMethod("GET");
                String range = "bytes="+length+"-";
                connection.setRequestProperty("Range", range);
                connection.connect();
                code = connection.getResponseCode();
                Logger.log("code=="+code);
                if (!(code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK)) {
                    return false;
                }
                is = new BufferedInputStream(connection.getInputStream());
                RandomAccessFile fos = new RandomAccessFile(zipFilePath, "rwd");
                //将文件定位至点点
                fos.seek(length);
                byte[] buffer = new byte[1024];
                int offset = 0;
                while ((offset = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, offset);
                }
                fos.close();

                boolean flag = false;
                if (file.exists()) {
                    total = file.length();
                    if (contentLength != 0 && (total == contentLength)) {
                        flag = true;
                    }

                    if (contentLength != 0 && (total < contentLength)) {
                        flag = false;
                    }

                    if (contentLength != 0 && (total > contentLength)) {
                        file.delete();
                        flag = false;
                    }
                }

                return flag;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("异常"+e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return false;
    }

    public static List<BidEntity> parseBids(String response) {
        List<BidEntity> list = new ArrayList();
        try {
            if (AdUtils.isNotEmpty(response)) {
                JSONObject jSONObject = new JSONObject(response);
                if (jSONObject.has("bids")) {
                    String bidsStr = jSONObject.getString("bids");
                    if (AdUtils.isNotEmpty(bidsStr)) {
                        JSONArray bids = new JSONArray(bidsStr);
                        if (bids.length() > 0) {
                            for (int i = 0; i < bids.length(); i++) {
                                String bidStr = bids.getString(i);
                                if (AdUtils.isNotEmpty(bidStr)) {
                                    BidEntity bidEntity = new BidEntity();
                                    try {
                                        JSONObject bidjson = new JSONObject(bidStr);
                                        if (bidjson.has("show_url")) {
                                            bidEntity.setShow_url(parseUrls(bidjson.getJSONArray("show_url")));
                                        }
                                        if (bidjson.has("click_url")) {
                                            bidEntity.setClick_url(parseUrls(bidjson.getJSONArray("click_url")));
                                        }
                                        if (bidjson.has("downStart_url")) {
                                            bidEntity.setDownStart_url(parseUrls(bidjson.getJSONArray("downStart_url")));
                                        }
                                        if (bidjson.has("down_url")) {
                                            bidEntity.setDown_url(parseUrls(bidjson.getJSONArray("down_url")));
                                        }
                                        if (bidjson.has("installStart_url")) {
                                            bidEntity.setInstallStart_url(parseUrls(bidjson.getJSONArray("installStart_url")));
                                        }
                                        if (bidjson.has("install_url")) {
                                            bidEntity.setInstall_url(parseUrls(bidjson.getJSONArray("install_url")));
                                        }
                                        if (bidjson.has("activate_url")) {
                                            bidEntity.setActivate_url(parseUrls(bidjson.getJSONArray("activate_url")));
                                        }
                                        list.add(bidEntity);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return list;
    }

    public static List<String> parseUrls(JSONArray jArray) {

        List<String> list = new ArrayList();

        if (jArray != null) {

            try {

                if (jArray.length() > 0) {

                    for (int i = 0; i < jArray.length(); i++) {

                        String url = jArray.getString(i);

                        if (AdUtils.isNotEmpty(url)) {
                            list.add(url);
                        }

                    }
                }

            } catch (Exception e) {

            }

        }

        return list;
    }


}
