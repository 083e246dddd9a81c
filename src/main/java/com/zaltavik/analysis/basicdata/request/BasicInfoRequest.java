/*
 * Fetches basic data from the configured base URL with a GET, sending app id, version code, SDK
 * version code and app key under the channel key, plus the device id the base class adds, with the
 * user agent as token header. Empty replies are retried while the network is connected, up to
 * three times.
 */
package com.zaltavik.analysis.basicdata.request;

import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class BasicInfoRequest extends AsyncHttpRequest{

    private Map<String, String> params;

    @Override
    public boolean shouldRetry() {
        // retryCount 0, 1 and 2 allow a restart; at 3 the error is reported, so at most four
        // attempts are made.
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl();
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @Override
    public Map getParams() {

        // Built once and cached, so retries reuse the same map, device id included; an exception
        // midway leaves a partly filled map that is never rebuilt.
        if(params==null){
            params = new HashMap<String, String>();
            try {
                addParam(params, ValueLoader.KEY_APP_ID, AnalysisController.getInstance().getConfig().appId);
                int version = AnalysisController.getInstance().getConfig().versionCode;
                addParam(params, ValueLoader.KEY_VERSION_CODE, String.valueOf(version));
                addParam(params, ValueLoader.KEY_SDK_TYPE, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
                addParam(params,ValueLoader.KEY_CHANNEL,AnalysisController.getInstance().getConfig().appKey);
            } catch (Throwable e) {

            }
        }

        return params;
    }

    @Override
    public String getHeaderValue() {
        // The user agent string is what the base class sends under the token header key.
        return DeviceInfo.getUserAgent(AnalysisController.getInstance().getContext());
    }

}
