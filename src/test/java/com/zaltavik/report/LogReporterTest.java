/*
 * Sends one report of each form before the SDK has a user id: a payment through AvidHolaAnalysis
 * and three through UPTraceProxy. It then waits until StubServer holds one report per app_id for
 * this user. A connectivity broadcast afterwards checks that answered reports are not sent again,
 * by counting this user's records. Each report's v1, v2, event_code and extra_map are then
 * compared as one space-joined line.
 */
package com.zaltavik.report;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import beldedor.fishing.free.buyu.AvidHolaAnalysis;
import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;

import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.TreeMap;

import stub.server.StubServer;

/** Log reports from Unity and the game bridge, through ZFLogReport and LogReporter to the report stand-in. */
@RunWith(FreshProcessRunner.class)
public class LogReporterTest {

    @Test
    public void eachReportFormReachesTheReportServerOnce() throws Exception {
        StubServer server = StubServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        AvidHolaAnalysis.Init(activity);
        String extra = "{\"array\":[{\"k\":\"lv\",\"v\":\"3\"}]}";
        // Sent before the user id is known: each waits for it.
        AvidHolaAnalysis.LogPayment("pay", "{\"orderId\":\"o1\"}", "sig");
        UPTraceProxy.logReportWithExtraJson("map", "v1", "v2", extra);
        UPTraceProxy.logReportWithServer("game", "ev", "v1", "v2");
        UPTraceProxy.logReportWithServerAndExtraJson("gamemap", "ev", "v1", "v2", extra);

        // Keyed by app_id (pay, map, game, gamemap), so a report kept twice replaces its entry
        // instead of raising the count; the duplicate check below counts raw records instead.
        Map<String, Map<String, String>> reports = new TreeMap<>();
        await("four reports", () -> {
            for (Map<String, String> report : server.kept("reports")) {
                if (report.get("user_id").equals(ALYAnalysis.getUserId())) {
                    reports.put(report.get("app_id"), report);
                }
            }
            return reports.size() == 4;
        });
        // Answered reports are dropped: a network change sends none of them again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() delivers the broadcast to the SDK's receiver, and the real sleep gives any resend
        // time to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals(4, server.kept("reports").stream()
                .filter(r -> r.get("user_id").equals(ALYAnalysis.getUserId())).count());
        // The payment JSON goes in v1 and the signature in v2, with no event code or extras; null
        // marks a field the record lacks.
        assertEquals("{\"orderId\":\"o1\"} sig null null", line(reports.get("pay")));
        // The extra JSON's k/v array is flattened to an object: {"array":[{"k":"lv","v":"3"}]}
        // becomes {"lv":"3"}.
        assertEquals("v1 v2 null {\"lv\":\"3\"}", line(reports.get("map")));
        assertEquals("v1 v2 ev null", line(reports.get("game")));
        assertEquals("v1 v2 ev {\"lv\":\"3\"}", line(reports.get("gamemap")));
        // The device data is JSON, its text values quoted.
        assertTrue(new JSONObject(reports.get("pay").get("device_json")).getString("timezone").startsWith("TimeZone "));
    }

    /**
     * Joins four fields with spaces; a missing field prints as null, which is how the assertions
     * above check for absent fields.
     */
    private static String line(Map<String, String> report) {
        return report.get("v1") + " " + report.get("v2") + " " + report.get("event_code") + " " + report.get("extra_map");
    }
}
