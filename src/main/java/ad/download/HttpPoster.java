package ad.download;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpPoster {
    public String post(String urlStr, HashMap<String, String> headers, byte[] params) {
        String str1 = null;
        try {
            HttpURLConnection url = (HttpURLConnection) new URL(urlStr).openConnection();
            url.setReadTimeout(25000);
            url.setConnectTimeout(25000);
            url.setDoInput(true);
            url.setDoOutput(true);
            url.setRequestMethod("POST");
            url.setUseCaches(false);
            url.setInstanceFollowRedirects(false);
            url.setConnectTimeout(25000);
            url.setReadTimeout(25000);
            url.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    url.addRequestProperty(key, value);
                }
            }
            url.connect();

            if (params != null) {
                DataOutputStream outputStream = new DataOutputStream(url.getOutputStream());
                outputStream.write(params);
                outputStream.flush();
                outputStream.close();
            }

            InputStream inputStream = url.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String str = "";
            String tempStr = null;
            while ((tempStr = reader.readLine()) != null) {
                str += tempStr;
            }
            inputStream.close();
            reader.close();
            url.disconnect();
            str1 = str;
        } catch (Exception e) {
            e.printStackTrace();
            str1 = "";
        }
        return str1;
    }
}
