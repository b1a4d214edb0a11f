/*
 * Sends HTTP GET and POST requests for the app and returns each reply as a RequestResult holding a
 * status code and body text. Most methods delegate to OkHttpClientManager: the doXInSameThread
 * variants block and retry once when the code is not 200, and the async do* variants run on the
 * shared cached thread pool and report through TaskCallback. httpGetByDownLoad instead uses
 * HttpURLConnection directly, maps each network exception to an error code from
 * OkHttpClientManager, and broadcasts "com.check.network" when the code is not 200. The static
 * User-agent value built at class load is shared by httpGetByDownLoad and the lazily created
 * header map.
 */
package com.lannero.music.Network;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.util.StringUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求工具
 * get/post方式
 * 200 成功
 */
public class QueryTask {

    /**
     * Timeouts in milliseconds (10 s each), applied only to the HttpURLConnection in
     * httpGetByDownLoad; the OkHttp paths use their own settings.
     */
    public static final int READ_TIMEOUT = 10000;
    public static final int CONNECT_TIMEOUT = 10000;

    /**
     * Built on the first getHeaderMap call; later calls return the same map instance, so changes
     * made by one caller are seen by all.
     */
    private static Map<String, String> headers = null;

    /**
     * Device release, model and build id are read once, at class load.
     */
    public static final String sourceHeader = "Dalvik/1.6.0 (com.zaldalix.player " + Build.VERSION.RELEASE + ";" + Build.MODEL
            + " Build/" + Build.ID + ")";
    /**
     * Static fields initialise in textual order, so this must stay below sourceHeader; if moved
     * above it, sourceHeader would still be null and getValueEncoded would return the literal text
     * "null".
     */
    public static final String httpHeader = getValueEncoded(sourceHeader);

    /**
     * Creates threads on demand and reuses idle ones; every async do* method submits its work
     * here, so there is no cap on how many requests run at once.
     */
    public final static ExecutorService executorService = Executors.newCachedThreadPool();

    public final static Gson gson = new Gson();

