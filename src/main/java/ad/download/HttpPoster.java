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
        String result = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setReadTimeout(25000);
            connection.setConnectTimeout(25000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(25000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    connection.addRequestProperty(key, value);
                }
            }
            connection.connect();

            if (params != null) {
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(params);
                outputStream.flush();
                outputStream.close();
            }

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String body = "";
            String line = null;
            while ((line = reader.readLine()) != null) {
                body += line;
            }
            inputStream.close();
            reader.close();
            connection.disconnect();
            result = body;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
