/*
 * Part of the stand-in for Google Play's install referrer service: see InstallReferrerClient.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
