/*
 * Builds the signed pay-user-layer report request. getParams creates a new map on each call
 * holding the event key, user, product, stored ad ID, platform, SDK version, access key, a random
 * UUID nonce, the current millisecond timestamp and the network type. buildSign then signs all of
 * those and the result is added as "sign". Because the nonce and timestamp differ on each call,
 * every call yields a different signature.
 */
package com.zaltavik.analysis.basicdata.payuserlayer;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.SignUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户付费层级参数构建器
 * <p>
 * 负责构建用户付费层级上报的参数
 * 继承自AsyncHttpRequest
 */
public class PayUserLayerParams extends AsyncHttpRequest {
    // 参数key常量
    private static String tokenKey = "token";
    private static String ubtKeysKey = "ubt_keys";
    private static String productIdKey = "product_id";
    private static String sdkVersionKey = "sdk_ver";
    private static String pfKey = "pf";

    // 返回付费用户层级上报的URL
    @Override
    public String getUrl() {
        return UrlConfig.getPayUserLayerUrl();
    }

    // 构建并返回请求参数Map
    @Override
    public Map getParams() {
        // A new map per call gives each request its own nonce and timestamp.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        // 用户付费层级上报事件标识
        addParam(params, ubtKeysKey, "PAY_USER_LAYER_OUT_V1");

        // 添加访问令牌
        addParam(params, tokenKey, AnalysisController.getInstance().getConfig().userId);

        // 添加产品ID
        addParam(params, productIdKey, AnalysisController.getInstance().getConfig().productId);

        // 添加广告ID
        String adid = SharedPrefs.getString(ValueLoader.PREF_AD_ID);
        addParam(params, ValueLoader.KEY_AD_ID, adid);

        // 添加平台标识
        addParam(params, pfKey, ValueLoader.VALUE_PF);

        // 添加SDK版本
        addParam(params, sdkVersionKey, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));

        // 添加密钥标识
        addParam(params, "access_key", ValueLoader.ACCESS_KEY_VALUE);

        // 添加随机串
        String nonce = UUID.randomUUID().toString();
        addParam(params, "nonce", nonce);

        // 添加时间戳
        long time = System.currentTimeMillis();
        addParam(params, "timestamp", "" + time);

        // 添加网络类型
        String networkType = String.valueOf(DeviceUtils.getNetworkType(AnalysisController.getInstance().getContext()));
        addParam(params, ValueLoader.KEY_NET_TYPE, networkType);

        // 添加签名:将请求参数字典里的所有键值对按key字典顺序排序后计算
        String sign = buildSign(params);
        addParam(params, "sign", sign);

        return params;
    }

    // 返回包名
    @Override
    public String getHeaderValue() {
        Context context = AnalysisController.getInstance().getContext();
        return DeviceInfo.getPackageName(context);
    }

    /**
     * 设置是否允许重试
     * <p>
     * 允许最多3次重试，并且SDK上报功能处于启用状态
     */
    @Override
    public boolean shouldRetry() {
        return getRetryCount() < 3 && AnalysisController.getInstance().isReportEnabled();
    }

    // 构建签名字符串
    private static String buildSign(Map<String, String> params) {
        try {
            // 获取参数key集合并排序
            TreeMap paramMap = new TreeMap(params);
            Map<String, String> signParamsMap = new LinkedHashMap(paramMap);
            // The secret key goes only into this signing copy and never into the params map that
            // is sent.
            signParamsMap.put("secret_key", ValueLoader.SECRET_KEY_VALUE);
            String signString = SignUtils.buildSignString(signParamsMap);
            // If SignUtils yields an empty string, the sign field is sent as "" rather than as a
            // digest of nothing.
            if (TextUtils.isEmpty(signString)) {
                return "";
            }
            // The digest is upper-cased before use.
            return DeviceUtils.digest(signString).toUpperCase();
        } catch (Throwable th) {
        }
        // Any exception during signing also yields "", so getParams still returns a map.
        return "";
    }

    @Override
    public boolean isAltAccept() {
        return true;
    }

    public boolean isCacheEnabled() {
        return false;
    }
}
