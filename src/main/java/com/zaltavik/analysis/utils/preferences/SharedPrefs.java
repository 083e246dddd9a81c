/*
 * Static wrapper around one private SharedPreferences file whose name is a fixed prefix plus a
 * device-dependent suffix. The file stays unset until init runs; before that every write is
 * dropped and every read returns its fallback, while recordInstall and loadOpenId open the file
 * themselves when needed. The install-time and open-id keys live here because their presence alone
 * serves as a flag.
 */
package com.zaltavik.analysis.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;

import java.util.UUID;

public class SharedPrefs {
    /**
     * Null until init; the isInitialized check at the top of each accessor turns calls made before
     * then into no-ops that return defaults.
     */
    private static SharedPreferences prefs = null;
    // Time of the first successful user id request; its presence marks the install as recorded.
    private static final String INSTALL_TIME_KEY = "install_time";
    // Random id made once per install by loadOpenId and read back by DeviceUtils.getOpenId.
    public static final String OPEN_ID_KEY = "open_id";

    public static void init(Context context){
        prefs = context.getSharedPreferences(ValueLoader.PREFS_NAME + DeviceUtils.getPrefsNameSuffix(context), Context.MODE_PRIVATE);
    }

    public static boolean isInitialized(){
        return prefs != null;
    }

    public static void setString(String key, String value){
        putString(key, value);
    }

    public static void putString(String key, String value){
        if(!isInitialized()) {
            return;
        }
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        e.apply();
    }

    public static String getString(String key){
        if(!isInitialized()){
            // Before init this returns an empty string, but after init a missing key yields null,
            // so callers can see two different empty results.
            return "";
        }
        return prefs.getString(key, null);
    }

    public static boolean contains(String key){
        if(!isInitialized()){
            return false;
        }
        return prefs.contains(key);
    }

    public static void putBoolean(String key, boolean value){
        if(!isInitialized()) {
            return;
        }
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean(key, value);
        e.apply();
    }

    public static boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        if(!isInitialized()){
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value){
        if(!isInitialized()) {
            return;
        }
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(key, value);
        e.apply();
    }

    public static int getInt(String key){
        if(!isInitialized()){
            return 0;
        }
        // Zero is both the pre-init result and the missing-key default, so a stored 0 cannot be
        // told apart from an absent key here.
        return prefs.getInt(key, 0);
    }

    public static void putLong(String key, long value){
        if(!isInitialized()) {
            return;
        }
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(key, value);
        e.apply();
    }

    public static long getLong(String key){
        if(!isInitialized()){
            return 0;
        }
        return prefs.getLong(key, 0);
    }

    public static boolean isInstallRecorded(){
        return contains(INSTALL_TIME_KEY);
    }

    public static void recordInstall(Context context){
        if(!isInitialized()) {
            init(context);
        }
        // Each call overwrites the stored time; isInstallRecorded only tests that the key exists,
        // not its value.
        putLong(INSTALL_TIME_KEY, System.currentTimeMillis());
    }

    public static boolean isOpenIdLoaded(){
        return contains(OPEN_ID_KEY);
    }

    public static void loadOpenId(Context context){
        if(!isInitialized()) {
            init(context);
        }
        // Only the first call on a given file stores a UUID; later calls keep the existing id
        // unchanged.
        if(!contains(OPEN_ID_KEY)) {
            putString(OPEN_ID_KEY, UUID.randomUUID().toString());
        }
    }
}
