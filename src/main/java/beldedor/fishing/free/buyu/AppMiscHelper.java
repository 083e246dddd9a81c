/*
 * Passes app-launch URLs from Android intents to Unity. HandleOnCreate keeps the launching
 * intent's URI in sLaunchUrl for Unity to read later through ApiGetLaunchOptionsUrl. OnNewIntent
 * and HandleOnActivityResult push the URL at once as JSON to the OnAppMiscAwake method of the
 * ReceiveGameObj object.
 */
package beldedor.fishing.free.buyu;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMiscHelper {

    private static String sLaunchUrl;
    private static String sGameObject = "ReceiveGameObj";
    /**
     * A null intent leaves any earlier sLaunchUrl in place, while an intent without data clears it
     * to null.
     */
    public static void HandleOnCreate(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            sLaunchUrl = uri == null ? null : uri.toString();
            Log.d("AppMiscHelper", "HandleOnCreate: sLaunchUrl" + (sLaunchUrl == null ? "<null>" : sLaunchUrl));
        }
    }

    public static void HandleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A null value removes the key in JSONObject.put, so this message has no "app" key, while
        // OnNewIntent sends "app" as "". A result without data (a cancel) has no "url" key either.
        SendMessageAwake(data == null ? null : data.getDataString(), null);
    }

    /**
     * Unlike HandleOnCreate, this does not update sLaunchUrl, and an intent with no URI or an
     * empty one sends nothing.
     */
    public static void OnNewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String str = uri.toString();
            if (!str.equals("")) {
                SendMessageAwake(str, "");
            }
        }
    }

    public static String ApiGetLaunchOptionsUrl() {
        Log.d("AppMiscHelper", "ApiGetLaunchOptionsUrl: sLaunchUrl" + (sLaunchUrl == null ? "<null>" : sLaunchUrl));
        return sLaunchUrl;
    }

    public static String ApiGetLaunchOptionsSourceApp() {
        return null;
    }

    private static void SendMessageAwake(String url, String app) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("url", url);
            jsonObj.put("app", app);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is sent to Unity.
            return;
        }
        SendMessage("OnAppMiscAwake", jsonObj.toString());
    }

    private static void SendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(sGameObject, method, message);
    }
}
