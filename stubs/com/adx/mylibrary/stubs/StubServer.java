package com.adx.mylibrary.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the library talks to: one small HTTP server on 127.0.0.1 (random port).
 * It serves the files it is given (honouring Range), the OneWay and WM configurations, the public
 * IP lookup, the bid endpoint, the TMSDK ads and tracking URLs, and records every request it gets.
 */
public class StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** every request as "path?query" */
    public final List<String> hits = new CopyOnWriteArrayList<>();
    /** every Range header received */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** a ranged body breaks before this offset of its file: the connection drops there */
    public volatile int brokenFrom = Integer.MAX_VALUE;

    /** the WM dex version offered */
    public volatile String wmVersion = "1";
    /** the CRC32 the WM configuration claims; null: that of the file served */
    public volatile Long wmCheckSum;

    /** the TMSDK ads: a JSON array of ads whose keys are StyleAdEntity's field names */
    public volatile String ads = "[]";
    /** how many bids the bid endpoint answers */
    public volatile int bidCount = 1;
    /** every bid request, decrypted */
    public final List<JSONObject> bidRequests = new CopyOnWriteArrayList<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** the full address of a path on this server */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** serves data at /files/name */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return url("/files/" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        hits.add(query == null ? path : path + "?" + query);
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            sendFile(exchange, files.get(path.substring(7)));
        } else if (path.equals("/oneway/config.json")) {
            // the OneWay configuration: its web app page is the file webapp.html
            send(exchange, 200, ("{\"url\":\"" + url("/files/webapp.html") + "\"}").getBytes("UTF-8"));
        } else if (path.equals("/wm/config") && files.containsKey("wmdex.apk")) {
            // the WM dex configuration: the version offered and the file wmdex.apk with its CRC32
            CRC32 crc = new CRC32();
            crc.update(files.get("wmdex.apk"));
            String json = "{\"ret\":0,\"version\":\"" + wmVersion + "\",\"downloadUrl\":\""
                    + url("/files/wmdex.apk") + "\",\"checkSum\":"
                    + (wmCheckSum != null ? wmCheckSum : crc.getValue()) + "}";
            send(exchange, 200, json.getBytes("UTF-8"));
        } else if (path.equals("/ip")) {
            // the public IP lookup: the caller's address, in a script assignment
            send(exchange, 200, ("var returnCitySN = {\"cip\": \""
                    + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"};").getBytes("UTF-8"));
        } else if (path.equals("/bid")) {
            bid(exchange);
        } else if (path.equals("/tmsdk/ads")) {
            // the ads the TMSDK stand-in loads
            send(exchange, 200, ads.getBytes("UTF-8"));
        } else if (path.startsWith("/track/") || path.equals("/tmsdk/ads/event")) {
            send(exchange, 200, "ok".getBytes("UTF-8"));
        } else {
            send(exchange, 404, new byte[0]);
        }
        exchange.close();
    }

    private void sendFile(HttpExchange exchange, byte[] data) throws IOException {
        int start = 0;
        int end = data.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            ranges.add(range);
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Integer.parseInt(m.group(2)));
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + end + "/" + data.length);
        }
        int stop = range == null ? end + 1 : Math.min(end + 1, brokenFrom);
        // a body that will be cut short goes chunked, so that the client sees the break
        exchange.sendResponseHeaders(range == null ? 200 : 206, stop <= end ? 0 : end - start + 1);
        OutputStream out = exchange.getResponseBody();
        if (stop > start) {
            out.write(data, start, stop - start);
        }
        out.flush();
        if (stop <= end) {
            // drop the connection without the last chunk
            throw new IOException("connection broken at " + stop);
        }
    }

    /**
     * The bid endpoint: the body is gzipped AES/CBC (key and IV: the SSP_ID and MediumID headers
     * joined and right-padded with '0' to 16 characters); each bid's tracking URLs point back here.
     */
    private void bid(HttpExchange exchange) throws IOException {
        StringBuilder key = new StringBuilder(exchange.getRequestHeaders().getFirst("SSP_ID")
                + exchange.getRequestHeaders().getFirst("MediumID"));
        while (key.length() < 16) {
            key.append('0');
        }
        JSONObject request;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = key.toString().getBytes("UTF-8");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            byte[] body = readAll(new GZIPInputStream(exchange.getRequestBody()));
            request = new JSONObject(new String(cipher.doFinal(body), "UTF-8"));
        } catch (Exception e) {
            send(exchange, 400, e.toString().getBytes("UTF-8"));
            return;
        }
        bidRequests.add(request);
        JSONArray bids = new JSONArray();
        try {
            for (int i = 0; i < bidCount; i++) {
                JSONObject bid = new JSONObject();
                for (String event : new String[] {"show", "click", "downStart", "down", "installStart", "install", "activate"}) {
                    String url = url("/track/" + event + "?id=" + request.getString("id") + "&bid=" + i);
                    bid.put(event + "_url", new JSONArray().put(event.equals("show") ? url + "&price=%%WIN_PRICE%%" : url));
                }
                bids.put(bid);
            }
            send(exchange, 200, new JSONObject().put("bids", bids).toString().getBytes("UTF-8"));
        } catch (org.json.JSONException e) {
            send(exchange, 500, e.toString().getBytes("UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
