/*
 * Drives ALYAnalysis against StubServer and checks three places: the server's kept records, the
 * SDK's SQLite table of events and its SharedPreferences. init() starts the SDK with initWithZone
 * and waits for the user id. The helpers filter server records by this device's id from getDid,
 * because the server keeps records from every test in the run. Events logged before init are
 * expected to be uploaded after it, and uploaded rows to be deleted from the table.
 */
package com.zaltavik.sdk;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.peldetro.base.analysis.config.ConfigValues;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.strings.ValueLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import stub.server.StubServer;

/** The analytics SDK as the game calls it, against the server stand-in. */
@RunWith(FreshProcessRunner.class)
public class ALYAnalysisTest {

    private Context app;
    private StubServer server;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
    }

    /**
     * Starts the SDK for each test that calls it; the user id comes from the server
     * asynchronously, so await polls until it is non-empty.
     */
    private void init() throws Exception {
        ALYAnalysis.initWithZone(app, "fish3dx", "google", 0);
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
    }

    /** The data of each event so named that reached the server from this device. */
    private List<String> arrived(String event) {
        return arrived(event, "data");
    }

    /** A field ("data", or "global": the extras) of each event so named that reached the server from this device. */
    private List<String> arrived(String event, String field) {
        // Matches on the device id, which the records carry alongside the user id.
        List<String> values = new ArrayList<>();
        for (Map<String, String> record : server.kept("events")) {
            if (ALYAnalysis.getDid(app).equals(record.get("device_id")) && event.equals(record.get("event"))) {
                values.add(record.get(field));
            }
        }
        return values;
    }

    /** What the device-url request of this device sent, the decoded data included. */
    private List<Map<String, String>> registrations() {
        // Collects this device's records of the device request, whose data field holds the decoded
        // payload.
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> record : server.kept("devices")) {
            if (ALYAnalysis.getDid(app).equals(record.get("device_id"))) {
                mine.add(record);
            }
        }
        return mine;
    }

    private long rows(String where) {
        // Opens the SDK's database, analysis_<package>.db, read-only and counts rows of its table,
        // filtered by an SQL where clause; null counts every row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("analysis_" + app.getPackageName() + ".db")
                .getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, ValueLoader.TABLE_NAME, where);
        } finally {
            // Closed on every path, so repeated polling does not leave handles open.
            db.close();
        }
    }

    @Test
    public void initGetsTheUserIdFromTheServer() throws Exception {
        // A one-element array so the lambda can write to it.
        String[] heard = new String[1];
        ALYAnalysis.registGetUserIdListener(userId -> heard[0] = userId);
        init();
        String userId = ALYAnalysis.getUserId();
        await("the listener", () -> userId.equals(heard[0]));
        // The user_id_request event must arrive exactly once, with data "1".
        await("the user id event", () -> arrived("user_id_request").equals(Collections.singletonList("1")));
        for (Map<String, String> event : server.kept("events")) {
            if (ALYAnalysis.getDid(app).equals(event.get("device_id"))) {
                assertEquals(userId, event.get("user_id"));
            }
        }
        // Uploaded rows leave the local table, so an empty table means nothing is pending.
        await("the rows deleted", () -> rows(null) == 0);
        boolean watching = false;
        // Searches the receivers registered on the application for one whose filter has
        // CONNECTIVITY_ACTION.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            watching |= receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(watching);
    }

    @Test
    public void eventsAreStoredUploadedAndDeleted() throws Exception {
        // Logged before init, yet expected to arrive at the server with its data unchanged.
        ALYAnalysis.log("before_init", "early");
        init();
        ALYAnalysis.log("plain");
        ALYAnalysis.log("valued", "gold 5");
        ALYAnalysis.log("mapped", Collections.singletonMap("fish", "shark"));
        ALYAnalysis.log("listed", Arrays.asList(Collections.singletonMap("a", "1"), Collections.singletonMap("b", "2")));
        // count sends its event with data "1"; the wait is on this last call, and the earlier
        // events are checked after it.
        ALYAnalysis.count("counted");
        await("the events at the server", () -> arrived("counted").size() == 1);
        assertEquals(Collections.singletonList("early"), arrived("before_init"));
        assertEquals(Collections.singletonList(""), arrived("plain"));
        // Spaces in a value become underscores: "gold 5" arrives as "gold_5".
        assertEquals(Collections.singletonList("gold_5"), arrived("valued"));
        // A map arrives as [key:value^], each pair followed by ^; a list of maps runs their pairs
        // together, as in [a:1^b:2^].
        assertEquals(Collections.singletonList("[fish:shark^]"), arrived("mapped"));
        assertEquals(Collections.singletonList("[a:1^b:2^]"), arrived("listed"));
        assertEquals(Collections.singletonList("1"), arrived("counted"));
        await("the rows deleted", () -> rows(null) == 0);
    }

    @Test
    public void idsExtrasAndPrivacy() throws Exception {
        // A unique android id, so this test's device id is its own among the server's records.
        String aid = "aid" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, aid);
        // With privacy access disabled, getAid and getDid are both expected to return the android
        // id, and the registration data to carry only a timezone field.
        ALYAnalysis.disableAccessPrivacyInformation();
        ALYAnalysis.setCustomerId("player_9");
        ALYAnalysis.enalbeDebugMode(true);
        init();
        assertEquals("player_9", ALYAnalysis.getCustomerId());
        assertEquals(aid, ALYAnalysis.getAid(app));
        assertEquals(aid, ALYAnalysis.getDid(app));
        assertEquals("fish3dx", ALYAnalysis.getProductId());
        String openId = ALYAnalysis.getOpenId(app);
        // The id is 36 characters long, and the no-argument getOpenId returns the same value.
        assertEquals(36, openId.length());
        assertEquals(openId, ALYAnalysis.getOpenId());
        JSONObject device = new JSONObject(registrations().get(0).get("data"));
        // names() joined with commas and stripped of quotes equals "timezone" only when that is
        // the sole key.
        assertEquals("timezone", device.names().join(",").replace("\"", ""));

        ALYAnalysis.setExtra(Collections.singletonMap("extra", "vip"));
        ALYAnalysis.log("with_extra");
        // Extras arrive in the global field as [key:value]; after clearExtra an event has [].
        await("the event with the extras", () -> arrived("with_extra", "global").equals(Collections.singletonList("[extra:vip]")));
        ALYAnalysis.clearExtra();
        assertTrue(ALYAnalysis.getExtraMap().isEmpty());

        ALYAnalysis.log("debugged");
        // Debug mode logs each event key as it is logged.
        assertTrue(logged("logEvent key: debugged"));
        await("the event without them", () -> arrived("debugged", "global").equals(Collections.singletonList("[]")));
    }

    @Test
    public void withheldValuesRunAndReportEmpty() throws Exception {
        // Neither the config values nor ValueLoader load here, yet init is expected to go ahead
        // and log that values are empty.
        assertFalse(ConfigValues.ensureLoaded());
        assertFalse(ValueLoader.isValid());
        init();
        assertTrue(logged("freshValues failed, exist empty values."));
    }

    @Test
    public void invalidKeysAreDropped() throws Exception {
        // 128 copies of k, a length the test expects to be accepted; one more character makes it
        // too long.
        String longest = String.join("", Collections.nCopies(128, "k"));
        // Each key is refused in every call form: empty, 129 characters, containing a tab,
        // containing a non-ASCII letter, and null.
        for (String key : new String[]{"", longest + "k", "tab\tkey", "caf\u00e9", null}) {
            ALYAnalysis.log(key);
            ALYAnalysis.log(key, "v");
            ALYAnalysis.log(key, Collections.singletonMap("a", "b"));
            ALYAnalysis.count(key);
        }
        ALYAnalysis.log(longest);
        // A key with a space and a tilde is accepted, unlike the one with a tab.
        ALYAnalysis.log("~ last one");
        init();
        await("the events", () -> arrived("~ last one").size() == 1 && arrived("user_id_request").size() == 1);
        List<String> names = new ArrayList<>();
        for (Map<String, String> event : server.kept("events")) {
            if (ALYAnalysis.getDid(app).equals(event.get("device_id"))) {
                names.add(event.get("event"));
            }
        }
        Collections.sort(names);
        // After sorting, only the two valid keys remain, plus first_launch and user_id_request,
        // which init sends itself.
        assertEquals(Arrays.asList("first_launch", longest, "user_id_request", "~ last one"), names);
    }

    @Test
    public void switchesComeFromTheServerForTheAppId() throws Exception {
        // The controller singleton, fetched before init, is the one whose switch state the wait
        // below reads.
        AnalysisController controller = AnalysisController.getInstance();
        init();
        // The wait ends when boss_kill reads as disabled, which shows the server's switches for
        // this app id have arrived.
        await("the switches", () -> !controller.isEventEnabled("boss_kill"));
        ALYAnalysis.log("boss_kill");
        ALYAnalysis.log("shop_open");
        ALYAnalysis.log("not_listed");
        // An event switched on and one absent from the list both pass; boss_kill is checked only
        // after these two have arrived.
        await("the events switched on", () -> arrived("shop_open").size() == 1 && arrived("not_listed").size() == 1);
        assertTrue(arrived("boss_kill").isEmpty());
    }

    @Test
    public void customerIdSetInMemoryWinsOverTheStoredOne() throws Exception {
        // The SDK keeps its preferences in analysis_prefs_<package>.
        SharedPreferences prefs = app.getSharedPreferences("analysis_prefs_" + app.getPackageName(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the stored id is in place before init reads it.
        prefs.edit().putString(ValueLoader.KEY_CUSTOMER_ID, "stored").commit();
        ALYAnalysis.setCustomerId("memory");
        assertEquals("memory", ALYAnalysis.getCustomerId());
        init();
        assertEquals("memory", ALYAnalysis.getCustomerId());
        // init stores the in-memory id over the one found in preferences.
        assertEquals("memory", prefs.getString(ValueLoader.KEY_CUSTOMER_ID, null));
        String userId = ALYAnalysis.getUserId();

        // A new customer id is stored at once and sends the device request again, which brings a
        // second user_id_request; the user id itself must not change.
        ALYAnalysis.setCustomerId("later");
        assertEquals("later", prefs.getString(ValueLoader.KEY_CUSTOMER_ID, null));
        await("a second user id request", () -> registrations().size() == 2);
        await("its answer", () -> arrived("user_id_request").size() == 2);
        assertEquals(userId, ALYAnalysis.getUserId());
    }

    @Test
    @Config(instrumentedPackages = "com.zaltavik.analysis.session")
    public void failedUploadsStayMarkedAndGoAgainAfterTwentySeconds() throws Exception {
        // the session's clock (System.currentTimeMillis) is the fake one here; fresh rows have failtime 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The 21-second advance puts the fake clock more than twenty seconds past zero, the
        // failtime of fresh rows.
        init();
        await("the first upload done", () -> arrived("user_id_request").size() == 1 && rows(null) == 0);
        // failNext makes the next /log request fail, so the upload carrying lost_once is refused.
        server.failNext("/log", 1);
        ALYAnalysis.log("lost_once");
        // The failed row stays with sendState 1, one failure counted in extra_int, and a failtime
        // set.
        await("the failure marked", () -> rows("key='lost_once' AND sendState=1 AND extra_int=1 AND failtime>0") == 1);
        ALYAnalysis.log("next");
        // next uploads while lost_once is held back; the failed row waits out its delay instead of
        // joining the next batch.
        await("the next event", () -> arrived("next").size() == 1);
        assertTrue(arrived("lost_once").isEmpty());
        assertEquals(1, rows("key='lost_once'"));

        // Twenty seconds on the fake clock end the delay, so the upload triggered by later carries
        // lost_once again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ALYAnalysis.log("later");
        await("the failed event again", () -> arrived("lost_once").size() == 1 && arrived("later").size() == 1);
        await("the rows deleted", () -> rows(null) == 0);
    }
}
