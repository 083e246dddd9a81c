/*
 * Checks that the time between onAppResume and onAppPause reaches StubServer as a single duration
 * event carrying the ids given to initReport. The first onAppPause comes before any resume, and
 * one duration in total is expected. The 300 ms sleep sets a lower bound on the reported value.
 * logKey after the second pause adds a marker event, and the wait ends once that marker has
 * reached the server.
 */
package com.zaltavik.duration;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;

import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

/** Play time from Unity's resume to its pause, reported through the SDK to the log stand-in. */
@RunWith(FreshProcessRunner.class)
public class DurationReportTest {

    @Test
    public void resumeToPauseIsReportedWithTheInitReportIds() throws Exception {
        StubServer server = StubServer.start();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        UPTraceProxy.initReport("app", "key", "area", "cp");
        // A pause with no resume before it; the single duration asserted below shows it reports
        // nothing.
        UPTraceProxy.onAppPause();
        UPTraceProxy.onAppResume();
        // A real sleep, and the assertion below expects the reported duration to be at least this
        // long.
        Thread.sleep(300);
        UPTraceProxy.onAppPause();
        UPTraceProxy.logKey("after_pause");

        List<String> durations = new ArrayList<>();
        await("the upload after the pause", () -> {
            // Rebuilt from scratch on each poll so repeated checks do not pile up duplicates.
            durations.clear();
            boolean after = false;
            for (Map<String, String> event : server.kept("events")) {
                if (event.get("user_id").equals(ALYAnalysis.getUserId())) {
                    // |= keeps the flag set once the marker has been seen anywhere in the list.
                    after |= event.get("event").equals("after_pause");
                    if (event.get("event").equals("duration")) {
                        durations.add(event.get("data"));
                    }
                }
            }
            return after;
        });
        assertEquals(1, durations.size());
        // Data holding duration:312 parses to 312, which passes the >= 300 check.
        Matcher data = Pattern.compile("duration:(\\d+)").matcher(durations.get(0));
        assertTrue(data.find() && Long.parseLong(data.group(1)) >= 300);
        // Each id given to initReport must appear in the data as name:value.
        for (String id : new String[]{"appId:app", "appKey:key", "areaId:area", "cpChannelId:cp"}) {
            assertTrue(durations.get(0).contains(id));
        }
    }
}
