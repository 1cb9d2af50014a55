/*
 * Static helpers that send HTTP POST and GET requests through one shared client, since the class
 * itself extends OkHttpClient and its single instance comes from a lazily loaded holder class. The
 * String-returning post and get run on the caller's thread and pass the success flag, status
 * message, body text and the sent json to LibDataUtils.formatData. They also report a missing URL,
 * an IOException or a NullPointerException through formatData, so callers get a string rather than
 * an exception. The Response-returning methods hand back the raw Response or null, and the
 * listener overloads start a new Thread per call and report through OnRequestListener from that
 * thread.
 */
package com.zf.fivegame.browser.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：http访问类
 */

public class LibHttpUtils extends OkHttpClient {
    private final static String TAG = "HttpUtils";
    /**
     * Content type attached to every POST body built here, so the server is told the payload is
     * UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static LibHttpUtils httputils;

    /**
     * The JVM initializes this nested class on its first access, so the shared client is
     * constructed once, on the first getInstance call, and never before.
     */
    private static class LibHttpUtilsHolder {
        private static final LibHttpUtils utils = new LibHttpUtils();
    }

    /**
     * Every call returns the same holder instance; each request method below reaches the client
     * only through this method.
     */
    private static synchronized LibHttpUtils getInstance () {
        return httputils = LibHttpUtilsHolder.utils;
    }

