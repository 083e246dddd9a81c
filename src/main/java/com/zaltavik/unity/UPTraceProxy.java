/*
 * Static bridge that a Unity game calls to reach analytics, login and duration-reporting calls,
 * mostly by passing the arguments straight through. initTrace stores the Unity game object and
 * method names, and ensureActivity finds an Activity, first through a host class by reflection and
 * then through UnityProxyBase.getCurrentActivity. The host lookup also finds the callback method
 * and its target, which unityMessageSender uses to send JSON messages back; until that method is
 * found, asynchronous results are dropped. Several methods take key/value pairs as a JSON string
 * of the form {"array":[{"k":..,"v":..}]} and convert them with convertJsonToMap.
 */
package com.zaltavik.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavik.account.ALYLogin;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.duration.DurationReport;
import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.zflog.ZFLogReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPTraceProxy extends UnityProxyBase {

    /**
     * Passed as the first two arguments of every callback invocation; only initTrace sets them, so
     * before it runs they are sent as null.
     */
    private static String gameObjectName;
    private static String callbackMethodName;

    /**
     * Object the callback method is invoked on, the host instance found inside the Activity;
     * always set together with callbackMethod.
     */
    private static Object callbackTarget;

    /**
     * Found by name on the host instance in locateActivityFromHost; while it is null,
     * unityMessageSender silently drops every message.
     */
    private static Method callbackMethod;

    /**
     * Event names sent to Unity from the success and failure listeners of getUserAdLayer,
     * getPayUserLayer and getConversionData.
     */
    public static final String USER_AD_LAYER_SUCCESS_MESSAGE = "OnUserAdLayerSuccess";
    public static final String USER_AD_LAYER_FAIL_MESSAGE = "OnUserAdLayerFail";
    public static final String PAY_USER_LAYER_FAIL_MESSAGE = "OnPayUserLayerFail";
    public static final String PAY_USER_LAYER_SUCCESS_MESSAGE = "OnPayUserLayerSuccess";
    public static final String AF_CONVERSION_SUCCESS_MESSAGE = "AF_OnConversionDataSuccess";
    public static final String AF_CONVERSION_FAIL_MESSAGE = "AF_OnConversionDataFail";

    private static UnityMessageSender unityMessageSender;

    static {
        // Shared by all listeners below: wraps message and data as a JSON object under the
        // ValueLoader event and data keys and hands the text to the callback; the extra argument
        // is not used here.
        unityMessageSender = new UnityMessageSender() {
            @Override
            public void sendToUnity(String message, String data, String extra) {
                if (callbackMethod == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(ValueLoader.KEY_EVENT, message);
                    jsonObject.put(ValueLoader.KEY_DATA, data);
                    String text = jsonObject.toString();

                    // The callback always receives three strings: game object name, method name
                    // and the JSON text; a wrong signature or target throws here and is only
                    // printed by the catch.
                    callbackMethod.invoke(callbackTarget, gameObjectName, callbackMethodName, text);

                    logEvent(text, ValueLoader.VALUE_LOG_LABEL);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static void initTrace(String gameObjectName, String callbackMethodName, String channelId, String channelVersion, int zoneId) {
        // The names are stored before the lookup, which does not need them, so that every later
        // callback can use them.
        setGameObjectName(gameObjectName);
        setCallbackMethodName(callbackMethodName);
        ensureActivity();

        // The SDK is initialized only when an Activity was found; otherwise only a failure line is
        // logged, and calling initTrace again retries the lookup.
        if (getActivity() != null) {
            ALYAnalysis.initWithZone(getActivity(), channelId, channelVersion, zoneId);
            Log.i(TAG, "---- unity iniAndroidSDK(" + channelId + "," + channelVersion + "," + zoneId + ") Susscess-----");
        } else {
            Log.i(TAG, "---- unity iniAndroidSDK(" + channelId + "," + channelVersion + "," + zoneId + ") Fail-----");
        }

    }

    /**
     * Map&lt;String,String&gt;
     *
     * @param eventName  event关键字
     * @param entryArray json object {array:[{k:xx,v:xx}, {k:xx,v:xx}, ...]}
     */
    public static void logMap(String eventName, String entryArray) {
        // Nothing is logged for an empty string, JSON without a non-empty "array", or any parse
        // error; exceptions thrown by the SDK log call are swallowed as well.
        if (!TextUtils.isEmpty(entryArray)) {
            try {
                HashMap<String, String> map = convertJsonToMap(entryArray);
                // A map whose pairs were all filtered out is empty but not null, so it is still
                // logged.
                if (map != null) {
                    ALYAnalysis.log(eventName, map);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for empty input, a missing or empty "array", or any parse error, including an
     * element that is not an object. Example: {"array":[{"k":"lv","v":"3"},{"k":"gold","v":""}]}
     * yields {lv=3}.
     */
    public static HashMap<String, String> convertJsonToMap(String entryArray) {
        if (!TextUtils.isEmpty(entryArray)) {
            try {
                JSONObject jsonObject = new JSONObject(entryArray);
                JSONArray jsonArray = jsonObject.optJSONArray("array");
                if (jsonArray != null && jsonArray.length() > 0) {
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject entryObj = jsonArray.getJSONObject(i);
                        String k = entryObj.optString("k");
                        String v = entryObj.optString("v");
                        // Pairs with an empty or missing k or v are skipped, and a repeated k
                        // keeps its last value.
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            eventMap.put(k, v);
                        }
                    }
                    return eventMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // json object, key to value map
    public static HashMap<String, Object> jsonToMap(String json) {
        // Same parsing, filtering and null results as convertJsonToMap, but typed as an Object
        // map; every stored value is still a String.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("array");
                if (jsonArray != null && jsonArray.length() > 0) {
                    HashMap<String, Object> eventMap = new HashMap<String, Object>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject entryObj = jsonArray.getJSONObject(i);
                        String k = entryObj.optString("k");
                        String v = entryObj.optString("v");
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            eventMap.put(k, v);
                        }
                    }
                    return eventMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 自定义Event, 并统计其value值
     *
     * @param eventName  event关键字
     * @param eventValue 需要统计的数值
     */
    public static void logString(String eventName, String eventValue) {
        ALYAnalysis.log(eventName, eventValue);
    }

    /**
     * 打开或关闭DebugMode开关
     *
     * @param enable true为开启, false为关闭
     */
    public static void enalbeDebugMode(boolean enable) {
        ALYAnalysis.enalbeDebugMode(enable);
    }

    /**
     * 自定义Event
     *
     * @param eventName event关键字
     */
    public static void logKey(String eventName) {
        ALYAnalysis.log(eventName);
    }

    /**
     * 自定义统计事件
     *
     * @param eventName event关键字
     */
    public static void countKey(String eventName) {
        ALYAnalysis.count(eventName);
    }

    /**
     * 关闭获取Android设备敏感信息
     */
    public static void disableAccessPrivacyInformation() {
        ALYAnalysis.disableAccessPrivacyInformation();
    }

    /**
     * 设置customerUserId
     */
    public static void setCustomerId(String customerUserId) {
        ALYAnalysis.setCustomerId(customerUserId);
    }

    /**
     * 获取customerUserId设置的值
     */
    public static String getCustomerId() {
        return ALYAnalysis.getCustomerId();
    }

    /**
     * 获取OpenId
     */
    public static String getOpenId() {
        // The lookup is retried only when no Activity is held; if it still fails, an empty string
        // is returned rather than null.
        Activity activity = getActivity();
        if (activity == null) {
            ensureActivity();
            activity = getActivity();
            if (activity == null) {
                Log.i(TAG, "Fail to Call getOpenId(), because of the activity object is not got.");
                return "";
            }
        }

        // The SDK receives the application context, not the Activity itself.
        return ALYAnalysis.getOpenId(activity.getApplicationContext());
    }

    public static String getUserId() {
        // The Activity is only required here, not passed on: the SDK call takes no context.
        if (getActivity() == null) {
            ensureActivity();
            if (getActivity() == null) {
                Log.i(TAG, "Fail to Call getUserId(), because of the activity object is not got.");
                return "";
            }
        }

        return ALYAnalysis.getUserId();
    }

    public static void logReportWithServer(String flurryEvent, String category, String action, String label) {
        ZFLogReport.logReportWithServer(flurryEvent, category, action, label);
    }

    public static void logReportWithServerAndExtraJson(String flurryEvent, String category, String action, String label, String extraJson) {
        // An empty or malformed extraJson reaches ZFLogReport as a null map, not an empty one.
        ZFLogReport.logReportWithServerAndExtraMap(flurryEvent, category, action, label, convertJsonToMap(extraJson));
    }

    public static void logReport(String category, String action, String label) {
        ZFLogReport.logReport(category, action, label);
    }

    public static void logReportWithExtraJson(String flurryEvent, String category, String action, String extraJson) {
        // Same conversion as above: empty or malformed extraJson becomes a null map.
        ZFLogReport.logReportWithExtraMap(flurryEvent, category, action, convertJsonToMap(extraJson));
    }

    public static void guestLogin(String token) {
        ALYLogin.guestLogin(token);
    }

    public static void commonLogin(String userId, String accessToken, String channel) {
        ALYLogin.commonLogin(userId, accessToken, channel);
    }

    public static void commonLogin(String userId, String accessToken, String channel, String mapJsonArray) {
        // The pair list goes through convertJsonToMap, so bad JSON passes a null map to the login
        // call.
        ALYLogin.commonLogin(userId, accessToken, channel, convertJsonToMap(mapJsonArray));
    }

    public static void huaWeiLoginNonAuth(String appId, String userId, String accessToken, String extraJson) {
        // extraJson is passed on as raw text here, unlike the methods that convert it to a map.
        ALYLogin.huaWeiLoginNonAuth(appId, userId, accessToken, extraJson);
    }

    public static void huaWeiLogin(String appId, String playerLevel, String loginTime, String token, String signKeyId, String userId, String gameAuthSign, String ts) {
        ALYLogin.huaWeiLogin(appId, playerLevel, loginTime, token, signKeyId, userId, gameAuthSign, ts);
    }

    public static void facebookLogin(String userId, String accessToken, String extraJson) {
        ALYLogin.facebookLogin(userId, accessToken, extraJson);
    }

    public static void initReport(String appId, String appKey, String areaId, String cpChannelId) {
        DurationReport.initReport(appId, appKey, areaId, cpChannelId);
    }

    public static void onAppPause() {
        DurationReport.onAppPause();
    }

    public static void onAppResume() {
        DurationReport.onAppResume();
    }

    public static void twitterLogin(String userId, String twitterUserId, String accessToken, String accessToken2) {
        // An empty or non-numeric id stays 0; for example "12ab", or a value beyond the long
        // range, prints the parse error and sends 0.
        long twitterUserIdValue = 0;
        if (!TextUtils.isEmpty(twitterUserId)) {
            try {
                twitterUserIdValue = Long.parseLong(twitterUserId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        ALYLogin.twitterLogin(userId, twitterUserIdValue, accessToken, accessToken2);
    }

    public static void portalLogin(String userId, String userName) {
        ALYLogin.portalLogin(userId, userName);
    }

    public static void setAFId(String afId) {
        ALYAnalysis.setAFId(afId);
    }

    public static void loginWithAASDK(String userId, String accessToken, String channel, String extra, String mapJsonArray) {
        // mapJsonArray is converted to a map, possibly null; extra is passed through unchanged.
        ALYLogin.loginWithAASDK(userId, accessToken, channel, extra, convertJsonToMap(mapJsonArray));
    }

    /**
     * The host lookup runs first because only it also finds the callback method; the generic
     * lookup supplies just an Activity. Neither runs while a live Activity is held, so the
     * callback method is searched for only when no Activity was held yet.
     */
    private static void ensureActivity() {
        if (getActivity() == null) {
            locateActivityFromHost();
        }

        if (getActivity() == null) {
            // setActivity ignores null, so a failed fallback leaves the state unchanged.
            setActivity(getCurrentActivity());
        }
    }

    // Finds the activity through a host class and the callback method on the host instance held by that activity.
    private static void locateActivityFromHost() {
        try {
            Class hostClass = Class.forName(ValueLoader.HOST_CLASS_NAME);
            if (hostClass != null) {
                Object currentActivity = null;
                Object hostInstance = null;
                // If this named field does not exist, getDeclaredField throws and the outer catch
                // ends the whole lookup, so the type-based search below is never reached.
                Field currentActivityField = hostClass.getDeclaredField(ValueLoader.ACTIVITY_FIELD_NAME);
                currentActivityField.setAccessible(true);
                currentActivity = currentActivityField.get(null);
                if (currentActivity != null && currentActivity instanceof Activity) {
                    setActivity((Activity) currentActivity);

                } else {
                    // Used when the named field holds null or a non-Activity: the first declared
                    // field whose type name matches is read as a static field.
                    Field[] fields = hostClass.getDeclaredFields();
                    if (fields != null) {
                        for (Field field : fields) {
                            String typeName = field.getType().getName();
                            if (typeName.equals(ValueLoader.ACTIVITY_TYPE_NAME)) {
                                field.setAccessible(true);
                                setActivity((Activity) field.get(null));
                                break;
                            }
                        }
                    }
                }

                // Walks the Activity's class and each superclass for a field typed as the host
                // class; break only leaves the current class, so a match in a superclass replaces
                // one found lower down.
                Activity activity = getActivity();
                if (activity != null) {
                    Class clazz = activity.getClass();
                    while (clazz != null) {
                        try {
                            Field[] fields = clazz.getDeclaredFields();
                            if (fields != null) {
                                for (Field field : fields) {
                                    String typeName = field.getType().getName();
                                    if (ValueLoader.HOST_CLASS_NAME.equals(typeName)) {
                                        field.setAccessible(true);
                                        hostInstance = field.get(activity);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // An error on one class is printed and the walk still moves on to its
                            // superclass.
                            e.printStackTrace();
                        }

                        clazz = clazz.getSuperclass();
                    }


                    // find the callback method
                    if (hostInstance != null) {
                        // Only methods declared directly on the host instance's runtime class are
                        // searched; the first with the configured name wins, whatever its
                        // parameters.
                        Method[] methods = hostInstance.getClass().getDeclaredMethods();
                        if (methods != null) {
                            for (Method method : methods) {
                                String methodName = method.getName();
                                if (methodName.equals(ValueLoader.CALLBACK_METHOD_NAME)) {
                                    method.setAccessible(true);
                                    setCallbackMethod(method);
                                    setCallbackTarget(hostInstance);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void logEvent(String log, String label) {
    }

    private static void setGameObjectName(String name) {
        gameObjectName = name;
    }

    private static String getGameObjectName() {
        return gameObjectName;
    }

    private static void setCallbackMethodName(String name) {
        callbackMethodName = name;
    }

    private static void setCallbackTarget(Object target) {
        callbackTarget = target;
    }

    private static Object getCallbackTarget() {
        return callbackTarget;
    }

    private static void setCallbackMethod(Method method) {
        callbackMethod = method;
    }

    private static Method getCallbackMethod() {
        return callbackMethod;
    }

    private void sendToUnityWithExtra(String message, String data, String extra) {
        Method callbackMethod = getCallbackMethod();
        if (callbackMethod != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ValueLoader.KEY_EVENT, message);
                jsonObject.put(ValueLoader.KEY_DATA, data);
                jsonObject.put(ValueLoader.KEY_EXTRA, extra);
                String text = jsonObject.toString();

                callbackMethod.invoke(getCallbackTarget(), gameObjectName, callbackMethodName, text);

                logEvent(text, ValueLoader.VALUE_LOG_LABEL);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public static void getConversionData(String params) {
        // Without an Activity the SDK is never called, so no success or failure message reaches
        // Unity.
        ensureActivity();
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            try {
                jsonToMap(params);
            } catch (Exception e) {
            }
        }
        // AF_OnConversionDataSuccess,AF_OnConversionDataFail
        ALYAnalysis.getConversionData(params, new AFConversionDataResultListener() {

            @Override
            public void onSuccess(String data) {
                unityMessageSender.sendToUnity(AF_CONVERSION_SUCCESS_MESSAGE, data, "");
            }

            @Override
            public void onFail(String data) {
                unityMessageSender.sendToUnity(AF_CONVERSION_FAIL_MESSAGE, data, "");
            }
        });
    }


    public static void getPayUserLayer() {
        // Same pattern: no Activity means no request and no callback; otherwise both outcomes go
        // to Unity under the pay-user-layer event names.
        ensureActivity();
        if (getActivity() == null) {
            return;
        }
        ALYAnalysis.getPayUserLayerData(new PayUserLayerDataListener() {
            @Override
            public void onSuccess(String data) {
                UPTraceProxy.logEvent(" getPayUserLayer onSuccess ", data);
                unityMessageSender.sendToUnity(PAY_USER_LAYER_SUCCESS_MESSAGE, data, "");
            }

            @Override
            public void onFail(String data) {
                UPTraceProxy.logEvent(" getPayUserLayer onFail ", data);
                unityMessageSender.sendToUnity(PAY_USER_LAYER_FAIL_MESSAGE, data, "");
            }
        });
    }

    public static void getUserAdLayer() {
        // No Activity means no request; otherwise the data is sent under the user-ad-layer event
        // names.
        ensureActivity();
        if (getActivity() == null) {
            return;
        }
        ALYAnalysis.getUserAdLayerData(new UserAdLayerDataListener() {
            @Override
            public void onSuccess(String data) {
                UPTraceProxy.logEvent(" getUserAdLayer onSuccess ", data);
                unityMessageSender.sendToUnity(USER_AD_LAYER_SUCCESS_MESSAGE, data, "");
            }

            @Override
            public void onFail(String data) {
                UPTraceProxy.logEvent(" getUserAdLayer onFail ", data);
                unityMessageSender.sendToUnity(USER_AD_LAYER_FAIL_MESSAGE, data, "");
            }
        });
    }

}
