package com.zaltavik.analysis.constant;

/**
 * Keys used by ReferrerManager: preference names and the fields of the install config asset.
 */
public class AnalysisConstants {

    // install config asset (src/main/assets) and its JSON fields; "properties" holds a JSON string
    public static final String configPathKey = "install_config.json";
    public static final String configJsonKey = "properties";
    public static final String apkPromotionKey = "apk_promotion";
    public static final String campaignKey = "campaign";
    public static final String campaignDetailKey = "campaign_detail";

    // preference keys
    public static final String campaignVal = "referrer_campaign";
    public static final String campaignDetailVal = "referrer_campaign_detail";
    public static final String isApkPromotion = "apk_promotion";
    public static final String installCountKey = "install_count";
    public static final String referrerSourceKey = "referrer_source";
    public static final String installSentKey = "install_sent";
    public static final String installFlagA = "install_flag_a";
    public static final String installFlagB = "install_flag_b";

    // the URL-encoded spelling of an unset campaign or detail
    public static final String unsetCampaignValue = "(not%20set)";
    public static final String unsetDetailValue = "(not%20set)";
}
