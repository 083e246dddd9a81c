/*
 * Builds the request parameters for an install report and stores a summary of the referrer outcome
 * in shared preferences. getParams first gathers installed-package flags, the installer check,
 * stored referrer values, config ids, device identifiers and locale. If the product id, user id or
 * device id is missing, it returns null. Otherwise it adds referrer and status fields, taken
 * either from a stored referrer string or from ReferrerManager defaults and steered by a stored
 * apk flag, and then records a comma-joined summary. The other overrides give the HTTP base class
 * its endpoint, header value, retry rule and caching answer.
 */
package com.calsario.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.base64.CryptoUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallReporter extends AsyncHttpRequest {

    @Override
    public Map getParams() {
        Map<String, String> map = new ConcurrentHashMap<>();
        // The flags start at "0", so if the package query throws (caught below), all three are
        // reported as absent.
        String apk_1 = "0";
        String apk_2 = "0";
        String apk_3 = "0";
        Context context = AnalysisController.getInstance().getContext();
        try {
            List<PackageInfo> packInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packInfo.size(); i++) {
                PackageInfo pInfo = packInfo.get(i);
                // Because of continue, a package counts only toward the first constant it equals,
                // even if two constants share a value.
                if (pInfo.packageName.equals(ValueLoader.PKG_FIRST)) {
                    apk_1 = "1";
                    continue;
                }
                if (pInfo.packageName.equals(ValueLoader.PKG_SECOND)) {
                    apk_2 = "1";
                    continue;
                }
                if (pInfo.packageName.equals(ValueLoader.PKG_THIRD)) {
                    apk_3 = "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These are added after the try block, so they are sent whether or not the scan completed.
        addParam(map, ValueLoader.KEY_FLAG_FIRST, apk_1);
        addParam(map, ValueLoader.KEY_FLAG_SECOND, apk_2);
        addParam(map, ValueLoader.KEY_FLAG_THIRD, apk_3);

        String installer = getInstallerPackage(context);
        addParam(map, ValueLoader.KEY_INSTALLER, installer);

        // Both referrer values are forwarded exactly as stored, without decoding.
        String referrer_a = SharedPrefs.getString(ValueLoader.KEY_REFERRER_A);
        addParam(map, ValueLoader.KEY_REFERRER_A, referrer_a);

        String referrer_b = SharedPrefs.getString(ValueLoader.KEY_REFERRER_B);
        addParam(map, ValueLoader.KEY_REFERRER_B, referrer_b);

        String pkg = context.getPackageName();
        if (!TextUtils.isEmpty(pkg)) {
            addParam(map, ValueLoader.KEY_PACKAGE_NAME, pkg);
        }
        addParam(map, ValueLoader.KEY_EMPTY_A, "");

        int versionCode = DeviceUtils.getVersionCode(context);
        String currentVersion = String.valueOf(versionCode);
        addParam(map, ValueLoader.KEY_VERSION_CODE, currentVersion);

        addParam(map, ValueLoader.KEY_EMPTY_B, "");

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            addParam(map, ValueLoader.KEY_LANGUAGE, language);
        }

        // A missing required id does not stop collection; every later field is still gathered
        // before this flag is checked near the end.
        boolean notEnoughParameters = false;
        String productId = AnalysisController.getInstance().getConfig().productId;
        if (!TextUtils.isEmpty(productId)) {
            addParam(map, ValueLoader.KEY_PRODUCT_ID, productId);
        } else {
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                Logger.logDebug("===> pdtid notEnoughParameters");
            }
        }

        String appId = AnalysisController.getInstance().getConfig().appId;
        // The app id is sent as given at init, and it never marks parameters as missing.
        addParam(map, ValueLoader.KEY_APP_ID, String.valueOf(appId));

        String userId = AnalysisController.getInstance().getConfig().userId;
        if (!TextUtils.isEmpty(userId)) {
            addParam(map, ValueLoader.KEY_USER_ID, userId);
        } else {
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                Logger.logDebug("===> getUseId notEnoughParameters");
            }
        }

        String deviceId = DeviceUtils.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            addParam(map, ValueLoader.KEY_DEVICE_ID, deviceId);
        } else {
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                Logger.logDebug("===> par1 notEnoughParameters");
            }
        }

        // Unlike the device id, an empty value here is simply left out and does not mark
        // parameters as missing.
        String optionalId = DeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(optionalId)) {
            addParam(map, ValueLoader.KEY_OPTIONAL_ID, optionalId);
        }

        String deviceToken = DeviceUtils.getDeviceToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            addParam(map, ValueLoader.KEY_DEVICE_TOKEN, deviceToken);
        }

        String model = DeviceUtils.getModel();
        if (!TextUtils.isEmpty(model)) {
            addParam(map, ValueLoader.KEY_MODEL, model);
        }

        String os = String.valueOf(DeviceUtils.getOsApiLevel());
        if (!TextUtils.isEmpty(os)) {
            addParam(map, ValueLoader.KEY_OS_VERSION, os);
        }

        String countryCode = DeviceUtils.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            addParam(map, ValueLoader.KEY_COUNTRY_CODE, countryCode);
        }

        addParam(map, "o", "");

        String channelId = AnalysisController.getInstance().getConfig().appKey;
        if (!TextUtils.isEmpty(channelId)) {
            addParam(map, ValueLoader.KEY_CHANNEL_ID, channelId);
        }

        // The advertising id may not be ready yet; retry a few times
        String advId = DeviceUtils.getAdvertisingId(context);
        // Makes up to three more lookups 200 ms apart, so this thread blocks for at least 600 ms
        // when no id turns up. An interrupt ends the wait and stays set on the thread.
        for (int i = 0; TextUtils.isEmpty(advId) && i < 3; i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            advId = DeviceUtils.getAdvertisingId(context);
        }
        if (!TextUtils.isEmpty(advId)) {
            addParam(map, ValueLoader.KEY_ADVERTISING_ID, advId);
        }

        String openId = DeviceUtils.getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            addParam(map, ValueLoader.KEY_OPEN_ID, openId);
        }

        // Sent in every case, even as "0".
        int installCount = ReferrerManager.getInstallCount(context);
        addParam(map, ValueLoader.KEY_INSTALL_COUNT, String.valueOf(installCount));

        // This return comes after the advertising-id wait, so a request missing an id still spends
        // that delay before being dropped.
        if (notEnoughParameters) {
            return null;
        }

        String referrerString = SharedPrefs.getString(ValueLoader.KEY_REFERRER_STRING);
        String apkFlag = SharedPrefs.getString(ValueLoader.KEY_APK_FLAG);
        boolean flag = false;
        // Only the exact stored string "1" sets the flag; null or any other value leaves it false.
        if (apkFlag != null && apkFlag.equals("1")) {
            flag = true;
        }
        String salt = ValueLoader.SEPARATOR_SALT;
        // With no stored referrer string, the referrer comes from ReferrerManager and promotion
        // state.
        if (TextUtils.isEmpty(referrerString)) {
            String referrerValue = ReferrerManager.getReferrerValue();

            // Campaign fields need both a non-empty app key and an apk promotion. The cipher input
            // is userId + salt + channelId; e.g. userId "u" and channel "c" give "u", then the
            // salt, then "c".
            if (!TextUtils.isEmpty(channelId) && ReferrerManager.isApkPromotion()) {
                String value = AnalysisController.getInstance().getConfig().userId + salt;
                addParam(map, ValueLoader.KEY_CAMPAIGN, channelId);
                String encrypt = CryptoUtils.encrypt(ValueLoader.KEY_CAMPAIGN_CIPHER, value + channelId);
                addParam(map, ValueLoader.KEY_ENCRYPTED_CAMPAIGN, encrypt);
            }

            if (!flag) {
                // Promotion with an empty referrer value gives VALUE_DEFAULT_A, promotion with a
                // value gives that value, and no promotion gives VALUE_DEFAULT_B.
                String ref = ReferrerManager.isApkPromotion() ? TextUtils.isEmpty(referrerValue) ? ValueLoader.VALUE_DEFAULT_A : referrerValue : ValueLoader.VALUE_DEFAULT_B;
                addParam(map, ValueLoader.KEY_REFERRER, ref);
                addParam(map, ValueLoader.KEY_STATUS, ValueLoader.VALUE_DEFAULT_B);
            } else {
                // Same choice as the unflagged branch, except that no promotion gives
                // VALUE_ORGANIC_A; status is VALUE_ORGANIC_B under promotion and VALUE_ORGANIC_A
                // otherwise.
                String ref = ReferrerManager.isApkPromotion() ? TextUtils.isEmpty(referrerValue) ? ValueLoader.VALUE_DEFAULT_A : referrerValue : ValueLoader.VALUE_ORGANIC_A;
                addParam(map, ValueLoader.KEY_REFERRER, ref);
                String status = ReferrerManager.isApkPromotion() ? ValueLoader.VALUE_ORGANIC_B : ValueLoader.VALUE_ORGANIC_A;
                addParam(map, ValueLoader.KEY_STATUS, status);
            }
        } else {
            // The whole string is URL-decoded before splitting, and both split calls treat their
            // separators as regular expressions.
            String decodeValue = decodeValue(referrerString);
            String[] split = decodeValue.split(ValueLoader.PAIR_SEPARATOR);
            boolean isUTMRef = false;
            boolean promotion = false;
            boolean promotionFlag = false;
            for (String pair : split) {
                String[] keyValue = pair.split(ValueLoader.KEY_VALUE_SEPARATOR);
                // A pair with the separator twice yields three pieces and is dropped. A pair
                // ending in it yields one piece, since split discards trailing empty strings.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    // Pairs with an empty key or value are not added, but the debug line below
                    // still logs them.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (key.trim().equals(ValueLoader.KEY_REFERRER.trim())) {
                            isUTMRef = true;
                        } else if (key.trim().equals(ValueLoader.KEY_ENCRYPTED_CAMPAIGN.trim())) {
                            String cmp = AnalysisController.getInstance().getConfig().userId + salt;
                            value = CryptoUtils.encrypt(value, cmp);
                        } else if (ValueLoader.KEY_SOURCE.equals(key.trim())) {
                            promotion = ReferrerManager.isUnsetCampaign(value);
                        } else if (ValueLoader.KEY_FLAG_SOURCE.equals(key.trim())) {
                            promotionFlag = ReferrerManager.isUnsetDetail(value);
                        }
                        // Every non-empty pair is added under its own key, recognized or not.
                        addParam(map, key, value);
                    }
                    if (ALYSDKConstant.sDebugLog) {
                        Logger.logDebug("===> sendAppsflyer referrers key:" + key + "=" + value);
                    }
                }
            }
            // If the string carried no referrer key, a fixed placeholder is sent.
            if (!isUTMRef) {
                addParam(map, ValueLoader.KEY_REFERRER, "unkown");
            }
            if (!flag) {
                // The referrer is replaced only when both the source and flag-source values count
                // as unset.
                if (promotion && promotionFlag) {
                    addParam(map, ValueLoader.KEY_REFERRER, ValueLoader.VALUE_DEFAULT_B);
                }
                addParam(map, ValueLoader.KEY_STATUS, ValueLoader.VALUE_DEFAULT_B);
            } else {
                if (promotion && promotionFlag) {
                    addParam(map, ValueLoader.KEY_REFERRER, ValueLoader.VALUE_ORGANIC_A);
                }
                String status = promotion && promotionFlag ? ValueLoader.VALUE_ORGANIC_A : ValueLoader.VALUE_ORGANIC_B;
                addParam(map, ValueLoader.KEY_STATUS, status);
            }
        }

        // Saved before returning the map, as URL-encoded "referrer,campaign,other". E.g. referrer
        // "r", no campaign and other "x" give "r,,x". A key absent from the map reads as null and
        // becomes "" through isEmpty or decodeValue.
        SharedPrefs.putString(ValueLoader.PREF_KEY_INSTALL_REPORT, encodeValue(new StringBuilder()
                .append(decodeValue(map.get(ValueLoader.KEY_REFERRER))).append(",")
                .append(TextUtils.isEmpty(map.get(ValueLoader.KEY_CAMPAIGN)) ? "" : decodeValue(map.get(ValueLoader.KEY_CAMPAIGN))).append(",")
                .append(TextUtils.isEmpty(map.get(ValueLoader.KEY_OTHER)) ? "" : decodeValue(map.get(ValueLoader.KEY_OTHER)))
                .toString()));

        return map;
    }

    /**
     * Null or empty input gives "". The one-argument URLEncoder.encode uses the platform default
     * charset.
     */
    private String encodeValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            return URLEncoder.encode(value);
        }

        return "";
    }

    /**
     * Null or empty input gives "", so callers can pass map lookups that find nothing.
     */
    private String decodeValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLDecoder.decode(value);
            } catch (IllegalArgumentException e) {
                // A malformed escape: the referrer is read as stored.
                return value;
            }
        }

        return "";
    }

    public String getTag() {
        return ValueLoader.TAG;
    }

    @Override
    public boolean shouldRetry() {
        // Returns true for retry counts 0 through 5, and only while the controller reports ready.
        return getRetryCount() < 6
                && AnalysisController.getInstance().isReady();
    }

    private String getInstallerPackage(Context context) {
        try {
            String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            // "1" means the installer is the Play Store package. A null installer, any other
            // installer or a thrown exception all give "0".
            if (installer != null && installer.equals("com.android.vending")) {
                return "1";
            }
        } catch (Exception e) {
            // Do nothing
        }

        return "0";
    }

    /**
     * Reports this request as not cacheable.
     */
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getHeaderValue() {
        // The same device token header as the login and log-report requests.
        return DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean isEmptyOk() {
        return true;
    }

    @Override
    public String getUrl() {
        // A fixed endpoint, with no part taken from config.
        return "https://stat.install-service.example/install";
    }
}
