/*
 * Static entry points that forward to the AnalysisController singleton. Every init variant ends in
 * initSdkWithFlagAndCallback, which fills in a force flag of true and a null callback where they
 * are not given. The event methods share one order. On first launch they record and flush an init
 * event. They then return early for keys the controller has disabled. Next they format the payload
 * with EventFormatter and hand an EventRecord to handleEvent. The rest read or set ids and extra
 * parameters in the controller config, and start the conversion, pay user layer, ad layer and AF
 * id requests.
 */
package com.zaltavik.analysis.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.event.EventFormatter;
import com.zaltavik.analysis.event.EventLevel;
import com.zaltavik.analysis.event.EventRecord;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("all")
public class SdkFacade {

    /**
     * All init overloads end here, so init behaviour only needs changing in one place.
     */
    public static void initSdkWithFlagAndCallback(
        final Context context,
        final String appKey,
        final String appChannel,
        final boolean forceOnAppStart,
        final InitCallback callback
    ) {
        AnalysisController.getInstance().initSdk(context, appKey, appChannel, forceOnAppStart, callback);
    }

    public static void initSdkWithCallback(
        final Context context,
        final String appKey,
        final String appChannel,
        final InitCallback callback
    ) {
        initSdkWithFlagAndCallback(context, appKey, appChannel, true, callback);
    }

    public static void initSdkWithFlag(final Context context, final String appKey, final String appChannel, final boolean forceOnAppStart) {
        initSdkWithFlagAndCallback(context, appKey, appChannel, forceOnAppStart, null);
    }

    public static void initSdkBasic(final Context context, final String appKey, final String appChannel) {
        initSdkWithFlagAndCallback(context, appKey, appChannel, true, null);
    }

    public static void init(final Context context, final String appKey, final String appChannel, final boolean isDomestic, final InitCallback callback) {
        // The zone travels with the log uploads as the sdk type: 0 domestic, 1 abroad.
        AnalysisController.getInstance().getConfig().sdkType = isDomestic ? 0 : 1;
        // sdkType is set before initSdk is called, so init already sees the chosen zone.
        initSdkWithCallback(context, appKey, appChannel, callback);
    }

    /**
     * Called at init once the refresh time has run out: restarts the six-hour period and sends the
     * stored events at once.
     */
    public static void notifyUpdate() {
        AnalysisController.getInstance().updateRefreshTime();
        AnalysisController.getInstance().flushEvents();
    }

    /**
     * The flag set here gates the debug log lines in this class's logging methods.
     */
    public static void enalbeDebugMode(final boolean debugEnabled) {
        ALYSDKConstant.debugEnabled = debugEnabled;
    }

    public static void logEvent(final String key) {
        // Checked on every call; recordInitEvent queues and flushes the init event before this
        // event is handled.
        if (AnalysisController.getInstance().isFirstLaunch()) {
            recordInitEvent();
        }
        if (!AnalysisController.getInstance().isEventEnabled(key)) {
            return;
        }
        if (ALYSDKConstant.debugEnabled) {
            Logger.logDebug("logEvent key: " + key);
        }
        // Uses the literal type 3 with a null payload, unlike the other methods, which use named
        // constants.
        final EventRecord event = EventFormatter.createRecord(key, 3, EventLevel.ALYEventLevel_High_Prority, null);
        AnalysisController.getInstance().handleEvent(event);
    }

    public static void logEventWithValue(final String key, final String value) {
        if (AnalysisController.getInstance().isFirstLaunch()) {
            recordInitEvent();
        }
        if (!AnalysisController.getInstance().isEventEnabled(key)) {
            return;
        }
        String dataString = "";
        // A null or empty value is still logged with an empty payload, but a non-empty value that
        // escapes to empty drops the event.
        if (TextUtils.isEmpty(value)) {
            dataString = "";
        } else {
            dataString = EventFormatter.escapeValue(value);
            if (TextUtils.isEmpty(dataString)) {
                return;
            }
        }
        if (ALYSDKConstant.debugEnabled) {
            // Logs the raw value, not the escaped one.
            Logger.logDebug("logEvent key: " + key + ", value: " + value);
        }

        final EventRecord event = EventFormatter.createRecord(key, ALYSDKConstant.EVENT_TYPE_VALUE, EventLevel.ALYEventLevel_High_Prority, dataString);
        AnalysisController.getInstance().handleEvent(event);
    }

