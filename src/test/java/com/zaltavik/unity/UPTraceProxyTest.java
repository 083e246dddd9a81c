/*
 * Exercises the Unity bridge UPTraceProxy. Before each test, launch starts a StubServer and
 * MainActivity, inits the trace with a target object and method, and waits for a user id. kept
 * uses that user id to filter the server's records down to this run. One test checks that the
 * three data requests answer Unity by message, first with success and then under server failures.
 * The other test checks that the log, count, customer and AF calls reach the server and the SDK
 * getters.
 */
package com.zaltavik.unity;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.unityMessages;
import static org.junit.Assert.assertEquals;

import android.text.TextUtils;

import com.zaltavik.sdk.ALYAnalysis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;
import stub.server.StubServer;

/** Unity's calls through UPTraceProxy with MainActivity running, and the answers it sends back. */
@RunWith(FreshProcessRunner.class)
public class UPTraceProxyTest {

    private StubServer server;
    private String userId;

    @Before
    public void launch() throws Exception {
        server = StubServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        UPTraceProxy.initTrace("GameObj", "OnSdk", "fish3dx", "google", 0);
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
        userId = ALYAnalysis.getUserId();
    }

    /**
     * Returns records of the given kind whose userKey field equals this run's user id; events key
     * on user_id and AF ids on token.
     */
    private List<Map<String, String>> kept(String kind, String userKey) {
        return server.kept(kind).stream().filter(r -> userId.equals(r.get(userKey))).collect(Collectors.toList());
    }

    @Test
    public void dataRequestsAnswerUnity() throws Exception {
        // Waiting for the first uploaded event makes sure the SDK is up and talking to the server
        // before the requests start.
        await("the first event", () -> !kept("events", "user_id").isEmpty());
        UPTraceProxy.getConversionData("{\"af_status\":\"Organic\"}");
        UPTraceProxy.getPayUserLayer();
        UPTraceProxy.getUserAdLayer();
        // Answers to different requests can arrive in any order, so only their count is awaited
        // here and the final check compares sets.
        await("three answers", () -> unityMessages().size() == 3);
        // Four failures are queued on each path, so each of the three requests ends in its Fail
        // event carrying 500 and an empty body.
        server.failNext("/pub/fetchUbtFeatures", 4);
        server.failNext("/pub/secureFetchFeatures", 4);
        server.failNext("/pub/secureFetchAdLayer", 4);
        UPTraceProxy.getConversionData("{\"af_status\":\"Organic\"}");
        UPTraceProxy.getPayUserLayer();
        UPTraceProxy.getUserAdLayer();
        await("three more", () -> unityMessages().size() == 6);
        // Each Unity message is recorded as object.method followed by a JSON payload holding the
        // event name and its data.
        String to = "GameObj.OnSdk: ";
        assertEquals(new TreeSet<>(List.of(
                to + "{\"event\":\"AF_OnConversionDataSuccess\",\"data\":\"organic\"}",
                to + "{\"event\":\"OnPayUserLayerSuccess\",\"data\":\"non_payer\"}",
                to + "{\"event\":\"OnUserAdLayerSuccess\",\"data\":\"casual\"}",
                to + "{\"event\":\"AF_OnConversionDataFail\",\"data\":\"500 : \"}",
                to + "{\"event\":\"OnPayUserLayerFail\",\"data\":\"500 : \"}",
                to + "{\"event\":\"OnUserAdLayerFail\",\"data\":\"500 : \"}")), new TreeSet<>(unityMessages()));
    }

    @Test
    public void callsReachTheSdk() throws Exception {
        UPTraceProxy.logMap("u_map", "{\"array\":[{\"k\":\"lv\",\"v\":\"3\"}]}");
        UPTraceProxy.logString("u_string", "gold");
        UPTraceProxy.logKey("u_key");
        UPTraceProxy.countKey("u_count");
        UPTraceProxy.setCustomerId("cust-9");
        UPTraceProxy.setAFId("af-9");
        // One u_ event is expected per log call, four in all, and the AF id must also be kept
        // before anything is read back.
        await("the events", () -> kept("events", "user_id").stream().filter(e -> e.get("event").startsWith("u_"))
                .count() == 4 && !kept("afids", "token").isEmpty());
        Map<String, String> events = new HashMap<>();
        kept("events", "user_id").forEach(e -> events.put(e.get("event"), e.get("data")));
        assertEquals("gold", events.get("u_string"));
        assertEquals("", events.get("u_key"));
        assertEquals("1", events.get("u_count"));
        // logMap's JSON array of k/v pairs is uploaded as data in the form [key:value^], here
        // [lv:3^].
        assertEquals("[lv:3^]", events.get("u_map"));
        assertEquals("af-9", kept("afids", "token").get(0).get("afid"));
        assertEquals("cust-9", ALYAnalysis.getCustomerId());
        assertEquals(userId, UPTraceProxy.getUserId());
        // The open id's content is not fixed, so only its length is checked.
        assertEquals(36, UPTraceProxy.getOpenId().length());
    }
}
