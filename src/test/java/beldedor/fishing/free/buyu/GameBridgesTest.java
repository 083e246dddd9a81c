/*
 * Drives Fish3dxApp and AppMiscHelper through a MainActivity that Robolectric builds before each
 * test from a deep-link intent, then checks what they return and what they log. Unity calls are
 * seen only as log lines: unityMessages reads the "Unity" tag and logged searches every line. For
 * that reason each test starts from a cleared ShadowLog, and config checks look for the loader's
 * success or error line.
 */
package beldedor.fishing.free.buyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static beldedor.fishing.free.buyu.TestSupport.logged;
import static beldedor.fishing.free.buyu.TestSupport.unityMessages;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Fish3dxApp and AppMiscHelper as Unity reaches them through the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgesTest {

    /**
     * Rebuilt in launch for every test; tests reach the live activity through get() and feed it
     * later intents through newIntent.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // Cleared first so that message counts and log searches see only this test's lines.
        ShadowLog.clear();
        // launchUrlComesBackFromTheIntentThatStartedMainActivity expects ApiGetLaunchOptionsUrl to
        // return this data URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fish3dx://open?room=7"));
        // setup() runs the activity through create, start and resume, so the launch intent has
        // been handled before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launchUrlComesBackFromTheIntentThatStartedMainActivity() {
        assertEquals("fish3dx://open?room=7", AppMiscHelper.ApiGetLaunchOptionsUrl());
    }

    @Test
    public void laterIntentsAndActivityResultsWakeUnity() throws Exception {
        // Four deliveries give three messages, in this order: gift, then back, then {}. Because
        // "back" comes right after "gift", the ACTION_MAIN intent between them, which has no data,
        // sends nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fish3dx://gift?id=3")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        controller.get().onActivityResult(1, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("fish3dx://back")));
        // A cancelled activity gives no data.
        controller.get().onActivityResult(2, 0, null);

        List<String> messages = unityMessages();
        assertEquals(3, messages.size());
        // Each message reads "object.method: payload"; cutting the fixed prefix leaves the JSON
        // payload.
        JSONObject awake = new JSONObject(messages.get(0).substring("ReceiveGameObj.OnAppMiscAwake: ".length()));
        assertEquals("fish3dx://gift?id=3", awake.getString("url"));
        assertEquals("", awake.getString("app"));
        JSONObject result = new JSONObject(messages.get(1).substring("ReceiveGameObj.OnAppMiscAwake: ".length()));
        assertEquals("fish3dx://back", result.getString("url"));
        assertFalse(result.has("app"));
        assertEquals("ReceiveGameObj.OnAppMiscAwake: {}", messages.get(2));
    }

    @Test
    public void initLoadsTheShippedConfigAndSendsToUnity() throws Exception {
        Fish3dxApp.Init(controller.get(), "GameObj");
        assertTrue(logged("success: load config file!"));
        assertEquals("release", Fish3dxApp.midas_envstr);
        assertEquals("fish3dx", Fish3dxApp.GetModuleKeyValue("game", "name"));
        assertNull(Fish3dxApp.GetModuleKeyValue("game", "missing"));
        assertEquals("dflt", Fish3dxApp.GetModuleKeyValueWithDefault("game", "missing", "dflt"));
        Fish3dxApp.SetModuleKeyValue("game", "missing", "set");
        assertEquals("set", Fish3dxApp.GetModuleKeyValue("game", "missing"));

        // A second asset is loaded after Init's config, and a key from its midas section becomes
        // readable.
        Fish3dxApp.LoadConfigFromAssetIni("extra.ini");
        assertEquals("1.0.0", Fish3dxApp.GetModuleKeyValue("midas", "ver"));

        Fish3dxApp.SendToUnity("OnReady", "hello");
        Fish3dxApp.SendToUnityViaJson("OnJson", new JSONObject().put("k", "v"));
        // Sends go to the object named at Init, so they read "GameObj.<method>: <payload>", and
        // the JSON form is the object's toString.
        assertEquals("GameObj.OnReady: hello", unityMessages().get(0));
        assertEquals("GameObj.OnJson: {\"k\":\"v\"}", unityMessages().get(1));

        // Destroy is expected to clear both static references that Init set.
        Fish3dxApp.Destroy();
        assertNull(Fish3dxApp.sCurrentActivity);
        assertNull(Fish3dxApp.sGameObject);
    }

    @Test
    public void configWithoutItsRootCloseIsRefused() {
        Fish3dxApp.Init(controller.get(), "GameObj");
        // Cleared after Init so that the success line Init logged cannot fail the assertFalse
        // below.
        ShadowLog.clear();
        // This asset's root element is not closed, so loading must log the parse error and must
        // not log the success line.
        Fish3dxApp.LoadConfigFromAssetCfg("broken.cfg");
        assertTrue(logged("error: cannot parse config file broken.cfg"));
        assertFalse(logged("success: load config file!"));
    }
}
