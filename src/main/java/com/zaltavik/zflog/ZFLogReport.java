/*
 * Each of the four report forms gets the SDK's context through getContext and, when there is one,
 * passes its arguments unchanged to the matching LogReporter singleton method, returning that
 * method's result. The forms differ in two ways: an app id or a game id plus event code identifies
 * the report, and an extra map may go along.
 */
package com.zaltavik.zflog;

import android.content.Context;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.report.LogReporter;

import java.util.HashMap;

/**
 * Static entry points for log reports. Each form hands on to LogReporter with the context the SDK
 * was initialised with; before init there is no context and the report is only logged.
 */
public class ZFLogReport {

    public static boolean logReport(String appId, String v_1, String v_2) {
        Context context = getContext();
        // A null context means AnalysisController has none yet; LogReporter is not called and the
        // caller gets false.
        if (context == null) {
            return false;
        }
        return LogReporter.getInstance().logReportWithApp(context, appId, v_1, v_2);
    }

    public static boolean logReportWithExtraMap(String appId, String v_1, String v_2, HashMap<String, String> extraMap) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return LogReporter.getInstance().logReportWithAppMap(context, appId, v_1, v_2, extraMap);
    }

    /**
     * In the game-server form, the event code goes to LogReporter.logReport between the game id
     * and the two values.
     */
    public static boolean logReportWithServer(String gameId, String eventCode, String v_1, String v_2) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return LogReporter.getInstance().logReport(context, gameId, eventCode, v_1, v_2);
    }

    public static boolean logReportWithServerAndExtraMap(String gameId, String eventCode, String v_1, String v_2, HashMap<String, String> extraMap) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return LogReporter.getInstance().logReportWithGameMap(context, gameId, eventCode, v_1, v_2, extraMap);
    }

    /**
     * All four forms share this method, so each refused call writes the same dropped-report line.
     */
    private static Context getContext() {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            Logger.log("ZFLogReport: the SDK is not inited, report dropped.");
        }
        return context;
    }
}