    public static void logEventWithMap(final String key, final Map<String, String> map) {
        // Wraps the single map in a one-element list so it takes the list path; a null map becomes
        // a list holding null.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(map);
        logEventWithList(key, list);
    }

    public static void logEventWithList(final String key, final List<Map<String, String>> list) {
        if (AnalysisController.getInstance().isFirstLaunch()) {
            recordInitEvent();
        }
        if (!AnalysisController.getInstance().isEventEnabled(key)) {
            return;
        }
        // formatList runs even for a null list; a null list skips the empty check and is logged
        // with whatever formatList returns, while a non-null list that formats to empty is
        // dropped.
        String dataString = EventFormatter.formatList(list);
        if (list != null) {
            if (TextUtils.isEmpty(dataString)) {
                return;
            }
        }
        if (ALYSDKConstant.debugEnabled) {
            Logger.logDebug("logEvent key: " + key + ", value: " + list);
        }
        final EventRecord event = EventFormatter.createRecord(key, ALYSDKConstant.EVENT_TYPE_LIST, EventLevel.ALYEventLevel_High_Prority, dataString);
        AnalysisController.getInstance().handleEvent(event);
    }

    public static void count(final String key) {
        if (AnalysisController.getInstance().isFirstLaunch()) {
            recordInitEvent();
        }
        if (!AnalysisController.getInstance().isEventEnabled(key)) {
            return;
        }
        // The payload is always the escaped "1"; only a null result drops the event, not an empty
        // one.
        String dataString = EventFormatter.escapeValue("1");
        if (dataString == null) {
            return;
        }
        final EventRecord eventRecord = EventFormatter.createRecord(key, ALYSDKConstant.EVENT_TYPE_COUNT, EventLevel.ALYEventLevel_High_Prority, dataString);
        // Count events replace the record's timestamp with DeviceUtils.getDate().
        eventRecord.timestamp = DeviceUtils.getDate();
        AnalysisController.getInstance().handleEvent(eventRecord);
    }

    /**
     * Payload is the current epoch milliseconds as text; this method does not consult
     * isEventEnabled, so the init key is not filtered.
     */
    public static void recordInitEvent() {
        String dataString = "" + System.currentTimeMillis();
        dataString = EventFormatter.escapeValue(dataString);
        final EventRecord event = EventFormatter.createRecord(
            ValueLoader.INIT_EVENT_KEY,
            ALYSDKConstant.EVENT_TYPE_VALUE,
            EventLevel.ALYEventLevel_High_Prority,
            dataString
        );
        AnalysisController.getInstance().handleEvent(event);
        // Flushes at once, so the init event is not left waiting behind later events.
        AnalysisController.getInstance().flushEvents();
    }

    public static void disableAccessPrivacyInformation() {
        AnalysisController.getInstance().disableAccessPrivacyInformation();
    }

    public static void setCustomerId(final String customerId) {
        AnalysisController.getInstance().setCustomerId(customerId);
    }

    public static String getCustomerId() {
        return AnalysisController.getInstance().getCustomerId();
    }

    /**
     * Any Throwable from readAid yields an empty string.
     */
    public static String getAid(final Context context) {
        String aid = "";
        try {
            aid = DeviceUtils.readAid(context);
        } catch (Throwable e) {

        }
        return aid;
    }

    /**
     * Any Throwable from getDeviceId yields an empty string.
     */
    public static String getDid(final Context context) {
        String did = "";
        try {
            did = DeviceUtils.getDeviceId(context);
        } catch (Throwable e) {

        }
        return did;
    }

