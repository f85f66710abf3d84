/*
 * Performs an ApiEnum request in four steps: sendRequest starts one new thread per call, open
 * builds the URL and headers and writes any body, read drains the response into a UTF-8 string
 * that Gson parses, and deliver posts the outcome to the main looper. Status and result reach
 * deliver as final copies, so requests share no state apart from the static Gson instance. A
 * failure before or during parsing leaves status at -1 or result at null, and deliver turns either
 * into a failed callback rather than an exception.
 */
package com.misanix.xiamen.findcouponsnet.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求基类: sends an ApiEnum entry with HttpURLConnection off the main thread (GET: the
 * parameters in the query; POST: a form body, or multipart when a value is a File), parses the
 * answer with Gson and the entry's TypeToken and answers on the main thread. Type 0 and type 2
 * entries answer through onApiResult (success only for HTTP 200 with a successful ReturnBean; the
 * bean may be null on failure), type 1 entries through onUniqueResult (null on failure).
 */
public class BaseApi {

    private static final String TAG = "BaseApi";
    private static final String CHARSET = "UTF-8";
    /**
     * One Gson serves every request thread; Gson instances may be used from several threads at
     * once.
     */
    private static final Gson gson = new Gson();

    protected static void sendRequest(final ApiEnum api, final Map<String, Object> params, final ApiCallback callback, final int code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 marks "no response", so a connection failure can never equal HTTP_OK in
                // deliver.
                int status = -1;
                Object result = null;
                try {
                    HttpURLConnection connection = open(api, params);
                    status = connection.getResponseCode();
                    // For codes of 400 and above the body is on the error stream; getInputStream
                    // throws for them.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // getErrorStream can return null when there is no body; the empty string then
                    // makes Gson return null, so result stays null.
                    String body = in == null ? "" : read(in);
                    connection.disconnect();
                    // The body is parsed even for error codes, so a type 0 or 2 entry may still
                    // hand back the server's ReturnBean, but with success false.
                    result = gson.fromJson(body, api.getTypeToken().getType());
                } catch (Exception e) {
                    // Network, I/O and JSON errors are only logged; the callback below still fires
                    // with whatever status was reached.
                    Log.e(TAG, api + " 请求失败: " + e);
                }
                // Outside the try, so a callback is posted for every request, failed or not.
                deliver(api, callback, code, status, result);
            }
        }).start();
    }

    private static void deliver(final ApiEnum api, final ApiCallback callback, final int code, final int status, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Type 1 entries get the parsed object only for HTTP 200; any other status gives
                // null.
                if (api.getType() == 1) {
                    callback.onUniqueResult(api, status == HttpURLConnection.HTTP_OK ? result : null, code);
                } else {
                    // A null result or one of another type leaves bean null, which onApiResult
                    // implementations must expect whenever success is false.
                    ReturnBean<?> bean = result instanceof ReturnBean ? (ReturnBean<?>) result : null;
                    boolean success = status == HttpURLConnection.HTTP_OK && bean != null && bean.isSuccess();
                    callback.onApiResult(success, api, bean, code);
                }
            }
        });
    }

    /**
     * Returns a connection whose request only lacks reading the response: GET parameters go into
     * the URL, POST parameters into a body written before returning.
     */
    private static HttpURLConnection open(ApiEnum api, Map<String, Object> params) throws IOException {
        boolean post = api.getMethod() == HttpRequest.HttpMethod.POST;
        boolean multipart = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
            }
        }
        String url = api.getUrl();
        if (!post && !params.isEmpty()) {
            // Joins with & when the URL already has a query: "a?x=1" with {y=2} gives "a?x=1&y=2",
            // otherwise "a?y=2".
            url += (url.contains("?") ? "&" : "?") + encode(params);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 10 s to connect, 15 s per read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(post ? "POST" : "GET");
        if (post) {
            connection.setDoOutput(true);
            byte[] body;
            if (multipart) {
                // The timestamp makes the boundary differ between requests; the boundary must not
                // occur inside any part's content.
                String boundary = "----FindCoupons" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(params, boundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                body = encode(params).getBytes(CHARSET);
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        return connection;
    }

    // 空值不发送
    private static String encode(Map<String, Object> params) throws IOException {
        // Example: {q="a b", page=1, x=null} gives "q=a+b&page=1"; & goes only between pairs, and
        // pair order follows the map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
        }
        return sb.toString();
    }

    /**
     * Builds the whole body in memory, so file size is bounded by the heap; each non-null entry
     * becomes a part opened by "--boundary" and closed by CRLF, and "--boundary--" ends the body.
     */
    private static byte[] multipart(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                FileInputStream in = new FileInputStream(file);
                copy(in, out);
                in.close();
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + value).getBytes(CHARSET));
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    /**
     * Decodes as UTF-8 whatever charset the server declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        in.close();
        return out.toString(CHARSET);
    }

    /**
     * Copies in 4 KB chunks until end of stream; neither stream is closed here, the callers do it.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
