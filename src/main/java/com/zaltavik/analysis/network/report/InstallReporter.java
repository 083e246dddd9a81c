/*
 * Sends a report payload to the log endpoint as an HTTP POST, with identifying query parameters
 * drawn from the controller's config, device utilities and a stored preference. sendReport needs
 * an app id, gets its parameters from buildParams, URL-encodes them onto the log URL, writes the
 * payload, and then reads the reply. A send counts as successful only when the status is 200 and
 * the JSON reply has "content" equal to "ok". Every failure on the way returns false instead of
 * throwing.
 */
package com.zaltavik.analysis.network.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class InstallReporter {
    private static List<String> firstList;
    private static List<String> secondList;
    private static final boolean ENABLED = false;
    public static List<String> getSecondList(){
        return secondList;
    }
    public static List<String> getFirstList(){
        return firstList;
    }
    private static Map buildParams(){
        // ConcurrentHashMap refuses null values, which is why every entry goes through
        // putIfPresent. Its iteration order, not the order of these puts, fixes the order of the
        // query parameters.
        Map<String, String> params = new ConcurrentHashMap<String, String>();
        putIfPresent(params, ValueLoader.KEY_APP_ID, AnalysisController.getInstance().getConfig().appId);
        String appKey = AnalysisController.getInstance().getConfig().appKey;
        int sdkType = AnalysisController.getInstance().getConfig().sdkType;
        String packageName = AnalysisController.getInstance().getConfig().packageName;
        Context context=AnalysisController.getInstance().getContext();
        putIfPresent(params, ValueLoader.KEY_DEVICE_ID, DeviceUtils.getDeviceId(context));
        putIfPresent(params, ValueLoader.KEY_OPEN_ID, DeviceUtils.getOpenId());
        String nativeInstallReport = SharedPrefs.getString(ValueLoader.PREF_KEY_INSTALL_REPORT);
        putIfPresent(params, ValueLoader.KEY_INSTALL_REPORT, nativeInstallReport);
        putIfPresent(params, ValueLoader.KEY_APP_KEY, appKey);
        putIfPresent(params, ValueLoader.KEY_SDK_TYPE, String.valueOf(sdkType));
        putIfPresent(params, ValueLoader.KEY_PACKAGE_NAME, packageName);
        putIfPresent(params, ValueLoader.KEY_CLIENT_VERSION, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
        putIfPresent(params, ValueLoader.KEY_NETWORK_TYPE, String.valueOf(DeviceUtils.getNetworkType(AnalysisController.getInstance().getContext())));
        // The platform parameter is always sent as "1".
        putIfPresent(params, ValueLoader.KEY_PLATFORM, String.valueOf(1));
        putIfPresent(params, ValueLoader.KEY_CHANNEL, DeviceUtils.getChannel(AnalysisController.getInstance().getContext()));
        return params;
    }

    private static void putIfPresent(Map<String, String> targetMap, String key, String value){
        // A null value or an empty key is skipped. An empty value is still kept, because the value
        // is checked only for null.
        if ((targetMap != null) && !TextUtils.isEmpty(key) && (value != null)){
            targetMap.put(key, value);
        }
    }

    public static boolean sendReport(String zipData){
        // Without an app id, the method returns false before any network work.
        if(TextUtils.isEmpty(AnalysisController.getInstance().getConfig().appId)){
            return false;
        }
        String url = UrlConfig.getLogUrl();
        Map params = buildParams();
        // buildParams always returns a map, so this branch runs on every call that gets this far.
        // For example, entries a=1 and b="x y" encode to "a=1&b=x+y", with the pairs in map order.
        if(params != null){//拼接参数
            StringBuilder sb = new StringBuilder();
            for(Object key : params.keySet()){
                String value = (String)params.get(key);
                if(sb.length() > 0){
                    sb.append('&');
                }
                if(value == null){
                    value = "";
                }
                try {
                    sb.append(URLEncoder.encode((String)key, "UTF-8")).append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }catch (UnsupportedEncodingException e){}
            }
            // For example, a base of ".../log" and parameters "a=1" give ".../log?a=1". If the
            // base already had a query, "&a=1" would be appended instead.
            if(url.contains("?")){
                url = url + "&" + sb.toString();
            }else{
                url = url + "?" + sb.toString();
            }
        }
        URL reportUrl = null;
        try {
            reportUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A URL that fails to parse is reported as failure.
        if(reportUrl==null){
            return false;
        }
        HttpURLConnection urlConnection = null;
        boolean isSuccess = false;
        try {

            urlConnection = (HttpURLConnection) reportUrl.openConnection();
            // Connecting may take up to 25 seconds and each read up to 12 seconds before a timeout
            // exception ends in the catch below.
            urlConnection.setConnectTimeout(25000);
            urlConnection.setReadTimeout(12000);
            urlConnection.setUseCaches(false);// Don't use the cache
            urlConnection.setRequestMethod("POST");// assume a post request
            urlConnection.setInstanceFollowRedirects(false);// Don't follow redirects
            urlConnection.setDoOutput(true);
            // zipData is written as its UTF-8 bytes with no compression done here; these headers
            // are sent exactly as given.
            urlConnection.setRequestProperty("Content-type", "text/plain;application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            Context context = AnalysisController.getInstance().getContext();
            if(context != null){
                urlConnection.setRequestProperty("User-Agent", DeviceInfo.getUserAgent(context));
            }
            OutputStream out = urlConnection.getOutputStream();
            out.write(zipData.getBytes("UTF-8"));
            out.close();
            int responseCode = urlConnection.getResponseCode();
            // Any other status, including a redirect since following is turned off, leaves
            // isSuccess false.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String resultStr = null;
                InputStream in = null;
                ByteArrayOutputStream outStream = null;
                try {
                    in = urlConnection.getInputStream();
                    outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // The body is copied 1024 bytes at a time until read returns -1 at end of
                    // stream.
                    while ((len = in.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    // ByteArrayOutputStream.toString decodes the bytes with the platform default
                    // charset.
                    resultStr = outStream.toString();
                } catch(Exception e){
                    e.printStackTrace();
                } finally{
                    if(in != null){
                        in.close();
                    }
                    if(outStream != null){
                        outStream.close();
                    }
                }
                // For example, {"content":"ok"} yields true, while {"content":"fail"} yields
                // false. Bad JSON or a missing "content" key throws JSONException, which the outer
                // catch turns into false.
                if(!TextUtils.isEmpty(resultStr)){
                    JSONObject json = new JSONObject(resultStr);
                    String returnStr = json.getString("content");
                    if("ok".equals(returnStr)){
                        isSuccess = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                // The connection is released on every path, and any exception from disconnecting
                // is only printed.
                urlConnection.disconnect();
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

}
