/*
 * Public static entry point of the analytics SDK, where every method forwards to SdkFacade and the
 * overloads taking a Context mostly ignore it. Its only logic of its own is in initWithZone, which
 * turns the region code into a domestic flag and hands SdkFacade a callback that starts the
 * referrer manager, sends the install referrer once when the referrer client class is present, and
 * refreshes promotion data.
 */
package com.zaltavik.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.InitCallback;
import com.zaltavik.analysis.sdk.api.SdkFacade;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;
import com.calsario.channel.ReferrerReporter;
import com.calsario.install.ReferrerManager;

import java.util.List;
import java.util.Map;

public class ALYAnalysis {
    public static void init(Context context, String appId, String channel) {
        // Region 0 makes this the domestic setup.
        initWithZone(context, appId, channel, 0);
    }

    /**
     * Enable or disable debug mode
     * @param enable enable or disable
     */
    public static void enalbeDebugMode(boolean enable) {
        SdkFacade.enalbeDebugMode(enable);
    }

    /**
     * @param regionType
     *     0: domestic
     *     any other value: abroad
     */
    public static void initWithZone(Context context, String appId, String channel, int regionType) {
        // Only zero versus non-zero reaches SdkFacade: 0 gives true, while 1 or -1 both give
        // false.
        boolean isDomestic = (regionType == 0);

        SdkFacade.init(context, appId, channel, isDomestic, new InitCallback() {

            /**
             * Init SDK while background
             */
            @Override
            public void doBackgroundOnInting(String promotionData, String userId) {
                // Runs before the referrer and promotion checks below, which also call into
                // ReferrerManager.
                ReferrerManager.initialize();
                // install referrer
                if (!SharedPrefs.getBoolean(UrlConfig.INSTALL_REPORT_KEY)) {
                    // getBoolean falls back to false, so a missing flag or uninitialized prefs
                    // both count as not yet reported; the class check keeps the reporter from
                    // running when the referrer client library is absent from the app.
                    if (DeviceUtils.hasClass(ValueLoader.REFERRER_CLIENT_CLASS)) {
                        ReferrerReporter.reportInstallReferrer();
                    } else {
                        Logger.log("===> install referrer miss REFERRER_CLIENT_CLASS or not gaid ");
                    }
                } else {
                    Logger.log("===> install referrer has be sent. ");
                }

                // Needs a non-empty user id plus either an APK promotion or promotion data exactly
                // "1": data "1" with user id "u1" updates, data "1" with an empty user id does
                // not, and data "0" updates only if isApkPromotion is true.
                if ((ReferrerManager.isApkPromotion() ||
                        (!TextUtils.isEmpty(promotionData) && promotionData.equals("1")))
                        && !TextUtils.isEmpty(userId)) {
                    ReferrerManager.updatePromotion();
                }
            }

            @Override
            public boolean isApkPromotion() {
                // Same answer as ReferrerManager, logged before being returned to SdkFacade.
                boolean apkPromotion = ReferrerManager.isApkPromotion();
                Logger.log("===> isApkPromotion() : " + apkPromotion);
                return apkPromotion;
            }

            /**
             * Do something while init callback
             */
            @Override
            public void doSomethingAfterInit() {
                Logger.log("===> doSomethingAfterInit()");
                // Unlike the background path, this updates promotion data with no user id or
                // promotion check.
                ReferrerManager.updatePromotion();
            }
        });
    }

    /**
     * Record user events manually
     * @param eventName the event name when the event occur
     */
    public static void log(final String eventName) {
        // The four log overloads differ only in payload type, each routed to its own SdkFacade
        // method; a bare null second argument matches String, Map and List alike and will not
        // compile without a cast.
        SdkFacade.logEvent(eventName);
    }

    public static void log(final String eventName, final String value) {
        SdkFacade.logEventWithValue(eventName, value);
    }

    public static void log(final String eventName, final Map<String, String> values) {
        SdkFacade.logEventWithMap(eventName, values);
    }

    public static void log(final String eventName, final List<Map<String, String>> valuesList) {
        SdkFacade.logEventWithList(eventName, valuesList);
    }

    @Deprecated
    public static void log(final Context context, final String eventName) {
        // The Context is unused; this behaves exactly like log(eventName).
        SdkFacade.logEvent(eventName);
    }

