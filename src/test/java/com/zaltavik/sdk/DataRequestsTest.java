/*
 * Drives the SDK's data requests through ALYAnalysis against a StubServer, then checks what the
 * listener hears and what the server kept. Each test first calls start, which boots the server and
 * the SDK and waits for a user id. Answers arrive asynchronously through the single Listener into
 * the shared results list, and next(n) waits for the nth one. Server records are read with
 * kept(kind) and matched to the user id. The payment report and the uploaded event are awaited
 * before the layer requests that depend on them.
 */
package com.zaltavik.sdk;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;
import com.zaltavik.zflog.ZFLogReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import stub.server.StubServer;

/** Conversion data, the signed layer requests and the AF id, from ALYAnalysis to the server stand-in. */
@RunWith(FreshProcessRunner.class)
public class DataRequestsTest {

    /**
     * Synchronized because listener callbacks arrive off the test thread while next polls the list
     * from it; answers are appended in arrival order, so position n holds the nth answer.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    /**
     * One listener serves all three request kinds and prefixes each message with success or fail,
     * so assertions compare plain strings.
     */
    private final Listener listener = new Listener();
    private StubServer server;

    /**
     * Starts the server before the SDK so the SDK's first requests reach it; the user id is
     * assigned asynchronously, so it waits until getUserId is non-empty and returns it for
     * matching kept records.
     */
    private String start(String appId) throws Exception {
        server = StubServer.start();
        ALYAnalysis.initWithZone(RuntimeEnvironment.getApplication(), appId, "google", 0);
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
        return ALYAnalysis.getUserId();
    }

    /**
     * Blocks until at least count answers have arrived, then returns the answer at that 1-based
     * position, so next(2) returns results.get(1).
     */
    private String next(int count) throws Exception {
        await("an answer", () -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void conversionDataComesBackFromWhatWasPosted() throws Exception {
        String userId = start("fish3dx");
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("campaign", "spring");
        ALYAnalysis.getConversionData(data, listener);
        assertEquals("success non-organic:spring", next(1));
        // The server keeps the posted conversion with token set to the user id and the map
        // serialized to JSON in data.
        assertTrue(server.kept("conversions").stream().anyMatch(c -> userId.equals(c.get("token"))
                && c.get("data").contains("\"campaign\":\"spring\"")));
    }

    @Test
    public void conversionDataNeedsAfStatusAndReportsServerTrouble() throws Exception {
        start("fish3dx");
        // An empty map, an empty string and JSON without af_status are each rejected before any
        // request, so none of them adds an answer and the first answer below is next(1).
        ALYAnalysis.getConversionData(new HashMap<>(), listener);
        assertTrue(logged("conversionData should not be null or empty"));
        ALYAnalysis.getConversionData("", listener);
        ALYAnalysis.getConversionData("{\"campaign\":\"spring\"}", listener);
        assertTrue(logged("conversionData invalidated"));

        ALYAnalysis.getConversionData("{\"af_status\":\"Organic\"}", listener);
        assertEquals("success organic", next(1));
        // A failed send is retried, not answered with the earlier body.
        server.failNext("/pub/fetchUbtFeatures", 1);
        ALYAnalysis.getConversionData("{\"af_status\":\"Organic\"}", listener);
        assertEquals("success organic", next(2));
        // Three failures in a row outlast the retry, so the listener gets the server's 500 with an
        // empty body; a single failure was absorbed by the retry.
        server.failNext("/pub/fetchUbtFeatures", 3);
        ALYAnalysis.getConversionData("{\"af_status\":\"Organic\"}", listener);
        assertEquals("fail 500 : ", next(3));
        // No extra answers arrived, which confirms that the rejected inputs produced none.
        assertEquals(3, results.size());
    }

    @Test
    public void payUserLayerFollowsReportedPayments() throws Exception {
        String userId = start("fish3dx");
        ALYAnalysis.getPayUserLayerData(listener);
        assertEquals("success non_payer", next(1));
        // Reporting a purchase stores a report for this user; awaiting it makes the next layer
        // request see the payment, so non_payer turns into payer.
        ZFLogReport.logReport("player7", "{\"orderId\":\"GPA.1\",\"productId\":\"gems\"}", "sig");
        await("the payment", () -> server.kept("reports").stream().anyMatch(r -> userId.equals(r.get("user_id"))));
        ALYAnalysis.getPayUserLayerData(listener);
        assertEquals("success payer", next(2));
    }

    @Test
    public void userAdLayerFollowsUploadedEvents() throws Exception {
        String userId = start("fish3dx");
        // Once the logged event is kept for this user, the ad layer answers casual.
        ALYAnalysis.log("ad_watched");
        await("the event", () -> server.kept("events").stream().anyMatch(e -> userId.equals(e.get("user_id"))));
        ALYAnalysis.getUserAdLayerData(listener);
        assertEquals("success casual", next(1));
    }

    @Test
    public void layersSignedWithAnotherSecretAreRefused() throws Exception {
        // With this app id, both layer requests come back with an error code of 401 inside the
        // JSON, reported through onFail.
        start("fish3dx-rekeyed");
        ALYAnalysis.getPayUserLayerData(listener);
        assertEquals("fail error code in json : 401", next(1));
        ALYAnalysis.getUserAdLayerData(listener);
        assertEquals("fail error code in json : 401", next(2));
    }

    @Test
    public void afIdIsSentOnceChangedAndEmptyIsRefused() throws Exception {
        String userId = start("fish3dx");
        // An empty AF id is rejected with a log line and nothing is sent.
        ALYAnalysis.setAFId("");
        assertTrue(logged("invalidated afid"));
        // The id is still sent when the first send fails.
        server.failNext("/user/afId", 1);
        ALYAnalysis.setAFId("af-1");
        await("the AF id", () -> server.kept("afids").stream().anyMatch(a -> userId.equals(a.get("token"))));
        // The id is stored under AF_ID_KEY only after a send succeeds, so waiting on it orders the
        // repeated call after the first request.
        await("the AF id marked sent", () -> "af-1".equals(SharedPrefs.getString(ValueLoader.AF_ID_KEY)));
        // A call made while the first request is still finishing is dropped, so it is repeated.
        await("the second request", () -> {
            ALYAnalysis.setAFId("af-1");
            return server.kept("afids").stream().filter(a -> userId.equals(a.get("token"))).count() >= 2;
        });
        List<String> sent = new ArrayList<>();
        server.kept("afids").stream().filter(a -> userId.equals(a.get("token"))).limit(2)
                .forEach(a -> sent.add(a.get("pid") + "/" + a.get("afid")));
        // Only the first two records count: the first carries af-1, and the second, sent for the
        // unchanged id, has a null afid that prints as null.
        assertEquals(List.of("fish3dx/af-1", "fish3dx/null"), sent);
    }

    /**
     * Turns each callback into a results entry; it runs on whichever thread the SDK answers on,
     * hence the synchronized list.
     */
    private class Listener implements AFConversionDataResultListener, PayUserLayerDataListener,
            UserAdLayerDataListener {
        @Override
        public void onSuccess(String message) {
            results.add("success " + message);
        }

        @Override
        public void onFail(String message) {
            results.add("fail " + message);
        }
    }
}
