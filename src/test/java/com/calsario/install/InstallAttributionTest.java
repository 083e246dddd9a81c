/*
 * Checks the install report the SDK sends after init, by reading the installs StubServer keeps and
 * the SharedPrefs flags the SDK sets. Each test builds MainActivity after starting the server.
 * Most tests start the SDK through startSdk, which first installs a Play Store package. The
 * promoted-build test instead starts it with a Context whose assets carry an install config. The
 * server's records outlast each test, so installs() keeps only those carrying the current user id.
 */
package com.calsario.install;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zaltavik.analysis.constant.AnalysisConstants;
import com.zaltavik.analysis.network.report.UrlConfig;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.base64.CryptoUtils;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;
import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.unity.UPTraceProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;
import stub.server.StubServer;

/** Install attribution from the SDK's init: Play referrer, install config, install report. */
@RunWith(FreshProcessRunner.class)
public class InstallAttributionTest {

    /**
     * Holds records from every test in the run, which is why installs() filters by user id.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void launch() throws Exception {
        server = StubServer.start();
        // A plain intent: install attribution does not depend on a deep link.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    @Test
    public void organicInstallIsReportedOnce() throws Exception {
        // Read before the SDK starts, so the check below can compare it with the open id carried
        // by the install report.
        String openId = ALYAnalysis.getOpenId(activity);
        startSdk();
        // installSentKey turns "1" once the install has gone out; having a user id alone does not
        // mean the report is done.
        await("the install sent", () -> "1".equals(SharedPrefs.getString(AnalysisConstants.installSentKey)));
        Map<String, String> install = installs().get(0);
        // With the referrer answering organic, source and medium come from it, while utm_content
        // and install_status hold the fallback values asserted here.
        assertEquals("google-play", install.get("utm_source"));
        assertEquals("organic", install.get("utm_medium"));
        assertEquals("unkown", install.get("utm_content"));
        assertEquals("none", install.get("install_status"));
        assertEquals(openId, install.get("open_id"));
        assertEquals(ReferrerManager.getReferrerClickTime(), install.get("referrer_click_time"));
        // The stored referrer string from which utm_source and utm_medium above were taken.
        assertEquals("utm_source=google-play&utm_medium=organic", ReferrerManager.getReferrerUrl());
        // INSTALL_REPORT_KEY marks the referrer as reported, and the second send below must
        // respect it.
        assertTrue(SharedPrefs.getBoolean(UrlConfig.INSTALL_REPORT_KEY));

        // An explicit second send; after the pause the count must still be one.
        ReferrerManager.sendInstall();
        pause();
        assertEquals(1, installs().size());
    }

    @Test
    public void offlineInstallWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected mobile network, so init cannot report the install; the earlier network
        // info is kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        startSdk();
        // pause gives the report its full time, so a zero count means it was held back, not merely
        // late.
        pause();
        assertEquals(0, installs().size());
        assertFalse(SharedPrefs.getBoolean(UrlConfig.INSTALL_REPORT_KEY));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network info is followed by the connectivity broadcast the SDK listens
        // for, after which the install is expected to go out.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the install", () -> installs().size() == 1);
        await("the referrer marked reported", () -> SharedPrefs.getBoolean(UrlConfig.INSTALL_REPORT_KEY));
    }

    @Test
    public void promotedBuildWithoutPlayReferrerReportsItsCampaign() throws Exception {
        // Calls initWithZone with the promoted Context instead of startSdk, so no Play Store
        // package is installed and the install config asset drives the report.
        ALYAnalysis.initWithZone(promotedBuild("{\"apk_promotion\":true,\"campaign\":\"spring\"}"), "fish3dx", "google", 0);
        await("the install sent", () -> "1".equals(SharedPrefs.getString(AnalysisConstants.installSentKey)));
        pause();
        assertEquals(1, installs().size());
        Map<String, String> install = installs().get(0);
        // utm_campaign carries the channel passed to initWithZone, and campaign_token is
        // CryptoUtils.encrypt over "calsario-campaign" and "<userId>#google". The config's
        // campaign value goes to utm_content.
        assertEquals("google", install.get("utm_campaign"));
        assertEquals(CryptoUtils.encrypt("calsario-campaign", ALYAnalysis.getUserId() + "#google"), install.get("campaign_token"));
        assertEquals("spring", install.get("utm_content"));
        assertEquals("none", install.get("install_status"));
        // With no Play referrer, no utm_source is set at all.
        assertFalse(install.containsKey("utm_source"));
    }

    @Test
    public void promotedInstallUpdatedToThisBuildLogsD1() throws Exception {
        // What a promoted build's install config left behind, and its install report line.
        SharedPrefs.init(activity);
        // These values are what a promoted install leaves stored: the flag, the campaign, and the
        // report line "spring,google,".
        SharedPrefs.putString(AnalysisConstants.isApkPromotion, "1");
        SharedPrefs.putString(AnalysisConstants.campaignVal, "spring");
        // URLEncoder.encode without a charset uses the platform default; for this ASCII text it
        // only turns each comma into %2C.
        SharedPrefs.putString(ValueLoader.PREF_KEY_INSTALL_REPORT, URLEncoder.encode("spring,google,"));
        // This start goes through startSdk, so the Play Store is present.
        startSdk();
        await("D1 at the server", () -> {
            for (Map<String, String> event : server.kept("events")) {
                if (ALYAnalysis.getUserId().equals(event.get("user_id")) && "D1".equals(event.get("event"))) {
                    // The first D1 found for this user decides the result: its data must be the
                    // first two report fields joined by an underscore, so "spring,google," gives
                    // spring_google.
                    return "spring_google".equals(event.get("data"));
                }
            }
            return false;
        });
        // After D1, the stored promotion flag is expected to no longer count as set.
        assertFalse(ReferrerManager.isApkPromotion());
    }

    @Test
    public void installParamsFollowTheReferrer() throws Exception {
        startSdk();
        await("the install sent", () -> "1".equals(SharedPrefs.getString(AnalysisConstants.installSentKey)));
        // Kept for the token check, whose encryption input includes the user id.
        String userId = ALYAnalysis.getUserId();

        // an unset source and medium, URL-encoded as a whole: organic only with the apk flag
        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING,
                URLEncoder.encode("utm_source=(not%20set)&utm_medium=(not%20set)"));
        // A new InstallReporter reads the stored referrer on each getParams call, so every change
        // below is seen by the next call.
        Map<String, String> params = new InstallReporter().getParams();
        // The whole string was encoded, so one decode leaves the %20 inside the values as it is.
        assertEquals("(not%20set)", params.get("utm_source"));
        // Without the apk flag, an unset source and medium give none for both utm_content and
        // install_status.
        assertEquals("none", params.get("utm_content"));
        assertEquals("none", params.get("install_status"));
        // An apk flag of "1" turns the same unset referrer into organic.
        SharedPrefs.putString(ValueLoader.KEY_APK_FLAG, "1");
        params = new InstallReporter().getParams();
        assertEquals("organic", params.get("utm_content"));
        assertEquals("organic", params.get("install_status"));

        // a campaign referrer: its pairs copied, the token re-encrypted, malformed pairs dropped
        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING,
                "utm_content=ad7&utm_campaign=fall&campaign_token=k&utm_term=t&bad=a=b&empty=");
        // Pairs are copied as they stand, except that "bad=a=b", with two equals signs, and
        // "empty=", with no value, are dropped; the token k is re-encrypted with "<userId>#".
        params = new InstallReporter().getParams();
        assertEquals("ad7", params.get("utm_content"));
        assertEquals("fall", params.get("utm_campaign"));
        assertEquals(CryptoUtils.encrypt("k", userId + "#"), params.get("campaign_token"));
        assertFalse(params.containsKey("bad") || params.containsKey("empty"));
        // A referrer with campaign fields makes the install non-organic.
        assertEquals("non-organic", params.get("install_status"));
        // The report line is content, campaign and term joined by commas and URL-encoded:
        // ad7,fall,t becomes ad7%2Cfall%2Ct.
        assertEquals("ad7%2Cfall%2Ct", SharedPrefs.getString(ValueLoader.PREF_KEY_INSTALL_REPORT));
    }

    /** The game's start on a device with the Play Store, whose referrer service answers. */
    private void startSdk() throws Exception {
        // Installing a package named com.android.vending makes the Play Store present on the
        // shadow package manager.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        // Starts the SDK as Unity does, then waits for the user id the server assigns.
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
    }

