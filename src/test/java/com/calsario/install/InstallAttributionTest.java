package com.calsario.install;

import static beldedor.fishing.free.buyu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import beldedor.fishing.free.buyu.FreshProcessRunner;
import beldedor.fishing.free.buyu.MainActivity;
import stub.server.StubServer;

/** Install attribution from the SDK's init: Play referrer, install config, install report. */
@RunWith(FreshProcessRunner.class)
public class InstallAttributionTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void launch() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    @Test
    public void organicInstallIsReportedOnce() throws Exception {
        startSdk();
        await("the install sent", () -> "1".equals(SharedPrefs.getString(AnalysisConstants.installSentKey)));
        Map<String, String> install = installs().get(0);
        assertEquals("google-play", install.get("utm_source"));
        assertEquals("organic", install.get("utm_medium"));
        assertEquals("unkown", install.get("utm_content"));
        assertEquals("none", install.get("install_status"));
        assertEquals(ReferrerManager.getReferrerClickTime(), install.get("referrer_click_time"));
        assertEquals("utm_source=google-play&utm_medium=organic", ReferrerManager.getReferrerUrl());
        assertTrue(SharedPrefs.getBoolean(UrlConfig.INSTALL_REPORT_KEY));

        ReferrerManager.sendInstall();
        pause();
        assertEquals(1, installs().size());
    }

    @Test
    public void offlineInstallWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        startSdk();
        pause();
        assertEquals(0, installs().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the install", () -> installs().size() == 1);
    }

    @Test
    public void promotedInstallUpdatedToThisBuildLogsD1() throws Exception {
        // What a promoted build's install config left behind, and its install report line.
        SharedPrefs.init(activity);
        SharedPrefs.putString(AnalysisConstants.isApkPromotion, "1");
        SharedPrefs.putString(AnalysisConstants.campaignVal, "spring");
        SharedPrefs.putString(AnalysisConstants.encodedReferrerKey, URLEncoder.encode("spring,google,"));
        startSdk();
        await("D1 at the server", () -> {
            for (Map<String, String> event : server.kept("events")) {
                if (ALYAnalysis.getUserId().equals(event.get("user_id")) && "D1".equals(event.get("event"))) {
                    return "spring_google".equals(event.get("data"));
                }
            }
            return false;
        });
        assertFalse(ReferrerManager.isApkPromotion());
    }

    @Test
    public void installParamsFollowTheReferrer() throws Exception {
        startSdk();
        await("the install sent", () -> "1".equals(SharedPrefs.getString(AnalysisConstants.installSentKey)));
        String userId = ALYAnalysis.getUserId();

        // no Play referrer, promoted build: the campaign fields
        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING, "");
        SharedPrefs.putString(AnalysisConstants.isApkPromotion, "1");
        SharedPrefs.putString(AnalysisConstants.campaignVal, "spring");
        Map<String, String> params = new InstallReporter().getParams();
        assertEquals("google", params.get("utm_campaign"));
        assertEquals(CryptoUtils.encrypt("calsario-campaign", userId + "#google"), params.get("campaign_token"));
        assertEquals("spring", params.get("utm_content"));
        assertEquals("none", params.get("install_status"));
        assertEquals("spring%2Cgoogle%2C", SharedPrefs.getString(ValueLoader.KEY_REPORT_TARGET));

        // an unset source and medium, URL-encoded as a whole: organic only with the apk flag
        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING,
                URLEncoder.encode("utm_source=(not%20set)&utm_medium=(not%20set)"));
        params = new InstallReporter().getParams();
        assertEquals("(not%20set)", params.get("utm_source"));
        assertEquals("none", params.get("utm_content"));
        assertEquals("none", params.get("install_status"));
        SharedPrefs.putString(ValueLoader.KEY_APK_FLAG, "1");
        params = new InstallReporter().getParams();
        assertEquals("organic", params.get("utm_content"));
        assertEquals("organic", params.get("install_status"));

        // a campaign referrer: its pairs copied, the token re-encrypted, malformed pairs dropped
        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING,
                "utm_content=ad7&utm_campaign=fall&campaign_token=k&utm_term=t&bad=a=b&empty=");
        params = new InstallReporter().getParams();
        assertEquals("ad7", params.get("utm_content"));
        assertEquals("fall", params.get("utm_campaign"));
        assertEquals(CryptoUtils.encrypt("k", userId + "#"), params.get("campaign_token"));
        assertFalse(params.containsKey("bad") || params.containsKey("empty"));
        assertEquals("non-organic", params.get("install_status"));
        assertEquals("ad7%2Cfall%2Ct", SharedPrefs.getString(ValueLoader.KEY_REPORT_TARGET));
    }

    private void startSdk() throws Exception {
        UPTraceProxy.initTrace("GameObj", "OnSdkMessage", "fish3dx", "google", 0);
        await("a user id", () -> !TextUtils.isEmpty(ALYAnalysis.getUserId()));
    }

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
        long end = System.currentTimeMillis() + 2000;
        await("a pause", () -> System.currentTimeMillis() > end);
    }
}
