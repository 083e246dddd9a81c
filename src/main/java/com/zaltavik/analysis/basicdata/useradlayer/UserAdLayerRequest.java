/*
 * Builds a signed request to the user ad layer URL. getParams collects the token, the product id,
 * the stored AF id, the platform, the SDK version code and the access key. It also adds a random
 * nonce, the current millisecond timestamp and the device id, then a sign computed over all of
 * them. Retries are limited as in AfIdRequest: fewer than three earlier tries, and only while sync
 * is on.
 */
package com.zaltavik.analysis.basicdata.useradlayer;

import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.SignUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserAdLayerRequest extends AsyncHttpRequest {
    private static String tokenKey = "token";
    private static String productIdKey = "product_id";
    private static String sdkVerKey = "sdk_ver";
    private static String pfKey = "pf";

    @Override
    public String getUrl() {
        return UrlConfig.getUserAdLayerUrl();
    }

    @Override
    public Map getParams() {
        ConcurrentHashMap map = new ConcurrentHashMap();
        addParam(map, tokenKey, AnalysisController.getInstance().getConfig().userId);
        addParam(map, productIdKey, AnalysisController.getInstance().getConfig().productId);
        // Reads the id saved by AfIdRequest.markAfIdSent; before any AF id has been sent it may be
        // absent.
        String storedId = SharedPrefs.getString(ValueLoader.AF_ID_KEY);
        addParam(map, ValueLoader.KEY_AF_ID, storedId);
        addParam(map, pfKey, ValueLoader.VALUE_PF);
        addParam(map, sdkVerKey, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
        addParam(map, "access_key", ValueLoader.ACCESS_KEY_VALUE);
        // The nonce and timestamp differ on each call, so every call to getParams yields a new
        // sign.
        addParam(map, "nonce", UUID.randomUUID().toString());
        addParam(map, "timestamp", "" + System.currentTimeMillis());
        addParam(map, ValueLoader.KEY_DEVICE_ID, DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext()));
        // Must stay the last parameter added, since generateSign only covers entries already in
        // the map.
        addParam(map, "sign", generateSign(map));
        return map;
    }

    @Override
    public String getHeaderValue() {
        return DeviceInfo.getAppSign(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean shouldRetry() {
        return this.getRetryCount() < 3 && AnalysisController.getInstance().isSyncEnabled();
    }

    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isAltAccept() {
        return true;
    }

    // Sorted params followed by the secret key, digested and upper-cased.
    private static String generateSign(Map<String, String> map) {
        try {
            // Sorting by key makes the sign string independent of ConcurrentHashMap iteration
            // order; for example, token, nonce and pf become nonce, pf, token.
            Map<String, String> sortedMap = new TreeMap<>(map);
            // The LinkedHashMap keeps that sorted order and puts secret_key after every sorted
            // key, not in alphabetical place.
            LinkedHashMap<String, String> stringMap = new LinkedHashMap<>(sortedMap);
            // The secret goes only into this copy, so the sign covers it but the sent parameters
            // do not contain it.
            stringMap.put("secret_key", ValueLoader.SECRET_KEY_VALUE);
            String signString = SignUtils.buildSignString(stringMap);
            if (TextUtils.isEmpty(signString)) {
                return "";
            } else {
                return DeviceUtils.digest(signString).toUpperCase();
            }
        } catch (Throwable e) {
            // Any failure while signing yields an empty sign instead of an exception from
            // getParams.
            return "";
        }
    }
}