    /**
     * 获取OpenId
     * @param context
     * @return openId
     */
    public static String getOpenId(Context context) {
        // If the open id is already loaded it is returned; if not, it is loaded with the context
        // first, and a null context with nothing loaded gives "".
        if (SharedPrefs.isOpenIdLoaded()) {
            return DeviceUtils.getOpenId();
        }
        if (context != null) {
            SharedPrefs.loadOpenId(context);
            return DeviceUtils.getOpenId();
        } else {
            return "";
        }
    }

    /**
     * 获取OpenId
     * @return openId
     */
    public static String getOpenId() {
        // Unlike the context overload, this one never loads the id, so it returns whatever
        // DeviceUtils currently holds.
        return DeviceUtils.getOpenId();
    }

    public static String getUserId() {
        return AnalysisController.getInstance().getConfig().userId;
    }

    public static String getProductId() {
        return AnalysisController.getInstance().getConfig().productId;
    }

    /**
     * 注册获取UserId的回调
     *
     * @param getUerIdListener
     */
    public static void registGetUserIdListener(GetUerIdListener getUerIdListener) {
        AnalysisController.getInstance().registGetUserIdListener(getUerIdListener);
    }

    /**
     * 反注册获取UserId的回调
     *
     * @param getUerIdListener
     */
    public static void unregistGetUserIdListener(GetUerIdListener getUerIdListener) {
        AnalysisController.getInstance().unregistGetUserIdListener(getUerIdListener);
    }

    /**
     * 清理extra map
     */
    public static void clearExtra() {
        // Clears the map in place, so references handed out by getExtraMap see it empty.
        if (AnalysisController.getInstance().getConfig().extraParams != null) {
            AnalysisController.getInstance().getConfig().extraParams.clear();
        }
    }

    public static void setExtra(Map<String, String> extra) {
        // Null or empty input does nothing, so clearing must go through clearExtra.
        if (extra == null || extra.size() == 0) {
            return;
        }
        // The map is created lazily; putAll then merges, and a key already present gets its new
        // value.
        if (AnalysisController.getInstance().getConfig().extraParams == null) {
            AnalysisController.getInstance().getConfig().extraParams = new ConcurrentHashMap<String, String>();
        }
        // ConcurrentHashMap rejects null keys and values, so an entry with a null in extra makes
        // putAll throw.
        AnalysisController.getInstance().getConfig().extraParams.putAll(extra);
    }

    /**
     * Returns the live config map rather than a copy, creating it first if needed; writes to it
     * change the extras directly.
     */
    public static Map<String, String> getExtraMap() {
        if (AnalysisController.getInstance().getConfig().extraParams == null) {
            AnalysisController.getInstance().getConfig().extraParams = new ConcurrentHashMap<String, String>();
        }
        return AnalysisController.getInstance().getConfig().extraParams;
    }

    /**
     * This overload takes the conversion data as a map, the other as JSON text.
     */
    public static void getConversionData(final Map<String, Object> conversionData, final AFConversionDataResultListener listener) {
        // Map data goes to setConversionData; the text overload below calls requestConversionData
        // instead.
        AnalysisController.getInstance().setConversionData(conversionData, listener);
    }

    public static void getConversionData(final String conversionData, final AFConversionDataResultListener listener) {
        AnalysisController.getInstance().requestConversionData(conversionData, listener);
    }

    /**
     * Requests pay user layer data.
     * @param listener receives the result.
     */
    public static void getPayUserLayerData(PayUserLayerDataListener listener) {
        AnalysisController.getInstance().requestPayUserLayer(listener);
    }

    /**
     * Requests user ad layer data.
     * @param listener receives the result.
     */
    public static void getUserAdLayerData(UserAdLayerDataListener listener) {
        AnalysisController.getInstance().requestUserAdLayer(listener);
    }

    /**
     * Sets the AF id; empty values are rejected.
     * @param afId the AF id.
     */
    public static void setAFId(String afId) {
        if (TextUtils.isEmpty(afId)) {
            Logger.logError("invalidated afid ");
            return;
        }
        // Only non-empty ids reach the controller.
        AnalysisController.getInstance().requestAfId(afId);
    }
}
