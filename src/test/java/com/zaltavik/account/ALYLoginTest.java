/*
 * Calls each login form on UPTraceProxy after init starts the SDK, then checks the login records
 * and login_status events that reach StubServer. mine() filters records by the current user id, so
 * logins from other tests are ignored and nothing is counted before the user id is known. The
 * empty-field test reads the log lines written when a login is refused. The rejected-login test
 * counts failed statuses across the retries.
 */
package com.zaltavik.account;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;

import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** Logins as Unity calls them, through ALYLogin and LoginManager to the login trace stand-in. */
@RunWith(FreshProcessRunner.class)
public class ALYLoginTest {

    private StubServer server;

    /**
     * No wait for the user id here; until it is set, mine() returns nothing, so each test's own
     * await covers it.
     */
    @Before
    public void init() throws Exception {
        server = StubServer.start();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
    }

    @Test
    public void guestLoginReachesTheServerAndLogsItsStatus() throws Exception {
        UPTraceProxy.guestLogin("p1");
        // Exactly one successful guest status (status 1) is expected.
        await("the login status", () -> statuses("guest", "1") == 1);
        Map<String, String> login = logins().get(0);
        assertEquals("guest", login.get("type"));
        assertEquals("p1", login.get("account_id"));
        // A guest login sends an empty token.
        assertEquals("", login.get("token"));
    }

    @Test
    public void aasdkLoginSendsGgidAndExtras() throws Exception {
        // The k/v array in the extra JSON becomes fields of the login record, so lv=3 sits beside
        // the other fields.
        UPTraceProxy.loginWithAASDK("mail", "acc", "gg", "tok", "{\"array\":[{\"k\":\"lv\",\"v\":\"3\"}]}");
        await("the login", () -> logins().size() == 1);
        Map<String, String> login = logins().get(0);
        assertEquals("mail acc gg tok 3", login.get("type") + " " + login.get("account_id") + " "
                + login.get("ggid") + " " + login.get("token") + " " + login.get("lv"));
    }

    @Test
    public void twitterLoginSendsItsIdsAsPlatformJson() throws Exception {
        UPTraceProxy.twitterLogin("p2", "123", "name", "tok");
        await("the login", () -> logins().size() == 1);
        assertEquals("platform", logins().get(0).get("type"));
        assertEquals("p2", logins().get(0).get("account_id"));
        // The numeric-looking twitter id "123" is sent as a JSON number, not a string.
        assertEquals("{\"twitter_id\":123,\"twitter_user_name\":\"name\",\"twitter_auth_token\":\"tok\"}",
                logins().get(0).get("token"));
    }

    @Test
    public void huaweiLoginSendsItsFieldsAsBase64Json() throws Exception {
        // extra2 is passed as null and is expected back as an empty string in the token;
        // login_mode is expected to be 1.
        UPTraceProxy.huaWeiLogin("app", "cp", "server", "player", "e1", null, "e3", "e4");
        await("the login", () -> logins().size() == 1);
        assertEquals("huawei", logins().get(0).get("type"));
        assertEquals("server", logins().get(0).get("account_id"));
        // The token is Base64 of a JSON object; the MIME decoder is used because it tolerates line
        // breaks in the encoded text.
        JSONObject token = new JSONObject(new String(Base64.getMimeDecoder().decode(logins().get(0).get("token"))));
        assertEquals("app cp player 1 e1  e3 e4", token.get("app_id") + " " + token.get("cp_id") + " "
                + token.get("player_id") + " " + token.get("login_mode") + " " + token.get("extra1") + " "
                + token.get("extra2") + " " + token.get("extra3") + " " + token.get("extra4"));
    }

    @Test
    public void emptyHuaweiOrAasdkFieldsAreLoggedAndNothingIsSent() throws Exception {
        // The field names in the order of the four positional arguments, as they appear in the
        // refusal log line.
        String[] fields = {"appId", "cpId", "gameServerId", "playerId"};
        for (int i = 0; i < fields.length; i++) {
            // A fresh array on each pass with one field blanked, so each field is checked alone;
            // pass 0 sends ("", cp, server, player).
            String[] a = {"app", "cp", "server", "player"};
            a[i] = "";
            UPTraceProxy.huaWeiLoginNonAuth(a[0], a[1], a[2], a[3]);
            assertTrue(logged("huaWeiLogin failed, " + fields[i] + " can't be null or empty."));
            // Cleared between the two calls so the second assertion cannot pass on the first
            // call's line.
            ShadowLog.clear();
            UPTraceProxy.huaWeiLogin(a[0], a[1], a[2], a[3], null, null, null, null);
            assertTrue(logged("huaWeiLogin failed, " + fields[i] + " can't be null or empty."));
        }
        // Each of these three calls blanks one of type, ggid and account id, and each is expected
        // to log its refusal.
        UPTraceProxy.loginWithAASDK("", "acc", "gg", "tok", null);
        UPTraceProxy.loginWithAASDK("mail", "acc", "", "tok", null);
        UPTraceProxy.loginWithAASDK("mail", "", "gg", "tok", null);
        for (String field : new String[]{"type", "ggid", "gameAccountId"}) {
            assertTrue(logged("loginWithAASDK, " + field + " can't be null"));
        }
        // The only valid login in this test, so a count of one shows that the refused calls sent
        // nothing.
        UPTraceProxy.portalLogin("p3", "uid");
        await("the portal login", () -> logins().size() == 1);
        assertEquals("portal", logins().get(0).get("type"));
    }

    @Test
    public void rejectedLoginIsRetriedThenReportedFailed() throws Exception {
        // An empty account id gives the rejected case.
        UPTraceProxy.guestLogin("");
        // A failed status as the send starts, one per retry (five), and one at the end; a network
        // change meanwhile may start one more send.
        await("the final failed status", () -> statuses("guest", "0") >= 7);
        // Even after the retries, no login record is kept.
        assertEquals(0, logins().size());
    }

    private List<Map<String, String>> logins() {
        return mine("logins");
    }

    /**
     * Counts this user's login_status events whose data contains
     * login_type:<type>`status:<status>, with a backtick between the fields.
     */
    private int statuses(String type, String status) {
        int count = 0;
        for (Map<String, String> event : mine("events")) {
            if ("login_status".equals(event.get("event"))
                    && event.get("data").contains("login_type:" + type + "`status:" + status)) {
                count++;
            }
        }
        return count;
    }

    private List<Map<String, String>> mine(String kind) {
        List<Map<String, String>> mine = new ArrayList<>();
        String userId = ALYAnalysis.getUserId();
        for (Map<String, String> record : server.kept(kind)) {
            // An empty user id matches nothing, so every list stays empty until the SDK has one.
            if (!TextUtils.isEmpty(userId) && userId.equals(record.get("user_id"))) {
                mine.add(record);
            }
        }
        return mine;
    }
}
