/*
 * Sends a JSON body by POST on a new thread for each call and decodes the reply's code, msg and
 * data with one shared Jackson mapper. It then posts a single HttpResult back to the listener on
 * the main looper. Transport and parse exceptions become code -1 with the exception's message
 * instead of reaching the caller.
 */
package com.xd.http;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON off the main thread and hands the answer back on it.
 */
public class HttpUtils {

    private static final HttpUtils ins = new HttpUtils();

    /**
     * Ignoring unknown properties lets data carry fields that dataClass lacks without convertValue
     * throwing.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static HttpUtils getIns() {
        return ins;
    }

    /**
     * Returns at once; the listener runs later on the main thread, whether the request succeeded
     * or threw an Exception.
     */
    public <T> void postJson(final String url, final String json, final HttpListener<T> listener, final Class<T> dataClass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult<T> result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    JsonNode root;
                    // HttpURLConnection throws here on an HTTP error status such as 404 or 500, so
                    // those replies end in the catch with code -1.
                    try (InputStream in = conn.getInputStream()) {
                        root = mapper.readTree(in);
                    }
                    conn.disconnect();
                    JsonNode data = root.get("data");
                    // path gives a missing node, so an absent code reads 0 and an absent msg reads
                    // ""; for example {"code":200} yields code 200, msg "" and null data.
                    result = new HttpResult<>(root.path("code").asInt(), root.path("msg").asText(),
                            data == null ? null : mapper.convertValue(data, dataClass));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    result = new HttpResult<>(-1, String.valueOf(e.getMessage()), null);
                }
                // A separate final copy is needed because result is assigned twice and the posted
                // Runnable can only capture a final local.
                final HttpResult<T> answer = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinishRequest(answer);
                    }
                });
            }
        }).start();
    }
}