    /** The app as a promoted build: its install config asset holds these properties. */
    private Context promotedBuild(String properties) throws Exception {
        // A temporary zip laid out like an APK, holding one asset at configPathKey whose JSON maps
        // configJsonKey to the properties string.
        File apk = File.createTempFile("promoted", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + AnalysisConstants.configPathKey));
            zip.write(new JSONObject().put(AnalysisConstants.configJsonKey, properties).toString().getBytes(StandardCharsets.UTF_8));
        }
        // This AssetManager reads the zip, and the Resources built on it keep the activity's
        // display metrics and configuration.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources app = activity.getResources();
        Resources resources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        // getApplicationContext returns the wrapper itself, so a caller that asks for the
        // application context still gets these resources rather than the real app's.
        return new ContextWrapper(activity.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Keeps only the server's install records that carry the current user id, leaving out those
     * from earlier tests.
     */
    private List<Map<String, String>> installs() {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> install : server.kept("installs")) {
            if (ALYAnalysis.getUserId().equals(install.get("user_id"))) {
                mine.add(install);
            }
        }
        return mine;
    }

    /** Lets a send that should not happen have its time (the report waits up to 600 ms for an ad id). */
    private static void pause() throws Exception {
        // A fixed 2000 ms wall-clock wait run through await, so the main looper keeps being idled
        // in the meantime.
        long end = System.currentTimeMillis() + 2000;
        await("a pause", () -> System.currentTimeMillis() > end);
    }
}
