package com.zaltavik.duration;

import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.sdk.ALYAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * Play duration: the time from onAppResume to the next onAppPause, logged through the SDK as one
 * event that carries the ids given to initReport and the duration in milliseconds. A pause without
 * a resume before it, or before initReport, logs nothing.
 */
public class DurationReport {

    private static final String EVENT_DURATION = "duration";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_AREA_ID = "areaId";
    private static final String KEY_CP_CHANNEL_ID = "cpChannelId";
    private static final String KEY_DURATION = "duration";

    private static String appId;
    private static String appKey;
    private static String areaId;
    private static String cpChannelId;
    private static boolean initialized;

    private static long resumeTime;

    public static void initReport(String appId, String appKey, String areaId, String cpChannelId) {
        DurationReport.appId = appId;
        DurationReport.appKey = appKey;
        DurationReport.areaId = areaId;
        DurationReport.cpChannelId = cpChannelId;
        initialized = true;
    }

    public static synchronized void onAppResume() {
        resumeTime = System.currentTimeMillis();
    }

    public static synchronized void onAppPause() {
        if (resumeTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
        if (!initialized) {
            Logger.log("DurationReport: initReport is not called, duration dropped.");
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put(KEY_APP_ID, String.valueOf(appId));
        values.put(KEY_APP_KEY, String.valueOf(appKey));
        values.put(KEY_AREA_ID, String.valueOf(areaId));
        values.put(KEY_CP_CHANNEL_ID, String.valueOf(cpChannelId));
        values.put(KEY_DURATION, String.valueOf(duration));
        ALYAnalysis.log(EVENT_DURATION, values);
    }
}
