/*
 * Sends one form-encoded POST and returns the status and body as a two-element string array. The
 * caller's params are merged with the shared app id, channel id and current token before the body
 * is encoded as UTF-8.
 */
package com.zenvono.commonapi.util;

import com.zenvono.commonapi.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明：HTTP 请求（表单 POST），返回 {状态, 内容}
 */
public class AppConfig {

    /**
     * Sends only the common fields, with no extra headers.
     */
    public static String[] fetchData(String url) throws Exception {
        return fetchData(url, new HashMap<String, String>(), 0, null);
    }

    /**
     * Posts params with the common ones (app id, channel, token) added here, in one place.
     * headers are name/value pairs; empty values are skipped. Paging travels in params, so
     * pageNumber is not sent. The body is null unless the server answers 200.
     */
    public static String[] fetchData(String url, Map<String, String> params, int pageNumber,
                                     String[] headers) throws Exception {
        // The copy leaves the caller's map untouched and keeps its order. The common fields are
        // put after it, so they replace any caller entry with the same name.
        Map<String, String> all = new LinkedHashMap<>(params);
        all.put("app_id", com.zenvono.commonapi.core.AppConfig.appId);
        all.put("channel_id", com.zenvono.commonapi.core.AppConfig.channelId);
        all.put("token", ApiClient.getInstance().getToken());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty field, e.g. a null token gives "token=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Timeouts are ten seconds to connect and fifteen seconds to read; either one ends in
            // an exception to the caller.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Headers are read in pairs; an odd trailing name is ignored.
            for (int i = 0; headers != null && i + 1 < headers.length; i += 2) {
                if (headers[i + 1] != null && !headers[i + 1].isEmpty()) {
                    conn.setRequestProperty(headers[i], headers[i + 1]);
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status returns at once, without reading the response stream.
                return new String[]{String.valueOf(status), null};
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop reads in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String[]{String.valueOf(status), body.toString("UTF-8")};
        } finally {
            // Runs on every path, including the early non-200 return and any exception.
            conn.disconnect();
        }
    }
}
