/*
 * Runs one HTTP request on a thread pool shared by every subclass and hands the outcome to a
 * ResponseCallback. A subclass supplies the URL, query parameters, POST body, token header and
 * retry rule. startRequest sets the running flag and queues a PosterTask. That task builds the
 * URL, sends the request, reads the body of a 200 reply, and then calls onResponse, starts itself
 * again, or calls onError. run clears the running flag before it reports or restarts, so the same
 * instance can be started again once a run has finished.
 */
package com.zaltavik.analysis.basicdata;

import android.text.TextUtils;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.base64.MapFormatter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base for HTTP request tasks that run on a shared thread pool and report to a ResponseCallback
 */
public abstract class BasePosterTask {
    /**
     * Holds the body of the last 200 reply this instance read. It stays empty when the status is
     * not 200 or reading failed. The end of run tests it to choose between success and error.
     */
    String responseBody = "";
    /**
     * startRequest sets this and markStopped clears it. While it is true, startRequest returns
     * without queuing another run.
     */
    private boolean running;
    /**
     * Goes up once for each retry that run starts. getRetryCount exposes it.
     */
    private int retryCount;
    /**
     * May be null. Each place in run that calls the callback checks for null first.
     */
    private ResponseCallback callback;
    /**
     * One run of the request. startRequest makes a new instance each time, so url and map start as
     * null on every run.
     */
    private class PosterTask implements Runnable {
        URL url = null;
        /**
         * Kept after the URL is built so the verbose log can print the parameters a second time
         * after the response.
         */
        Map map = null;
        @Override
        public void run() {
            // A body read by an earlier run of this task is not this run's answer.
            responseBody = "";
            String strUrl = getUrl();
            // An empty URL from getUrl ends the run at once with onError code -400. getParams is
            // not called in that case.
            if (TextUtils.isEmpty(strUrl)) {
                markStopped();
                if (callback != null) {
                    callback.onError("url is null", -400);
                }
                return;
            }
            // getParams and getUrl are called on the pool thread, not on the thread that called
            // startRequest.
            try {
                map = getParams();
                // A null map stops the run unless the subclass accepts null params. This stop
                // calls neither onResponse nor onError.
                if (map != null || isNullParamsAccepted()) {
                    // The device id is added only to a non-empty map that lacks the key. A null or
                    // empty map gets no device id.
                    if (map != null && map.size() > 0 && !map.containsKey(ValueLoader.KEY_DEVICE_ID)) {
                        putParam(map, ValueLoader.KEY_DEVICE_ID, DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext()));
                    }
                    // Parameters go into the query string for GET and for POST alike. The POST
                    // body comes separately from getBody.
                    strUrl = buildUrl(map, strUrl);
                    if (ALYSDKConstant.sVerboseLog) {
                        Logger.logDebug("PosterTask urlStr: " + strUrl);
                        Logger.logDebug("PosterTask param: " + MapFormatter.format(map));
                    }
                    url = new URL(strUrl);
                } else {
                    markStopped();
                    if (ALYSDKConstant.sVerboseLog) {
                        Logger.logDebug("PosterTask fail: map is null");
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // url stays null when building it threw above. The run then stops and reports it as
            // onError with code -400.
            if (url == null) {
                markStopped();
                if (ALYSDKConstant.sVerboseLog) {
                    Logger.logDebug("PosterTask fail: url is null");
                }
                if (callback != null) {
                    callback.onError("url is null", -400);
                }
                return;
            }

            HttpURLConnection conn = null;
            // Stays 0 when no status was received. In that case 0 is the code passed to onError.
            int resultCode = 0;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 25 s and each read up to 15 s. A timeout lands in the
                // catch below, with resultCode still 0 if no status had been read.
                conn.setConnectTimeout(25 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setUseCaches(false);
                conn.setRequestMethod(isPost() ? "POST" : "GET");
                // Redirects are not followed. Only a 200 reply has its body read, so a 3xx status
                // ends in the retry or error branch.
                conn.setInstanceFollowRedirects(false);
                if (isPost()) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_CONTENT_TYPE, ValueLoader.CONTENT_TYPE_DEFAULT);
                } else {
                    conn.setDoOutput(false);
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_CONTENT_TYPE, ValueLoader.CONTENT_TYPE_DEFAULT);
                }
                conn.setRequestProperty(ValueLoader.HEADER_KEY_CLIENT, ValueLoader.HEADER_VALUE_CLIENT);
                conn.setRequestProperty(ValueLoader.HEADER_KEY_SIGNATURE, ValueLoader.HEADER_VALUE_SIGNATURE);
                // An empty token is logged but is not sent as a header.
                String headerValue = getHeaderValue();
                if (ALYSDKConstant.sVerboseLog) {
                    Logger.logDebug(ValueLoader.HEADER_KEY_TOKEN + ": " +headerValue);
                }
                if (!TextUtils.isEmpty(headerValue)) {
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_TOKEN,headerValue);
                }
                if (isPost()) {
                    // Body
                    String strBody = getBody();
                    // getBody must not return null. Otherwise getBytes throws, the catch below
                    // takes it, and the run ends as a failure with resultCode 0.
                    OutputStream outputStream = conn.getOutputStream();
                    outputStream.write(strBody.getBytes("UTF-8"));
                    outputStream.close();
                }
                // Response
                resultCode = conn.getResponseCode();
                if (ALYSDKConstant.sVerboseLog) {
                    Logger.logDebug("PosterTask http url: " + url);
                    Logger.logDebug("PosterTask http method: " + (isPost() ? "POST" : "GET"));
                    Logger.logDebug("PosterTask http param: " + buildUrl(map, ""));
                }
                if (ALYSDKConstant.sVerboseLog) {
                    Logger.logDebug("PosterTask http code: " + resultCode);
                }
                if (resultCode == HttpURLConnection.HTTP_OK) { //HTTP 200
                    // The stream is read to its end into memory. ByteArrayOutputStream.toString()
                    // decodes it with the platform default charset.
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    responseBody = out.toString();
                    inputStream.close();
                    out.close();
                }
            } catch (Exception e) {
                if (ALYSDKConstant.sVerboseLog) {
                    Logger.logDebug("PosterTask exception: " + e);
                }
                e.printStackTrace();
            } finally {
                // disconnect is wrapped so that a null conn, left when openConnection threw, does
                // not throw out of run.
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // responseBody is reset at the start of run and filled only for a 200 reply. A
            // non-empty body therefore always means status 200.
            if (!TextUtils.isEmpty(responseBody)) {
                if (callback != null) {
                    callback.onResponse(responseBody, resultCode);
                }
                markStopped();
            } else if (resultCode == HttpURLConnection.HTTP_OK && isEmptyBodyAccepted()) {
                if (callback != null) {
                    callback.onResponse(responseBody, resultCode);
                }
                markStopped();
            } else {
                // The flag is cleared before startRequest so that its running check lets the retry
                // through. The retry runs as a new PosterTask on the pool, and the callback hears
                // only the final outcome.
                if (shouldRetry()) {
                    incrementRetryCount();
                    markStopped();
                    startRequest();
                } else {
                    markStopped();
                    if (callback != null) {
                        // onError gets an empty message and the HTTP status. For example, a 500
                        // reply gives onError("", 500), and a failed connection gives onError("",
                        // 0).
                        callback.onError("", resultCode);
                    }
                }
            }
        }
    }

    // Override the method below if you want to empty body to be a success response
    public boolean isEmptyBodyAccepted() {
        return false;
    }

    // Whether the request may go on when getParams() returns null
    public boolean isNullParamsAccepted() { return false; }

    /**
     * Read at the start of each run. A null or empty result ends the run with onError -400.
     */
    public abstract String getUrl();

    /**
     * The returned map is changed in place, because putParam may add the device id to it. buildUrl
     * casts its keys and values to String.
     */
    public abstract Map getParams();

    /**
     * Called only for POST. The result is sent encoded as UTF-8.
     */
    public abstract String getBody();

    // return the header value for ValueLoader.HEADER_KEY_TOKEN
    public abstract String getHeaderValue();

    /**
     * Determines if a failed request should be resent.
     */
    public abstract boolean shouldRetry();

    // Override the method below to set http method to Get, default is Post
    public boolean isPost() {
        return true;
    }

    /**
     * Starts a request.
     */
    public void startRequest() {
        if (isRunning()) {
            // Already running
            return;
        }

        running = true;

        // Creates, on first use, the one pool shared by all tasks. The null check is repeated
        // inside the class lock. A cached pool makes threads as needed and reuses idle ones.
        if (executor == null) {
            synchronized (BasePosterTask.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        // Returns at once. The outcome arrives later through the callback, on a pool thread.
        executor.execute(new PosterTask());
        if (ALYSDKConstant.sDebugLog) {
            Logger.logDebug("startRequest...");
        }
    }

    /**
     * run reads this field when it reports, so a callback set here also applies to a run already
     * queued.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private void markStopped() {
        running = false;
    }

    /**
     * Null maps, empty keys and null values are skipped without notice. An existing key is
     * overwritten.
     */
    public void putParam(Map<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Joins the pairs as URL-encoded key=value in the map's iteration order, and a null value
     * becomes an empty value. With an empty base, only the pairs are returned. Otherwise they
     * follow '?', or '&' when the base already contains '?'. For example, {a=1, b=x y} on base
     * "/p" gives "/p?a=1&b=x+y".
     */
    private String buildUrl(Map params, String base_url) {
        if (params == null) {
            return base_url;
        }
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                if (builder.length() > 0) {
                    builder.append('&');
                }
                if (value == null) {
                    value = "";
                }
                // UTF-8 is a charset every Java platform must support, so the ignored exception
                // does not occur.
                try {
                    builder.append(URLEncoder.encode(key, "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException ignore) {
                }
            }
            String result;
            if (base_url.isEmpty()) {
                result = builder.toString();
            } else {
                if (base_url.contains("?")) {
                    result = base_url + "&" + builder.toString();
                } else {
                    result = base_url + "?" + builder.toString();
                }
            }
            return result;
        }
        return base_url;
    }

    /**
     * Shared by every subclass and instance. It is created on the first startRequest.
     */
    private static ExecutorService executor;

    public boolean isRunning() {
        return running;
    }
}
