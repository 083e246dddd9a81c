/*
 * Holds the fixed endpoint addresses used by the reporting code as constants and static getters,
 * along with a preference key name. getBaseUrl returns the HTTPS tracking-configuration address.
 * getLogUrl returns the production log address, which InstallReporter uses as its report target.
 */
package com.zaltavik.analysis.network.report;

public class UrlConfig {

    public static final String INSTALL_URL = "https://stat.tracker.example/install";

    /**
     * This plain-HTTP configuration address names an explicit port and sits beside the HTTPS one
     * that getBaseUrl returns.
     */
    public static final String TRACKING_CONF_HTTP_URL = "http://ecs-hk-01.tracker.example:99/tracking_sdk_conf.lua";
    public static final String TRACKING_CONF_URL = "https://i.tracker.example/tracking_sdk_conf.lua";
    /**
     * The test log address is kept apart from LOG_URL, and getLogUrl returns only the production
     * one.
     */
    public static final String LOG_TEST_URL = "https://sta-test.tracker.example/log";
    public static final String LOG_URL = "https://c-sta.tracker.example/log";
    public static final String GOOGLE_DIRECT_URL = "https://ssl08.tracker.example/p/ggdirect";
    public static final String ACCOUNT_TRACE_URL = "https://accountkit.tracker.example/v1.0/account/trace";
    public static String getPayUserLayerUrl(){
        return "https://feature-data.tracker.example/pub/secureFetchFeatures";
    }
    public static String getBaseUrl(){
        return TRACKING_CONF_URL;
    }
    public static String getDeviceUrl(){
        return "https://a-sta.tracker.example/userRegister";
    }
    public static String getAfIdUrl(){
        return "https://a-sta.tracker.example/user/afId";
    }
    public static String getConversionUrl(){
        return "https://feature-data.tracker.example/pub/fetchUbtFeatures";
    }
    public static String getUserAdLayerUrl(){
        return "https://feature-data.tracker.example/pub/secureFetchAdLayer";
    }

    public static String getLogUrl(){
        return LOG_URL;
    }

    public static final String INSTALL_REPORT_KEY = "SHARE_HANCE_KEY_INSTALL_REPORT";

}