    /**
     * Removes newlines, then returns the whole value URL-encoded as UTF-8 if any character is a
     * control character (up to 0x1F) or DEL/non-ASCII (0x7F and above); otherwise returns it
     * unchanged. For example, a model name containing a non-ASCII letter makes the entire header
     * percent-encoded, with spaces turned into '+'. This keeps the header value within printable
     * ASCII.
     */
    private static String getValueEncoded(String value) {
        Log.e("queryTask", "getValueEncoded: ");
        if (value == null) {
            return "null";
        }
        value = value.replace("\n", "");
        for (int i = 0, length1 = value.length(); i < length1; i++) {
            char c = value.charAt(i);
            // The first offending character decides the outcome: encoding covers the whole string,
            // not just that character, and ends the scan.
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Returns one shared map that holds only the User-agent entry.
     */
    public static Map<String, String> getHeaderMap() {
        if (headers == null) {
            headers = new HashMap<String, String>();
            headers.put("User-agent", httpHeader);
        }
        return headers;

    }

    /**
     * Performs a single GET without retry. The result is the status code plus the body, which is
     * read only on 200. Exceptions are mapped to codes rather than thrown, so callers always get a
     * RequestResult back.
     */
    public static RequestResult httpGetByDownLoad(String url) {
        RequestResult result = new RequestResult();
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            // "identity" asks the server not to compress the reply, so the stream read below is
            // the plain body text.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("User-agent", httpHeader);
            conn.setRequestProperty("channel", "new_android");
            conn.connect();
            String type = conn.getHeaderField("Content-Type");
            // When the reply is FLAC audio, only the content type is recorded and the body is
            // never read. Returning here still runs the finally block but skips the broadcast
            // check at the end.
            if (!StringUtil.isBlank(type) && type.contains("audio/flac")) {
                result.setContentType(type);
                return result;
            }

            int resCode = conn.getResponseCode();
            StringBuffer sb = new StringBuffer();
            // For any code other than 200 the body stays empty. readLine drops line breaks, so a
            // multi-line body comes back joined into one line.
            if (resCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                for (String s = br.readLine(); s != null; s = br.readLine()) {
                    sb.append(s);
                }
            }
            result.setCode(resCode);
            result.setResult(sb.toString());
        } catch (SocketTimeoutException stoe) {
            if (stoe.getMessage() != null) {
                result.setCode(OkHttpClientManager.SocketTimeoutCode);
                result.setResult(stoe.getClass().getName() + ":"
                        + stoe.getMessage());
            } else {
                result.setCode(OkHttpClientManager.SocketTimeoutCode);
                result.setResult("服务器响应超时");
            }
        } catch (ConnectTimeoutException ctoe) {
            if (ctoe.getMessage() != null) {
                result.setCode(OkHttpClientManager.ConnectTimeoutCode);
                result.setResult(ctoe.getClass().getName() + ":"
                        + ctoe.getMessage());
            } else {
                result.setCode(OkHttpClientManager.ConnectTimeoutCode);
                result.setResult("服务器请求超时");
            }
        } catch (ConnectException ce) {
            if (ce.getMessage() != null) {
                result.setCode(OkHttpClientManager.ConnectExceptionCode);
                result.setResult(ce.getClass().getName() + ":"
                        + ce.getMessage());
            } else {
                result.setCode(OkHttpClientManager.ConnectExceptionCode);
                result.setResult("请求超时");
            }
        } catch (SocketException se) {
            se.printStackTrace();
            result.setCode(OkHttpClientManager.SocketExceptionCode);
            result.setResult(se.getClass().getName() + ":"
                    + se.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(-1);
            result.setResult(e.getClass().getName() + ":"
                    + e.getMessage());
        } finally {
            // Runs on every path, including the early FLAC return; the stream is closed before the
            // connection is released.
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Any failure, including the mapped exception codes and -1, tells the rest of the app
        // through a broadcast that a network check is due.
        if (result.getCode() != 200) {
            AppContext.getMyContext().sendBroadcast(new Intent(
                    "com.check.network"));
        }
        return result;
    }

    public static RequestResult httpGetWithTag(String url, String tag) {
        return OkHttpClientManager.httpGetWithTag(url, tag);
    }

    /**
     * 请使用带TAG的get方法代替
     *
     * @deprecated
     */
    @Deprecated
    public static RequestResult httpGet(String url) {
        return OkHttpClientManager.httpGet(url);
    }

    /**
     * post请求，带TAG参数
     */
    public static RequestResult httpPostWithTag(String url, String tag, String JsonStr) {
        return OkHttpClientManager.httpPostWithTag(url, tag, JsonStr);
    }

    /**
     * 请使用带TAG的post方法代替
     *
     * @deprecated
     */
    @Deprecated
    public static RequestResult httpPost(String url, String JsonStr) {
        return OkHttpClientManager.httpPost(url, JsonStr);
    }

    /**
     * get请求
     */
    public static RequestResult doGetInSameThread(String urlStr) {
        // Makes at most two attempts. For example, if the first call returns 500, errorTimes is 0,
        // so one retry runs and errorTimes becomes 1; if that also fails, the loop breaks and the
        // second result is returned. This blocks the calling thread for both attempts.
        RequestResult ret_result = httpGet(urlStr);
        int errorTimes = 0;
        while (ret_result.getCode() != 200) {
            if (errorTimes >= 1) {
                break;
            }
            ret_result = httpGet(urlStr);
            errorTimes++;
        }
        return ret_result;
    }

    /**
     * get请求，需要标识，使用线程需要注意
     */
    public static RequestResult doGetInSameThreadWithTag(String urlStr, String tag) {
        // Same two-attempt retry as doGetInSameThread, but through the tagged GET.
        RequestResult ret_result = httpGetWithTag(urlStr, tag);
        int errorTimes = 0;
        while (ret_result.getCode() != 200) {
            if (errorTimes >= 1) {
                break;
            }
            ret_result = httpGetWithTag(urlStr, tag);
            errorTimes++;
        }
        return ret_result;
    }

    /**
     * post请求
     */
    public static RequestResult doPostInSameThread(String urlStr,
                                                   String postString) {
        // Same two-attempt retry, resending the same body through the untagged POST.
        RequestResult ret_result = httpPost(urlStr, postString);
        int errorTimes = 0;
        while (ret_result.getCode() != 200) {
            if (errorTimes >= 1) {
                break;
            }
            ret_result = httpPost(urlStr, postString);
            errorTimes++;
        }
        return ret_result;
    }

    /**
     * post请求，需要标识，使用线程需要注意
     */
    public static RequestResult doPostInSameThreadWithTag(String urlStr, String tag,
                                                          String postString) {
        // Same two-attempt retry through the tagged POST.
        RequestResult ret_result = httpPostWithTag(urlStr, tag, postString);
        int errorTimes = 0;
        while (ret_result.getCode() != 200) {
            if (errorTimes >= 1) {
                break;
            }
            ret_result = httpPostWithTag(urlStr, tag, postString);
            errorTimes++;
        }
        return ret_result;
    }

    /**
     * 网络访问回调
     *
     */
    public interface TaskCallback {
        /**
         * Receives the requested URL, the status or error code, and the body text, or "error" on
         * the async OkHttp paths.
         */
        void callback(String url, int code, String result);
    }

    /**
     * 开启任务，get方式
     *
     * @param url          请求地址
     * @param ajaxCallback 回调
     * @deprecated
     */
    @Deprecated
    public static void doGet(final String url,
                             final TaskCallback ajaxCallback) {
        // Errors reported through onError are passed on as the error code with the text "error".
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                OkHttpClientManager.httpGet(url, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        ajaxCallback.callback(url, errorCode,
                                "error");
                    }

                    @Override
                    public void onRequestResult(Call call, RequestResult result) {
                        ajaxCallback.callback(url, result.getCode(),
                                result.getResult());
                    }
                });

            }
        });
    }

    /**
     * 开启任务，get方式，带tag
     *
     * @param url          请求地址
     * @param ajaxCallback 回调
     */
    public static void doGetWithTag(final String url, final String tag,
                                          final TaskCallback ajaxCallback) {
        // Returns at once; the request starts on a pool thread and the callback fires from
        // OkHttpClientManager's result handling.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                // Errors reported through onError are passed on as the error code with the text
                // "error".
                OkHttpClientManager.httpGetWithTag(url, tag, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        ajaxCallback.callback(url, errorCode,
                                "error");
                    }

                    @Override
                    public void onRequestResult(Call call, RequestResult result) {
                        ajaxCallback.callback(url, result.getCode(),
                                result.getResult());
                    }
                });

            }
        });
    }

    /**
     * 开启任务，post方式
     *
     * @param url          请求地址
     * @param params       请求参数，JSONString类型
     * @param ajaxCallback 回调
     * @deprecated
     */
    @Deprecated
    public static void doPost(final String url, final String params,
                              final TaskCallback ajaxCallback) {
        // Returns at once; the callback gets the code and body on success, or the error code with
        // "error" on failure.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                // Errors reported through onError are passed on as the error code with the text
                // "error".
                OkHttpClientManager.httpPost(url, params, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        ajaxCallback.callback(url, errorCode,
                                "error");
                    }

                    @Override
                    public void onRequestResult(Call call, RequestResult result) {
                        ajaxCallback.callback(url, result.getCode(),
                                result.getResult());
                    }
                });
            }
        });
    }

    /**
     * 开启任务，post方式，带tag
     *
     * @param url          请求地址
     * @param params       请求参数，JSONString类型
     * @param ajaxCallback 回调
     */
    public static void doPostWithTag(final String url, final String tag, final String params,
                                           final TaskCallback ajaxCallback) {
        // Returns at once after queueing the tagged POST on the shared pool.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                // As in the other async variants, errors are passed on as the error code with the
                // text "error".
                OkHttpClientManager.httpPostWithTag(url, tag, params, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int errorCode) {
                        ajaxCallback.callback(url, errorCode,
                                "error");
                    }

                    @Override
                    public void onRequestResult(Call call, RequestResult result) {
                        ajaxCallback.callback(url, result.getCode(),
                                result.getResult());
                    }
                });
            }
        });
    }

    /**
     * 开启任务，get方式(线程中调用)
     *
     * @param url          请求地址
     * @param ajaxCallback 回调
     * @deprecated
     */
    @Deprecated
    public static void doGetInThread(final String url,
                                     final TaskCallback ajaxCallback) {
        // Unlike doGet, this runs the blocking two-attempt GET on a pool thread and calls the
        // callback on that same thread with the last result.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                RequestResult result = doGetInSameThread(url);
                ajaxCallback.callback(url, result.getCode(),
                        result.getResult());
            }
        });
    }

    /**
     * 开启任务，get方式(线程中调用), 带tag
     *
     * @param url          请求地址
     * @param ajaxCallback 回调
     */
    public static void doGetInThreadWithTag(final String url, final String tag,
                                                  final TaskCallback ajaxCallback) {
        // Runs the tagged two-attempt GET on a pool thread, then calls back on that thread.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                RequestResult result = doGetInSameThreadWithTag(url, tag);
                ajaxCallback.callback(url, result.getCode(),
                        result.getResult());
            }
        });
    }

    /**
     * 开启任务，post方式(线程中调用)
     *
     * @param url          请求地址
     * @param params       请求参数，JSONString类型
     * @param ajaxCallback 回调
     * @deprecated
     */
    @Deprecated
    public static void doPostInThread(final String url, final String params,
                                      final TaskCallback ajaxCallback) {
        // Runs the untagged two-attempt POST on a pool thread, then calls back on that thread with
        // the final code and body.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                RequestResult result = doPostInSameThread(url, params);
                ajaxCallback.callback(url, result.getCode(),
                        result.getResult());
            }
        });
    }

    /**
     * 开启任务，post方式(线程中调用)， 带tag
     *
     * @param url          请求地址
     * @param params       请求参数，JSONString类型
     * @param ajaxCallback 回调
     */
    public static void doPostInThreadWithTag(final String url, final String tag, final String params,
                                                   final TaskCallback ajaxCallback) {
        // Runs the tagged two-attempt POST on a pool thread, then calls back on that thread.
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                RequestResult result = doPostInSameThreadWithTag(url, tag, params);
                ajaxCallback.callback(url, result.getCode(),
                        result.getResult());
            }
        });
    }
}
