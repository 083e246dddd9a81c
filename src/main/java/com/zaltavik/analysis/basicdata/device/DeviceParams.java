/*
 * Builds the device-information report. getParams builds the parameter map on its first call and
 * keeps it in the params field. The map holds plain fields (device id, MAC, open id, signature,
 * config version, network type, product id, and GAID when it is present) plus one encoded JSON
 * field. That JSON carries hardware, build and locale details only when privacyDisabled is false,
 * and always carries the timezone. Later calls reuse the stored map and only fetch the device id
 * again when it is missing or equals "__". getHeaderValue returns the package name, and
 * shouldRetry allows up to six attempts while reporting is enabled.
 */
package com.zaltavik.analysis.basicdata.device;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.base64.CryptoUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @description 设备信息参数构建器 负责收集和构建设备相关信息用于上报
 */
public class DeviceParams extends AsyncHttpRequest {

    // 请求参数Map
    private Map params;

    /**
     * 获取设备信息上报的URL
     */
    @Override
    public String getUrl() {
        return UrlConfig.getDeviceUrl();
    }

    /**
     * 构建并返回所有设备信息参数
     * 
     * @return 包含所有设备信息的参数Map
     */
    @Override
    public Map getParams() {
        // 如果参数为空，则初始化
        if (params == null) {

            // An invalid ValueLoader state is only logged; the build goes on regardless.
            if (!ValueLoader.isValid()) {
                Logger.logDebug("freshValues failed, exist empty values.");
            }

            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            Context context = AnalysisController.getInstance().getContext();

            // 添加设备ID
            String deviceId = DeviceUtils.getDeviceId(context);
            addParam(map, ValueLoader.KEY_DEVICE_ID, deviceId);
            if (ALYSDKConstant.DEBUG) {
                Logger.logDebug("====> xxx, deviceid:" + deviceId);
                Logger.logDebug("====> xxx, deviceid:" + deviceId);
            }

            // 添加MAC地址
            String macAddress = DeviceUtils.getMacAddress(context);
            addParam(map, ValueLoader.KEY_MAC, macAddress);

            // 初始化SharedPrefs（如需要）
            if (!SharedPrefs.isInitialized()) {
                // SharedPrefs is initialized here with the controller's context, after the device
                // id and MAC reads and before getOpenId. The check skips this step when it is
                // already initialized.
                SharedPrefs.init(context);
            }

            // 添加OpenID
            String openId = DeviceUtils.getOpenId();
            if (ALYSDKConstant.DEBUG) {
                Logger.logDebug("====> xxx, openid:" + openId);
                Logger.logDebug("====> xxx, openid:" + openId);
            }
            addParam(map, ValueLoader.KEY_OPEN_ID, openId);

            // 添加应用代码
            addParam(map, ValueLoader.KEY_APP_CODE, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));

            // 添加签名
            String secretKey = AnalysisController.getInstance().getConfig().secretKey;
            // The signature is derived from the config's productId and secretKey through
            // buildSignature.
            addParam(map, ValueLoader.KEY_SIGN, DeviceUtils.buildSignature(AnalysisController.getInstance().getConfig().productId, secretKey));

            // 添加配置版本
            int sdkVer = AnalysisController.getInstance().getConfig().sdkVersion;
            addParam(map, ValueLoader.KEY_CONFIG_VERSION, String.valueOf(sdkVer));

            // 添加网络类型
            String netType = String.valueOf(DeviceUtils.getNetworkType(context));
            addParam(map, ValueLoader.KEY_NETWORK, netType);

            // 添加应用密钥
            String appKey = AnalysisController.getInstance().getConfig().productId;
            // The app key sent is the same productId that feeds the signature above.
            addParam(map, ValueLoader.KEY_APP_KEY, appKey);

            // 添加GAID
            String gaid = DeviceUtils.getAdvertisingId(context);
            if (ALYSDKConstant.DEBUG) {
                Logger.logDebug("====> xxx, gaid:" + gaid);
                Logger.logDebug("====> xxx, gaid:" + gaid);
                Logger.logDebug("====> xxx, disable:" + AnalysisController.getInstance().getConfig().privacyDisabled );
                Logger.logDebug("====> xxx, disable:" + AnalysisController.getInstance().getConfig().privacyDisabled );
            }

            // 如果GAID不为空，则添加
            if (!TextUtils.isEmpty(gaid)) {
                addParam(map, ValueLoader.KEY_AD_ID, gaid);
            }

            // 构建编码数据
            try {
                JSONObject json = new JSONObject();
                // With privacyDisabled set to true, this block is skipped and the JSON holds only
                // the timezone entry added after it.
                if (!AnalysisController.getInstance().getConfig().privacyDisabled) {
                    // 添加设备品牌
                    json.put(ValueLoader.KEY_BRAND, DeviceUtils.getBrand());

                    // 添加设备型号
                    json.put(ValueLoader.KEY_MODEL, DeviceUtils.getModel());

                    // 添加屏幕分辨率
                    json.put(ValueLoader.KEY_RESOLUTION, DeviceUtils.getResolution(context));

                    // 添加国家代码
                    json.put(ValueLoader.KEY_COUNTRY, DeviceUtils.getCountryCode(context));

                    // 添加操作系统版本
                    json.put(ValueLoader.KEY_OS_VERSION, DeviceInfo.getOsVersion());

                    // 添加Android SDK版本
                    json.put(ValueLoader.KEY_SDK_VERSION, "" + DeviceInfo.getSdkVersion());

                    // 添加版本号
                    json.put(ValueLoader.KEY_VERSION_CODE, "" + DeviceInfo.getVersionCode(context));

                    // 添加版本名称
                    json.put(ValueLoader.KEY_VERSION_NAME, "" + DeviceInfo.getVersionName(context));

                    // 添加框架包信息
                    json.put(ValueLoader.KEY_SECONDARY_INSTALLED, DeviceInfo.isSecondaryPackageInstalled(context));

                    // 添加本地化信息
                    json.put(ValueLoader.KEY_LOCALE, "" + DeviceInfo.getLocale());

                    // 添加运营商名称
                    json.put(ValueLoader.KEY_CARRIER, "" + DeviceInfo.getCarrierName(context));

                    // 添加屏幕密度
                    json.put(ValueLoader.KEY_DENSITY, "" + DeviceInfo.getDensity(context));

                    // 添加总内存
                    json.put(ValueLoader.KEY_TOTAL_MEMORY, "" + DeviceInfo.getTotalMemory());

                    // 添加构建ID
                    json.put(ValueLoader.KEY_BUILD_ID, "" + DeviceInfo.getBuildId());

                    // 添加ROM版本
                    json.put(ValueLoader.KEY_ROM_VERSION, "" + DeviceUtils.getRomVersion(context));

                    // 添加CPU核心数
                    json.put(ValueLoader.KEY_CPU_COUNT, "" + DeviceInfo.getCpuCoreCount());

                    // 添加可用存储空间
                    json.put(ValueLoader.KEY_STORAGE, "" + DeviceInfo.getAvailableStorage());

                    // 添加Root状态
                    json.put(ValueLoader.KEY_ROOT_STATUS, "" + DeviceInfo.getRootStatus(context));

                    // 添加电池电量
                    json.put(ValueLoader.KEY_BATTERY, "" + DeviceInfo.getBatteryLevel(context));
                }

                // 添加时区信息
                json.put(ValueLoader.KEY_TIMEZONE, DeviceUtils.getTimezone());

                // 将JSON编码并添加为数据参数
                String data = CryptoUtils.encode(json.toString());
                // The whole JSON text goes through CryptoUtils.encode and is sent as a single
                // field, not as separate params.
                addParam(map, ValueLoader.KEY_ENCRYPTED_DATA, data);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // Every later call returns this same map instance. Config changes made after this
            // point, such as a new product id or privacy flag, are not picked up; the only
            // exception is the device-id refresh below.
            this.params = map;
        } else {       
            Object didObj = params.get(ValueLoader.KEY_DEVICE_ID);
            // A missing device id, or the literal "__", triggers one more lookup; any other stored
            // value is kept.
            if (didObj == null || "__".equals(didObj)) {
                // 刷新设备ID
                String deviceId = DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext());
                // The refresh writes into the stored map, so the next call returns the new id
                // without looking it up again.
                addParam(params, ValueLoader.KEY_DEVICE_ID, deviceId);
                if (ALYSDKConstant.DEBUG) {
                    Logger.logDebug("====> xxx, deviceid:" + deviceId);
                    Logger.logDebug("====> xxx, deviceid:" + deviceId);
                }
            }
        }
        return params;
    }

    /**
     * 获取包名
     * 
     * @return 应用包名
     */
    @Override
    public String getHeaderValue() {
        Context context = AnalysisController.getInstance().getContext();
        return DeviceInfo.getPackageName(context);
    }

    /**
     * 设置是否允许重试
     * <p>
     * 允许最多6次重试，并且SDK上报功能处于启用状态
     */
    @Override
    public boolean shouldRetry() {
        // Returns true only while the count is below 6 (0 through 5) and reporting is enabled.
        return getRetryCount() < 6 && AnalysisController.getInstance().isReportEnabled();
    }

    /**
     * 设置是否启用缓存
     * 
     * @return 是否启用缓存，这里返回false表示不使用缓存
     */
    public boolean isCacheEnabled() {
        return false;
    }
}
