package com.zaltavik.analysis.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Static device, app, network and id helpers used across the SDK. Facts DeviceInfo already reads
 * (version code, model, API level, display metrics, time zone, the device info map) are handed on
 * to it. The ids: the aid is Settings.Secure.ANDROID_ID; the device token is a random id made once
 * per install and kept in a file of the app's files dir, so every process reads the same one; the
 * device id (did) is the aid, or the device token where no aid can be read; the open id is the one
 * SharedPrefs.loadOpenId keeps.
 */
public class DeviceUtils {
    private static final String DEVICE_TOKEN_FILE = "device_token";
    // One id for the life of the process, stamped on every event record.
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String readAid(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    // Synchronized, so that requests starting together on their own threads share one new token.
    public static synchronized String getDeviceToken(Context context) {
        File file = new File(context.getFilesDir(), DEVICE_TOKEN_FILE);
        String token = readFile(file);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            writeFile(token, file);
        }
        return token;
    }

    public static String getDeviceToken() {
        return getDeviceToken(AnalysisController.getInstance().getContext());
    }

    public static String getDeviceId(Context context) {
        String aid = readAid(context);
        return TextUtils.isEmpty(aid) ? getDeviceToken(context) : aid;
    }

    /**
     * The IMEI, sent as the optional id. Current Android releases refuse it to apps (a
     * SecurityException), which gives "".
     */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Read from prefs only; "" until SharedPrefs.loadOpenId has made one.
     */
    public static String getOpenId() {
        String openId = SharedPrefs.getString(SharedPrefs.OPEN_ID_KEY);
        return openId == null ? "" : openId;
    }

    /**
     * The advertising id the system keeps in Settings.Secure "advertising_id", "" where there is
     * none or while the privacy switch limits ad tracking. A found id is kept in prefs
     * (PREF_AD_ID), where the layer, conversion and log report requests read it.
     */
    public static String getAdvertisingId(Context context) {
        if (PrivacySettings.getInstance(context).isAdTrackingLimited()) {
            return "";
        }
        String adId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (TextUtils.isEmpty(adId)) {
            return "";
        }
        SharedPrefs.putString(ValueLoader.PREF_AD_ID, adId);
        return adId;
    }

    public static int getVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context);
    }

    public static String getModel() {
        return DeviceInfo.getDeviceModel();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getOsApiLevel() {
        return DeviceInfo.getSdkVersion();
    }

    public static String getRomVersion(Context context) {
        return Build.DISPLAY;
    }

    /**
     * The UI mode type of the device (Configuration.UI_MODE_TYPE_*): 1 normal (phone, tablet), 4
     * television, 6 watch, and so on.
     */
    public static int getDeviceType(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The SIM's country, upper-cased, falling back to the locale's country without a SIM.
     */
    public static String getCountryCode(Context context) {
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        return TextUtils.isEmpty(iso) ? getCountryCode() : iso.toUpperCase(Locale.US);
    }

    public static String getTimezone() {
        return DeviceInfo.getTimeZoneId();
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(context);
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return DeviceInfo.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return DeviceInfo.getDisplayMetrics(context).heightPixels;
    }

    /**
     * The ConnectivityManager.TYPE_* of the active network (1 Wi-Fi, 0 mobile, ...), or -1 with no
     * active network. Events are formatted before init too, when there is no context yet; that
     * also gives -1.
     */
    public static int getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (Throwable th) {
            return -1;
        }
    }

    public static boolean isConnected(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * The channel given at init, which the SDK keeps as the config's appKey.
     */
    public static String getChannel(Context context) {
        return AnalysisController.getInstance().getConfig().appKey;
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static long getDate() {
        return System.currentTimeMillis();
    }

    /**
     * Found by the pid of this process among the running app processes, else the package name
     * (the main process's name).
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Each process keeps its own prefs file, as it keeps its own event database.
     */
    public static String getPrefsNameSuffix(Context context) {
        return "_" + getProcessName(context);
    }

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String mapToJson(Map<String, String> map) {
        return JsonUtil.toJson(new HashMap<String, Object>(map));
    }

    /**
     * DeviceInfo's device info map as a JSON object.
     */
    public static String getDeviceInfo(Context context) {
        return mapToJson(DeviceInfo.getDeviceInfo(context));
    }

    /**
     * The file's text (UTF-8), or "" when it is missing or unreadable.
     */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Throwable th) {
            return "";
        }
    }

    public static void writeFile(String content, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String digest(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String digest(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The device request's sign: digest(productId + secretKey), lowercase hex.
     */
    public static String buildSignature(String productId, String secretKey) {
        return digest(productId + secretKey);
    }
}
