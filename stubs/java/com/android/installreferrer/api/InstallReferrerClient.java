/*
 * A stand-in for Google Play's install referrer service (com.android.installreferrer:installreferrer,
 * served by Google's own Maven repository and not on the registries used here). Only the members the
 * SDK's ReferrerReporter calls are here. The service lives in the Play Store app: on a device without
 * it (package com.android.vending) the connection answers SERVICE_UNAVAILABLE. There is no store
 * behind it on this machine, so every app counts as installed organically: the service answers the
 * organic referrer "utm_source=google-play&utm_medium=organic", with the app's first install time
 * (or, if the package manager has none, the time the client was built) as both the click and the
 * install time.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;

        private InstallReferrerResponse() {
        }
    }

    static final String ORGANIC_REFERRER = "utm_source=google-play&utm_medium=organic";
    static final String PLAY_STORE = "com.android.vending";

    private final Context context;
    private final long builtTime;
    private boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context;
        this.builtTime = System.currentTimeMillis();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClient(context);
        }
    }

    /** Connects at once and tells the listener OK, or SERVICE_UNAVAILABLE without the Play Store. */
    public void startConnection(InstallReferrerStateListener listener) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
        } catch (PackageManager.NameNotFoundException noStore) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            return;
        }
        connected = true;
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        long installSeconds = builtTime / 1000;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.firstInstallTime > 0) {
                installSeconds = info.firstInstallTime / 1000;
            }
        } catch (Exception e) {
            // keep the build time
        }
        return new ReferrerDetails(ORGANIC_REFERRER, installSeconds, installSeconds);
    }

    public void endConnection() {
        connected = false;
    }
}
