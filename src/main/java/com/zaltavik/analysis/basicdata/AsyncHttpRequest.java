/*
 * Runs one HTTP request for a subclass on a shared thread pool and reports the outcome to a
 * ResponseCallback. start() marks the instance running and queues a FetchTask, which asks the
 * subclass for URL, parameters and token header, adds a device id to a non-empty parameter map,
 * encodes the map into the query string for GET or a form body for POST, and reads the body of a
 * 200 reply. A non-empty body goes to onResponse, an empty one restarts the request while
 * shouldRetry() agrees, and setup failures report onError with -400. The running flag and retry
 * count belong to the instance and are cleared or bumped on the worker thread.
 */
package com.zaltavik.analysis.basicdata;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.base64.MapFormatter;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.core.AnalysisController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncHttpRequest {

    /**
     * Receives every outcome; when null, results and errors are dropped without notice.
     */
    private ResponseCallback listener;
    /**
     * Counts restarts made by the task; nothing here resets it, so it carries over between start()
     * calls on the same instance.
     */
    private int retryCount;
    /**
     * True from start() until the task finishes; start() checks it so one instance never has two
     * tasks queued.
     */
    private boolean running;
    private class FetchTask implements Runnable {
        @Override
        public void run() {
            // Evaluated on the worker thread, as are getParams() and getHeaderValue().
            final String urlStr = getUrl();

            if(TextUtils.isEmpty(urlStr)) {
                markFinished();
                if(listener != null) {
                    listener.onError("url is null", -400);
                }

                return;
            }

            Map param = null;

            try {
                param = getParams();
                // The device id is added only to a non-empty map that lacks it; an empty map stays
                // empty, and if getParams() throws, param stays null and the null check below
                // decides.
                if (null != param && param.size() > 0) {
                    if (!param.containsKey(ValueLoader.KEY_DEVICE_ID)) {
                        addParam(param, ValueLoader.KEY_DEVICE_ID, DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext()));
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // A null map aborts with onError (code -400) unless the subclass allows null params.
            if(param == null && allowsNullParams() == false) {
                markFinished();
                if(ALYSDKConstant.sHttpDebugLog) {
                    Logger.logDebug("GetterTask fail: map is null");
                }
                if(listener != null) {
                    listener.onError("map is null", -400);
                }

                return;
            }

            String url = urlStr;
            // GET appends the encoded params to the URL; POST keeps the URL as given and writes
            // the params as the body further down.
            if(isPost() == false) {
                url = buildUrl(param, urlStr);
            }

            if(ALYSDKConstant.sHttpDebugLog) {
                Logger.logDebug("GetterTask urlStr: " + url);
                Logger.logDebug("GetterTask param: " + MapFormatter.format(param));
            }

            URL netUrl = null;
            try {
                netUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // A malformed URL is caught above and leaves netUrl null, which lands here.
            if(netUrl == null) {
                markFinished();
                if(ALYSDKConstant.sHttpDebugLog) {
                    Logger.logDebug("GetterTask fail: url is null");
                }
                if(listener != null) {
                    listener.onError("url is null", -400);
                }

                return;
            }

            int code = 0;
            String content = "";
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) netUrl.openConnection();
                // Connect timeout 25 s, read timeout 15 s; redirects are not followed, so a 3xx
                // reply keeps content empty and goes to the retry or error path.
                conn.setConnectTimeout(25000);
                conn.setReadTimeout(15000);
                conn.setUseCaches(false);

                conn.setRequestMethod((isPost() ? "POST" : "GET"));
                conn.setInstanceFollowRedirects(false);

                if(isPost() == true) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_CONTENT_TYPE, ValueLoader.CONTENT_TYPE_FORM);
                }
                else {
                    conn.setDoOutput(false);

                    if(isAltAccept() == true) {
                       conn.setRequestProperty(ValueLoader.HEADER_KEY_CONTENT_TYPE, ValueLoader.CONTENT_TYPE_ALT);
                    }
                    else {
                        conn.setRequestProperty(ValueLoader.HEADER_KEY_CONTENT_TYPE, ValueLoader.CONTENT_TYPE_DEFAULT);
                    }
                }

                    // Client and signature headers are sent on every request, GET or POST.
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_CLIENT, ValueLoader.HEADER_VALUE_CLIENT);
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_SIGNATURE, ValueLoader.HEADER_VALUE_SIGNATURE);

                String headerValue = getHeaderValue();

                if (ALYSDKConstant.sHttpDebugLog) {
                    Logger.logDebug(ValueLoader.HEADER_KEY_TOKEN + ": " + headerValue);
                }

                // The token header is omitted when the subclass returns null or an empty string.
                if(!TextUtils.isEmpty(headerValue)){
                    conn.setRequestProperty(ValueLoader.HEADER_KEY_TOKEN,  headerValue);
                }
                if(isPost() == true) {
                    OutputStream os = conn.getOutputStream();
                    // An empty base URL makes buildUrl return the bare pairs, e.g. "a=1&b=2"; a
                    // null map yields an empty body.
                    os.write(buildUrl(param, "").getBytes("UTF-8"));
                    os.close();
                }

                // Only a 200 reply has its body read; any other code leaves content empty.
                code = conn.getResponseCode();

                if(ALYSDKConstant.sHttpDebugLog) {
                    Logger.logDebug("GetterTask http code: " + code);
                }

                if(code == HttpURLConnection.HTTP_OK){
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int i = -1;
                    while ((i = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, i);
                    }
                    // Decoded with the platform default charset, not the UTF-8 used for the
                    // request.
                    content = baos.toString();
                    inputStream.close();
                    baos.close();
                }
            }
            catch (Exception e) {
                // Code stays 0 if the failure came before a response, and that 0 is what onError
                // receives when no retry happens.
                Logger.logDebug("GetterTask exception: " + e);
                e.printStackTrace();
            }
            finally {
                try {
                    conn.disconnect();
                }
                catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            if(TextUtils.isEmpty(content) == false) {
                // Cleared before the listener runs, so that it can restart the request.
                markFinished();
                if(listener != null) {
                    listener.onResponse(content, code);
                }
            }
            else {
                // Unlike the branch above, the listener runs before markFinished, so a start()
                // called from inside this callback returns early because running is still true.
                if(code == HttpURLConnection.HTTP_OK && isEmptyOk()) {
                    if (listener != null) {
                        listener.onResponse(content, code);
                    }

                    markFinished();
                }
                else {
                    // markFinished must come before start(), or start() would see running and do
                    // nothing; the new task runs on the pool while this one ends.
                    if (shouldRetry()) {
                        incrementRetry();
                        markFinished();
                        start();
                    }
                    else {
                        markFinished();

                        if (listener != null) {
                            listener.onError("", code);
                        }
                    }
                }
            }
        }
    };

    /**
     * Subclasses return true to accept a 200 reply with an empty body as success instead of
     * retrying.
     */
    public boolean isEmptyOk() {
        return false;
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    /*
     * Just a simple retry counter for this single request
     */
    public void incrementRetry() {
        // The task calls this just before each restart, so shouldRetry() sees how many restarts
        // have already happened.
        retryCount++;
    }

    /*
     * Return the number of retry's on this request
     */
    public int getRetryCount() {
        return retryCount;
    }

    private void markFinished() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private static ExecutorService executor;
    /**
     * Starts the fetch
     */
    public void start() {
        // A second start() while a task is pending or running has no effect.
        if (isRunning()) {
            return;
        }

        running = true;
        // One lazily created static pool is shared by every instance and subclass; a cached pool
        // adds threads as needed, so concurrent requests do not queue behind each other.
        if(executor == null) {
            synchronized (AsyncHttpRequest.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        FetchTask task = new FetchTask();
        executor.execute(task);

        if(ALYSDKConstant.sDebugLog) {
            Logger.logDebug("startRequest...");
        }
    }

    /**
     * Derived classes implement this to indicate if null params are ok
     * @return true if the request may be sent without params
     */
    public boolean allowsNullParams() { return false; }

    /**
     * Chooses the alternate content-type header only for GET; POST always sends the form type.
     */
    public boolean isAltAccept() {
        return false;
    }

    public boolean isPost() {
        return false;
    }

    /**
     * Skips a null map, an empty or null key and a null value; an empty-string value is still
     * stored.
     */
    public void addParam(Map<String, String> map, String key, String value) {
        if(map == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }

        map.put(key, value);
    }

    /**
     * Example: map {a=1, b="x y"} with url "/p" gives "/p?a=1&b=x+y", with "/p?z=2" gives
     * "/p?z=2&a=1&b=x+y"; pair order follows the map's iteration, a null value becomes "a=", and
     * an empty map still appends "?" to a non-empty url.
     */
    private String buildUrl(Map map, String url) {
        if(map == null) {
            return url;
        }

        if(map != null) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator = map.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = (String)map.get(key);

                if (sb.length() > 0) {
                    sb.append('&');
                }

                value = value == null ? "" : value;

                try {
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException uee) {

                }
            }

            String param = sb.toString();
            String ret = "";

            if(url.isEmpty()) {
                ret = param;
            }
            else {
                if(url.contains("?")) {
                    ret = url + "&" + param;
                }
                else {
                    ret = url + "?" + param;
                }
            }

            return ret;
        }
        else {
            return url;
        }
    }

    /**
     * Consulted only when no usable body came back, after the HTTP call or its failure.
     */
    public abstract boolean shouldRetry();
    public abstract String getUrl();
    public abstract Map getParams();
    public abstract String getHeaderValue();
}
