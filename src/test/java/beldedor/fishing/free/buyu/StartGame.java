/*
 * Runs the whole start path once and prints its results instead of asserting them. StubServer
 * starts, MainActivity is built from a deep link, Fish3dxApp is initialised, and the analytics SDK
 * is started through UPTraceProxy the way Unity would start it. TestSupport.await waits on the
 * SDK's threads at two points: for a user id, and for game_start to be kept by the server. OnReady
 * is sent after both waits, so the printed user id and server records are filled in.
 * FreshProcessRunner gives it a sandbox of its own.
 */
package beldedor.fishing.free.buyu;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.unityMessages;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/**
 * The start example (README): Android launches MainActivity from a deep link, and this plays the
 * Unity scripts' part, then prints what Unity and the server stand-in received.
 * Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(FreshProcessRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // Started before anything that may contact it.
        StubServer server = StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fish3dx://open?room=7"))).setup().get();

        Fish3dxApp.Init(activity, "GameObj");
        System.out.println("launch url: " + AppMiscHelper.ApiGetLaunchOptionsUrl());
        System.out.println("midas_envstr: " + Fish3dxApp.midas_envstr);

        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        // Later steps need the user id, which arrives from the server on an SDK thread; await
        // keeps idling the main looper until it is set.
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
        UPTraceProxy.logString("game_start", "room_7");
        // Events are uploaded asynchronously, so waiting for game_start at the server makes the
        // printed records include it.
        await("the first event at the server", () -> hasEvent(server.kept("events"), "game_start"));
        Fish3dxApp.SendToUnity("OnReady", "user " + ALYAnalysis.getUserId());

        System.out.println("user id: " + ALYAnalysis.getUserId());
        for (String message : unityMessages()) {
            System.out.println("Unity received: " + message);
        }
        // Prints every record of these three kinds that the server kept, each as a field map.
        for (String kind : new String[]{"devices", "events", "installs"}) {
            for (Map<String, String> record : server.kept(kind)) {
                System.out.println("server kept " + kind + ": " + record);
            }
        }
    }

    /**
     * Linear search for a record whose event field equals name; calling name.equals means a record
     * without that field simply does not match.
     */
    private static boolean hasEvent(List<Map<String, String>> events, String name) {
        for (Map<String, String> event : events) {
            if (name.equals(event.get("event"))) {
                return true;
            }
        }
        return false;
    }
}
