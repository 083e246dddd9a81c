package com.calsario.channel;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.calsario.install.ReferrerManager;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.SdkFacade;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

/**
 * Asks Google Play's install referrer service for the referrer, on each launch until the install
 * report is answered. The referrer is kept where the install report and the log reports read it
 * (KEY_REFERRER_STRING, with the click and install times in seconds under KEY_REFERRER_A and
 * KEY_REFERRER_B), and the install is sent once the user id is known.
 */
public class ReferrerReporter {

    private static GetUerIdListener installSender = new GetUerIdListener() {
        @Override
        public void onSuccess(String userId) {
            SdkFacade.unregistGetUserIdListener(this);
            ReferrerManager.sendInstall();
        }
    };

    public static void reportInstallReferrer() {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        ReferrerDetails details = client.getInstallReferrer();
                        String referrer = details.getInstallReferrer();
                        Logger.log("===> install referrer: " + referrer);
                        SharedPrefs.putString(ValueLoader.KEY_REFERRER_STRING, referrer);
                        SharedPrefs.putString(ValueLoader.KEY_REFERRER_A, String.valueOf(details.getReferrerClickTimestampSeconds()));
                        SharedPrefs.putString(ValueLoader.KEY_REFERRER_B, String.valueOf(details.getInstallBeginTimestampSeconds()));
                        SdkFacade.registGetUserIdListener(installSender);
                    } else {
                        Logger.log("===> install referrer not got, response code: " + responseCode);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.log("===> install referrer service disconnected.");
            }
        });
    }
}
