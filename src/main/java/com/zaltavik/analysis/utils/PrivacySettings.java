package com.zaltavik.analysis.utils;

import android.content.Context;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

/**
 * Answers from the SDK's privacy switch (disableAccessPrivacyInformation): on in the running
 * config, or kept as 1 under KEY_PRIVACY_DISABLED in prefs from an earlier run.
 */
public class PrivacySettings {
    private static PrivacySettings instance;
    private final Context context;

    private PrivacySettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PrivacySettings getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacySettings(context);
        }
        return instance;
    }

    public boolean isAdTrackingLimited() {
        if (AnalysisController.getInstance().getConfig().privacyDisabled) {
            return true;
        }
        if (!SharedPrefs.isInitialized()) {
            SharedPrefs.init(context);
        }
        return SharedPrefs.getInt(ValueLoader.KEY_PRIVACY_DISABLED) == 1;
    }
}