    @Deprecated
    public static void log(final Context context, final String eventName, final String value) {
        SdkFacade.logEventWithValue(eventName, value);
    }

    @Deprecated
    public static void log(final Context context, final String eventName, final Map<String, String> values) {
        SdkFacade.logEventWithMap(eventName, values);
    }

    @Deprecated
    public static void log(final Context context, final String eventName, final List<Map<String, String>> valuesList) {
        SdkFacade.logEventWithList(eventName, valuesList);
    }

    /**
     * @deprecated use {@link #getUserId()}
     */
    @Deprecated
    public static String getUserId(Context context) {
        return getUserId();
    }

    public static String getUserId() {
        return SdkFacade.getUserId();
    }

    public static String getProductId(Context context) {
        // The Context is ignored; same result as getProductId().
        return SdkFacade.getProductId();
    }

    public static void disableAccessPrivacyInformation() {
        SdkFacade.disableAccessPrivacyInformation();
    }

    /**
     * Set customer Id
     * @param customId user id define in yourself
     */
    public static void setCustomerId(String customId) {
        SdkFacade.setCustomerId(customId);
    }

    public static String getCustomerId() {
        return SdkFacade.getCustomerId();
    }

    public static String getAid(Context context) {
        // Unlike most methods here, getAid, getDid and getOpenId(Context) pass the Context through
        // to SdkFacade.
        return SdkFacade.getAid(context);
    }

    public static String getDid(Context context) {
        return SdkFacade.getDid(context);
    }

    /**
     * Get open Id
     */
    public static String getOpenId(Context context) {
        return SdkFacade.getOpenId(context);
    }

    /**
     * Get open Id
     */
    @Deprecated
    public static String getOpenId() {
        // Calls the SdkFacade overload that takes no Context.
        return SdkFacade.getOpenId();
    }

    public static String getProductId() {
        return SdkFacade.getProductId();
    }

    /**
     * Regist a listener for the UserId result.
     */
    public static void registGetUserIdListener(GetUerIdListener getUerIdListener) {
        SdkFacade.registGetUserIdListener(getUerIdListener);
    }

    /**
     * Unregist a listener for the UserId result.
     */
    public static void unregistGetUserIdListener(GetUerIdListener getUerIdListener) {
        SdkFacade.unregistGetUserIdListener(getUerIdListener);
    }

    public static void count(Context context, String eventName) {
        // Both count overloads forward only the event name; the Context is ignored.
        SdkFacade.count(eventName);
    }

    public static void count(String eventName) {
        SdkFacade.count(eventName);
    }

    /**
     * Set Extra value
     */
    @Deprecated
    public static void setExtra(Context context, Map<String, String> extra) {
        SdkFacade.setExtra(extra);
    }

    public static void setExtra(Map<String, String> extra) {
        // getExtraMap and clearExtra also go through SdkFacade, so all three act on the same
        // facade-held extras.
        SdkFacade.setExtra(extra);
    }

    /**
     *
     * @return Extra Map<String, String>
     */
    public static Map<String, String> getExtraMap() {
        return SdkFacade.getExtraMap();
    }

    /**
     * Clear Extra value
     */
    public static void clearExtra() {
        SdkFacade.clearExtra();
    }

    /**
     *  Conversion data interface
     */
    public static void getConversionData(Map<String, Object> conversionData, AFConversionDataResultListener listener){
        // Conversion data may arrive as an already parsed map or as a raw string; both forms go to
        // matching SdkFacade overloads with the same listener.
        SdkFacade.getConversionData(conversionData, listener);
    }
    public static void getConversionData(String conversionData, AFConversionDataResultListener listener){
        SdkFacade.getConversionData(conversionData, listener);
    }

    /**
     *  Pay user layer data interface
     */
    public static void getPayUserLayerData(PayUserLayerDataListener listener){
        // The result comes back through the listener rather than a return value.
        SdkFacade.getPayUserLayerData(listener);
    }

    /**
     * Ad user layer data interface
     */
    public static void getUserAdLayerData(UserAdLayerDataListener listener){
        SdkFacade.getUserAdLayerData(listener);
    }

    /**
     * Set AFId
     */
    public static void setAFId(String afId){
        // Forwards the id unchanged to SdkFacade.
        SdkFacade.setAFId(afId);
    }
}