    /**
     * Blocks the calling thread until the whole response body is read. Non-2xx replies are not
     * exceptions here; isSuccessful() is simply false and the server's message and body still go
     * to formatData.
     */
    public static String post (String url, String json) {
        String res = "";
        if (url != null && !"".equals(url)) {
            // A null json is sent as an empty body, but formatData below still receives the
            // original json value.
            RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = null;
            try {
                response = getInstance().newCall(request).execute();
                res = LibDataUtils.formatData(response.isSuccessful(), response.message(), response.body().string(), json);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "网络异常, 连接地址为：" + url);
                // Network failures produce a formatted failure string with an empty body instead
                // of propagating.
                res = LibDataUtils.formatData(false, "网络连接异常", "", json);
            } catch (NullPointerException e) {
                e.printStackTrace();
                res = LibDataUtils.formatData(false, "空指针异常", "", json);
            }

        } else {
            Log.e(TAG, "无http请求地址");
            // An empty or null URL never reaches the client; the caller still gets a formatted
            // failure string.
            res = LibDataUtils.formatData(false, "无http请求地址", "", json);
        }
        return res;
    }

    /**
     * Callbacks for the threaded overloads; they run on the worker thread, so any UI work inside
     * them has to be moved to the main thread by the implementer.
     */
    public interface OnRequestListener{
        void beforeRequest (Object handler);

        void afterRequestSuccess (Response response);

        void afterRequestFailed(Response response);
    }
    /**
     * Only an exception leads to afterRequestFailed: any HTTP status, 500 included, is delivered
     * to afterRequestSuccess. After an IOException the response is still null, so
     * afterRequestFailed(null) is called. A NullPointerException thrown inside afterRequestSuccess
     * is caught too, and afterRequestFailed then receives the non-null response. With an empty URL
     * no callback runs at all.
     */
    public static void post (final String url, final String json, final OnRequestListener listener) {
        if (url != null && !"".equals(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
                    Request request = new Request.Builder().url(url).post(body).build();
                    Response response = null;
                    try {
                        response = getInstance().newCall(request).execute();
                        listener.afterRequestSuccess(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "网络异常, 连接地址为：" + url);
                        listener.afterRequestFailed(response);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        listener.afterRequestFailed(response);
                    }
                }
            }).start();
        } else {
            Log.e(TAG, "无http请求地址");
        }
    }

    /**
     * Synchronous variant that also sends Accept: application/json and returns the raw Response,
     * which the caller must close. It returns null for an empty URL or when execute throws.
     */
    public static Response httpPostResponse (String url, String json) {
        Response response = null;
        if (url != null && !"".equals(url)) {
            if (json == null) {    //数据为空时
                json = "";
            }
            RequestBody post_body =
                    RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .addHeader("Accept", "application/json")
                    .url(url)
                    .post(post_body)
                    .build();
            // ConnectException is a subclass of IOException, so it must be caught first to be
            // handled apart; it is swallowed without a stack trace and null is returned.
            try {
                response = getInstance().newCall(request).execute();
            } catch (ConnectException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "无http请求地址");
        }
        return response;
    }

    /**
     * Threaded variant where success and network failure both go to afterRequestSuccess; a failed
     * call passes null, so the listener must null-check its argument. Only an empty URL uses
     * afterRequestFailed(null), and that call runs synchronously on the caller's thread.
     */
    public static void httpPostResponse (final String url, final String json, final OnRequestListener listener) {
        if (url != null && !"".equals(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String temp;
                    if (json == null) {    //数据为空时
                        temp = "";
                    } else {
                        temp = json;
                    }
                    RequestBody post_body =
                            RequestBody.create(JSON, temp);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(post_body)
                            .build();
                    Response response = null;
                    try {
                        response =
                                getInstance().newCall(request).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        // 请求失败时以null回调
                        if (response == null) {
                            // Runs after an IOException, when execute produced nothing, so failure
                            // reaches the listener as afterRequestSuccess(null).
                            listener.afterRequestSuccess(null);
                        }
                    }
                    // Skipped on failure because the finally block above has already reported
                    // null, so each call gives exactly one callback.
                    if (response != null) {
                        listener.afterRequestSuccess(response);
                    }

                }
            }).start();
        } else {
            listener.afterRequestFailed(null);
            Log.e(TAG, "无http请求地址");
        }
    }


    /**
     * Synchronous GET with no body handling; the caller owns the returned Response and must close
     * it. Null comes back on an empty URL or an IOException.
     */
    public static Response httpGetResponse (String url) {
        Response response = null;
        if (url != null && !"".equals(url)) {
            Request request = new Request.Builder().url(url).build();
            try {
                response = getInstance().newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "无http请求地址");
        }
        return response;
    }

    public static String get (String url, String json) {
        String res = "";
        if (url != null && !"".equals(url)) {
            String temp = url + "?" + json;
            Request request = new Request.Builder().url(temp).build();
            Response response = null;
            try {
                response = getInstance().newCall(request).execute();
                res = LibDataUtils.formatData(response.isSuccessful(), response.message(), response.body().string(), json);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "网络异常, 连接地址为：" + temp);
                res = LibDataUtils.formatData(false, "网络连接异常", "", json);
            } catch (NullPointerException e) {
                e.printStackTrace();
                res = LibDataUtils.formatData(false, "空指针异常", "", json);
            }
        } else {
            Log.e(TAG, "无http请求地址");
            res = LibDataUtils.formatData(false, "无http请求地址", "", json);
        }
        return res;
    }

    /**
     * The returned stream stays tied to the open response, so the caller must close it to release
     * the connection. No status check is made, and null is returned only after an IOException.
     */
    public static InputStream getResponseBodyInputStream (String url) {
        InputStream stream = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = getInstance().newCall(request).execute();
            stream = response.body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * Reads the whole body into memory and returns it only for status 200. A null URL returns null
     * without a request, and any other status closes the response and also returns null.
     */
    public static byte[] getResponseBodyByteArray (String url) {
        byte[] result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (url != null) {
            try {
                Request request = new Request.Builder().url(url).build();
                Response response = getInstance().newCall(request).execute();
                if (response.code() == 200) {
                    inputStream = response.body().byteStream();
                    // The body is copied in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    byte[] buffer = new byte[1024];
                    try {
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            stream.write(buffer, 0, len);
                        }
                        result = stream.toByteArray();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Closing here frees the connection for non-200 replies, since their body is
                    // never read.
                    response.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so a stream opened for a 200 reply is closed even when a
                // read fails midway.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
}
