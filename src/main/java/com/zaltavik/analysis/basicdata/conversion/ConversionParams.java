/*
 * Builds the request that reports a conversion event. getUrl supplies the endpoint, getParams
 * assembles a new map of query fields on every call, and getBody returns the string given to the
 * constructor unchanged. The fields come from the AnalysisController singleton's config, an ad ID
 * previously stored in SharedPrefs, and SDK constants. getHeaderValue returns the host app's
 * package name, and shouldRetry limits retries by attempt count and by the global report switch.
 */
package com.zaltavik.analysis.basicdata.conversion;

import android.content.Context;

import com.zaltavik.analysis.basicdata.BasePosterTask;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转化推送的参数构建器
 * <p>
 * 负责构建转化事件上报请求的参数
 * 继承自BasePosterTask
 */
public class ConversionParams extends BasePosterTask {
    // 构建参数的key常量
    private static String tokenKey = "token";
    private static String ubtKeysKey = "ubt_keys";
    private static String productIdKey = "product_id";
    private static String sdkVersionKey = "sdk_ver";
    private static String pfKey = "pf";
    // 请求体内容
    private String body;

    /**
     * 构造函数
     *
     * @param body 请求的body
     */
    public ConversionParams(String body) {
        this.body = body;
    }

    // 返回转化事件上报的URL
    @Override
    public String getUrl() {
        return UrlConfig.getConversionUrl();
    }

    // 构建并返回请求参数Map
    @Override
    public Map getParams() {
        // A new map is built on each call, so the user id, product id and stored ad ID are read
        // again each time rather than kept. ConcurrentHashMap rejects null values, so how a null
        // config value is handled rests on putParam.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

        // 添加转化-用户数据事件常量
        putParam(params, ubtKeysKey, "SCTYPE_CAMPAIGN_OUT");

        // 添加访问令牌
        putParam(params, tokenKey, AnalysisController.getInstance().getConfig().userId);

        // 添加产品ID
        putParam(params, productIdKey, AnalysisController.getInstance().getConfig().productId);

        // 添加广告ID
        String adid = SharedPrefs.getString(ValueLoader.PREF_AD_ID);
        // The ad ID is read from SharedPrefs rather than from the device, so it is whatever an
        // earlier step stored under PREF_AD_ID.
        putParam(params, ValueLoader.KEY_AD_ID, adid);

        // 添加平台标识
        putParam(params, pfKey, ValueLoader.VALUE_PF);

        // 添加SDK版本
        putParam(params, sdkVersionKey, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));

        // 添加类型标识
        putParam(params, ValueLoader.KEY_TYPE, String.valueOf(1));

        return params;
    }

    // 返回请求体内容
    @Override
    public String getBody() {
        return body;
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
        // Returns true only while the count is below 3 (0, 1 or 2); at a count of 3 it returns
        // false. It also returns false at any count once reporting is disabled.
        return getRetryCount() < 3 && AnalysisController.getInstance().isReportEnabled();
    }

    // 设置是否启用缓存
    public boolean isCacheEnabled() {
        return false;
    }
}
