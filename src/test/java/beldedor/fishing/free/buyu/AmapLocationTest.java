/*
 * Robolectric tests drive AmapLocation through the calls Unity makes and read what it sent back
 * from TestSupport.unityMessages. One test grants location permissions, enables the GPS provider
 * in the shadow LocationManager and feeds a fix once AMap has registered a listener. The other
 * uploads two players' positions to a StubServer, then queries nearby players twice, with the
 * first query made to fail.
 */
package beldedor.fishing.free.buyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static beldedor.fishing.free.buyu.TestSupport.await;
import static beldedor.fishing.free.buyu.TestSupport.unityMessages;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.nearby.NearbySearch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** AmapLocation as Unity calls it: a GPS fix, position uploads and nearby players. */
@RunWith(FreshProcessRunner.class)
public class AmapLocationTest {

    /**
     * Each Unity message reads as this prefix, then the callback method, ": " and the payload;
     * messages() splits on that.
     */
    private static final String UNITY = "AmapSDKgameobj.";

    @Test
    public void startLocationSendsTheGpsFixToUnity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both location permissions are granted before StartLocation, so the app holds them when
        // location updates are requested.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(activity.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AmapLocation amap = new AmapLocation();
        amap.Init(activity);
        amap.StartLocation();

        // The device's part: once AMap listens to GPS, a fix outside China (no GCJ-02 offset).
        await("AMap listening to GPS", () -> !gps.getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.7223);
        fix.setLongitude(-9.1393);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadow manager, the
        // ones the await above waited for.
        gps.simulateLocation(fix);
        await("the fix in Unity", () -> !messages("OnAmapReGeocodeCallback").isEmpty());

        // The coordinates come back as the exact fed strings, so nothing shifted them; "0" in
        // error marks success.
        JSONObject answer = new JSONObject(messages("OnAmapReGeocodeCallback").get(0));
        assertEquals("0", answer.getString("error"));
        assertEquals("38.7223", answer.getString("latitude"));
        assertEquals("-9.1393", answer.getString("longitude"));
    }

    @Test
    public void uploadedPlayersFindEachOtherNearby() throws Exception {
        StubServer server = StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // upload also asserts that Unity got "1000" for this upload before it returns.
        upload(activity, 38.7223, -9.1393, "h7far");
        // The second player is another phone: AMap binds one user id to a client and lets a
        // process upload only 6.5 s after its last upload.
        NearbySearch.destroy();
        // 6600 ms is just past the 6.5 s upload gap, so the second upload is not refused as too
        // soon.
        Thread.sleep(6600);
        AmapLocation me = upload(activity, 38.7300, -9.1393, "h7me");
        // The stub keeps each upload as a record whose text shows the user id and the location as
        // longitude,latitude.
        assertTrue(server.kept("positions").toString().contains("userid=h7far, location=-9.1393,38.7223"));

        // The stub fails its next two /nearby/around requests; the first QueryNearby then answers
        // Unity with "[]", and the second one gets the real list.
        server.failNext("/nearby/around", 2);
        me.QueryNearby(2000, 600, 0);
        await("the failed search", () -> messages("OnAmapRequestNearbyCallback").size() == 1);
        me.QueryNearby(2000, 600, 0);
        await("the search", () -> messages("OnAmapRequestNearbyCallback").size() == 2);

        List<String> answers = messages("OnAmapRequestNearbyCallback");
        assertEquals("[]", answers.get(0));
        // 856 is the distance between the two uploads: they differ by 0.0077 degrees of latitude,
        // and 0.0077 × about 111.2 km is about 856 m.
        assertTrue(answers.get(1), answers.get(1).contains("{\"distance\":856,\"openid\":\"h7far\"}"));
    }

    /**
     * Each call makes a new AmapLocation on the same activity; before counts earlier replies, so
     * the wait and the assertion look only at this upload's reply.
     */
    private static AmapLocation upload(MainActivity activity, double lat, double lng, String name) throws Exception {
        int before = messages("OnAmapUploadInfoCallback").size();
        AmapLocation amap = new AmapLocation();
        amap.Init(activity);
        amap.UpLoadLocation(lat, lng, name);
        await("the upload of " + name, () -> messages("OnAmapUploadInfoCallback").size() > before);
        assertEquals("1000", messages("OnAmapUploadInfoCallback").get(before));
        return amap;
    }

    /**
     * The list is rebuilt on every call, so an await that polls it sees messages that arrived
     * since; payloads keep their arrival order.
     */
    private static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        for (String message : unityMessages()) {
            if (message.startsWith(UNITY + method + ": ")) {
                found.add(message.substring((UNITY + method + ": ").length()));
            }
        }
        return found;
    }
}
