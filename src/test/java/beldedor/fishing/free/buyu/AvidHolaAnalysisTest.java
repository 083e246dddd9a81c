/*
 * Robolectric tests call the AvidHolaAnalysis bridge the way Unity does and check what a
 * StubServer keeps. startSdk starts the stub, builds MainActivity, starts the SDK through
 * UPTraceProxy.initTrace and waits for a user id. mine keeps only the server records with that
 * user id. One test calls Init first and expects events, both logins and a payment report; the
 * other skips Init and expects log lines and no records.
 */
package beldedor.fishing.free.buyu;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import stub.server.StubServer;

/** AvidHolaAnalysis as Unity calls it, observed at the server stand-in. */
@RunWith(FreshProcessRunner.class)
public class AvidHolaAnalysisTest {

    /**
     * startSdk sets this, and mine reads from it.
     */
    private StubServer server;

    @Test
    public void bridgeCallsReachTheServer() throws Exception {
        AvidHolaAnalysis.Init(startSdk());
        // An empty data value reaches the server as "1", as the first assertion shows.
        AvidHolaAnalysis.Log("ha_open", "");
        AvidHolaAnalysis.Log("ha_room", "7");
        // A value that is not an array gives no event, checked by the assertNull on ha_bad.
        AvidHolaAnalysis.LogJson("{\"ha_bad\":\"not an array\"}");
        AvidHolaAnalysis.LogJson("{\"ha_buy\":[{\"item\":\"rod\"},{\"price\":\"3\"}]}");
        // Count sends no event under the name it is given; ha_ignored is asserted absent.
        AvidHolaAnalysis.Count("ha_ignored");
        AvidHolaAnalysis.GuestLogin("p1");
        AvidHolaAnalysis.FBLogin("p1", "fb9", "tok");
        AvidHolaAnalysis.LogPayment("p1", "{\"orderId\":\"GPA.1\"}", "sig");
        // The wait ends only when ha_log_count is kept, both login types are kept and exactly one
        // report is kept.
        await("the calls at the server", () -> mine("events").containsKey("ha_log_count")
                && mine("logins").size() == 2 && mine("reports").size() == 1);

        Map<String, Map<String, String>> events = mine("events");
        assertEquals("1", events.get("ha_open").get("data"));
        assertEquals("7", events.get("ha_room").get("data"));
        String buy = events.get("ha_buy").get("data");
        // Each object of the array adds key:value to the data text; their order is not checked.
        assertTrue(buy, buy.contains("item:rod") && buy.contains("price:3"));
        assertNull(events.get("ha_bad"));
        assertNull(events.get("ha_ignored"));
        assertEquals("p1", mine("logins").get("guest").get("account_id"));
        assertEquals("p1", mine("logins").get("facebook").get("account_id"));
        assertEquals("tok", mine("logins").get("facebook").get("token"));
        Map<String, String> report = mine("reports").get("p1");
        // The receipt and signature arrive as v1 and v2 of a report whose app id is the player id
        // p1, the key mine uses.
        assertEquals("{\"orderId\":\"GPA.1\"}", report.get("v1"));
        assertEquals("sig", report.get("v2"));
    }

    @Test
    public void beforeInitCallsOnlyLog() throws Exception {
        // Init is not called here, so every bridge call below comes before it.
        startSdk();
        AvidHolaAnalysis.Log("ha_open", "");
        AvidHolaAnalysis.Log("ha_room", "7");
        AvidHolaAnalysis.LogJson("{\"ha_buy\":[{\"item\":\"rod\"}]}");
        AvidHolaAnalysis.Count("ha_open");
        AvidHolaAnalysis.GuestLogin("p1");
        AvidHolaAnalysis.FBLogin("p2", "fb9", "tok");
        AvidHolaAnalysis.LogPayment("p3", "{}", "sig");
        // The marker goes through the SDK directly and gives the wait something it can see before
        // the absences are checked.
        ALYAnalysis.log("ha_mark", "1");
        await("the marker event", () -> mine("events").containsKey("ha_mark"));

        // Seven bridge calls above give seven lines under the qmby tag, one per refused call.
        assertEquals(7, ShadowLog.getLogsForTag("qmby").size());
        for (String event : new String[]{"ha_open", "ha_room", "ha_buy", "ha_log_count", "login_status"}) {
            assertNull(event, mine("events").get(event));
        }
        assertTrue(mine("logins").isEmpty() && mine("reports").isEmpty());
    }

    /** The running game: MainActivity, then the SDK's init as Unity starts it. */
    private MainActivity startSdk() throws Exception {
        server = StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        // mine filters by this user id, so nothing is read before one exists.
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
        return activity;
    }

    /** This process's records of a kind, by event name, login type or report app id. */
    private Map<String, Map<String, String>> mine(String kind) {
        Map<String, Map<String, String>> mine = new HashMap<>();
        for (Map<String, String> record : server.kept(kind)) {
            if (ALYAnalysis.getUserId().equals(record.get("user_id"))) {
                // The key is the event name, else the login type, else the app id; a later record
                // with the same key replaces an earlier one.
                mine.put(record.getOrDefault("event", record.getOrDefault("type", record.get("app_id"))), record);
            }
        }
        return mine;
    }
}
