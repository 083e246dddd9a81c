/*
 * Builds the request that reports the AF id to the server at UrlConfig's AF id URL, with the user
 * token, the product id and the AF id. The AF id goes along only when it differs from the id last
 * stored in shared preferences. markAfIdSent writes that stored id, and isAfIdChanged compares
 * against it. Without a user id in the controller config no parameters are built.
 */
package com.zaltavik.analysis.basicdata.afid;

import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AfIdRequest extends AsyncHttpRequest {
    private static String tokenKey = "token";
    private static String pidKey = "pid";
    private static String afidKey = "afid";

    /**
     * Set by the constructor; a null or empty id is treated as unchanged, so it is never sent.
     */
    private String afId = "";

    public AfIdRequest(String afId) {
        this.afId = afId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getAfIdUrl();
    }

    @Override
    public Map getParams() {
        ConcurrentHashMap map = new ConcurrentHashMap();
        String userId = AnalysisController.getInstance().getConfig().userId;
        if (TextUtils.isEmpty(userId)) {
            Logger.logError(" please call setAFid after initializing TASDK");
            // Returns null instead of a map when no user id is set yet.
            return null;
        }
        addParam(map, tokenKey, userId);
        addParam(map, pidKey, AnalysisController.getInstance().getConfig().productId);
        // The new AF id is sent until the server has answered a request (markAfIdSent), so a
        // retry or a later request carries it until then.
        if (isAfIdChanged(afId)) {
            addParam(map, afidKey, afId);
        }
        return map;
    }

    // Stores the id as sent; a later request with the same id leaves it out.
    public void markAfIdSent() {
        if (!TextUtils.isEmpty(afId)) {
            SharedPrefs.putString(ValueLoader.AF_ID_KEY, afId);
        }
    }

    /**
     * Example: stored "a1" and afId "a1" gives false; nothing stored and afId "a1" gives true.
     */
    private boolean isAfIdChanged(String afId) {
        if (TextUtils.isEmpty(afId)) {
            return false;
        }
        String storedAfId = SharedPrefs.getString(ValueLoader.AF_ID_KEY);
        return storedAfId == null || !storedAfId.equals(afId);
    }

    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public String getHeaderValue() {
        return DeviceInfo.getAppSign(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean shouldRetry() {
        // Allows a retry while getRetryCount is 0, 1 or 2 and sync is on; at 3 it stops.
        return this.getRetryCount() < 3 && AnalysisController.getInstance().isSyncEnabled();
    }
}
