/*
 * Gathers device, app, locale, storage and environment facts from Android system services, build
 * constants and system files, each through a static method that catches its own failures and
 * returns a fallback such as "", 0, -1 or "NoCarrier". getDeviceInfo is the aggregator: it calls
 * many of these methods plus helpers in DeviceUtils and stores each result as a string in a fresh
 * map keyed by ValueLoader constants. The only shared state is the cached user agent and a
 * one-shot flag that guards posting its fallback lookup to the main thread, so the user agent can
 * come back empty until that posted lookup has run.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DeviceInfo {
    private static final String ATTRIBUTION_ID_COLUMN = "aid";
    /**
     * Content provider of another installed app that getAttributionId queries; if that app is
     * absent the query yields no cursor.
     */
    private static final Uri ATTRIBUTION_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    /**
     * Cache for getUserAgent; an empty value means not yet loaded, and it is written both by
     * getUserAgent and by the runnable posted from loadUserAgent.
     */
    private static String userAgent = "";

    /**
     * getPackageInfo throws when the package is not installed, so reaching the return means it
     * exists; any throwable counts as not installed.
     */
    private static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isPrimaryPackageInstalled(Context context) {
        return isPackageInstalled(ValueLoader.PRIMARY_PACKAGE_NAME, context);
    }

    public static boolean isSecondaryPackageInstalled(Context context) {
        return isPackageInstalled(ValueLoader.SECONDARY_PACKAGE_NAME, context);
    }

    /**
     * Returns "" when the provider is missing (null cursor) or has no rows, closing the cursor on
     * both paths; otherwise reads the first row's value.
     */
    private static String getAttributionId(Context context) {
        String[] projection = new String[]{ATTRIBUTION_ID_COLUMN};
        Cursor cursor = context.getContentResolver().query(ATTRIBUTION_URI, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return "";
        }
        String attributionId = cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN));
        cursor.close();
        return attributionId;
    }

    /**
     * Tri-state result: 1 when ad tracking is limited, 0 when it is not, -1 when the lookup
     * throws.
     */
    public static int getAdTrackingFlag(Context context) {
        try {
            return PrivacySettings.getInstance(context).isAdTrackingLimited() ? 1 : 0;
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Uses the process default locale, which can differ from the resource configuration locale
     * read by getLocaleName.
     */
    public static String getLocale() {
        try {
            return Locale.getDefault().toString();
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getLocaleName(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            return locale.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getTimeZoneName() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // Chooses the daylight or standard name for the current moment, as an abbreviation
            // rather than a long name.
            return timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT);
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Spaces become underscores, so a maker name "Acme Phones" is returned as "Acme_Phones".
     */
    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER.replace(" ", "_");
        } catch (Throwable th) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Falls back to "NoCarrier" both when the operator name is empty and when the telephony lookup
     * throws, for example when no such service exists.
     */
    public static String getCarrierName(Context context) {
        String carrierName = "";
        try {
            String networkOperatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            if (!TextUtils.isEmpty(networkOperatorName)) {
                carrierName = networkOperatorName;
            }
        } catch (Throwable th) {
        }
        return TextUtils.isEmpty(carrierName) ? "NoCarrier" : carrierName;
    }

    /**
     * When getDisplayMetrics cannot fill the metrics, the density stays at the value of a freshly
     * constructed DisplayMetrics.
     */
    public static double getDensity(Context context) {
        try {
            return getDisplayMetrics(context).density;
        } catch (Throwable th) {
            return 0.0d;
        }
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static String getOsVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Throwable th) {
        }
        return version;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns a new DisplayMetrics even when the window service lookup fails, so callers never get
     * null.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        } catch (Throwable th) {
        }
        return displayMetrics;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * MD5 (lowercase hex) of the app's first signing certificate, or "" when it cannot be read.
     */
    public static String getAppSign(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return DeviceUtils.digest(packageInfo.signatures[0].toByteArray());
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * 1 when an su binary or the SuperSU app is present, else 0.
     */
    public static int getRootStatus(Context context) {
        // Any one of these su paths existing is enough; the package check runs only when none
        // exist.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"}) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return isPackageInstalled("eu.chainfire.supersu", context) ? 1 : 0;
    }

    /**
     * Total RAM from /proc/meminfo's MemTotal line, in whole GiB like the storage values; 0 when
     * unreadable.
     */
    public static long getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            // The finally closes the reader on both the early return from the loop and the
            // fall-through path.
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // e.g. "MemTotal:        3969444 kB"
                        return bytesToGb(Long.parseLong(line.replaceAll("\\D+", "")) * 1024d);
                    }
                }
            } finally {
                reader.close();
            }
            return 0;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static String getBuildId() {
        return "Build/" + Build.ID;
    }

    public static int getCpuCoreCount() {
        try {
            // The max keeps the result at least 1 on success; 0 is returned only when the runtime
            // call throws.
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Free space on external storage in whole GiB, or 0 when it is not mounted; on failure it
     * returns the byte count held at that point, which is 0 when the stat call throws.
     */
    public static long getAvailableStorage() {
        long bytes = 0;
        try {
            if (isExternalStorageMounted()) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                // Both factors are widened to long before multiplying so large volumes do not
                // overflow int; for example 1000000 blocks × 4096 bytes = 4096000000 bytes, which
                // rounds to 4.
                bytes = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
            }
            return bytesToGb(bytes);
        } catch (Throwable th) {
            return bytes;
        }
    }

    /**
     * Same as getAvailableStorage but counts every block of the volume rather than only the free
     * ones.
     */
    public static long getTotalStorage() {
        long bytes = 0;
        try {
            if (isExternalStorageMounted()) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                bytes = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
            }
            return bytesToGb(bytes);
        } catch (Throwable th) {
            return bytes;
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // Converts a byte count to whole gibibytes, rounded.
    private static long bytesToGb(double bytes) {
        // The divisor is 2^30; values are rounded to the nearest whole unit, so anything under
        // half a GiB gives 0.
        return Math.round(bytes / 1.073741824E9d);
    }

    public static int getBatteryLevel(Context context) {
        if (context == null) {
            return 0;
        }

        Intent batteryStatus;
        // From Lollipop on, the battery service reports the percentage directly and the method
        // returns here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for this sticky broadcast registers nothing and just
            // returns the last battery intent.
            batteryStatus = contextWrapper.registerReceiver(null, ifilter);
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage, truncated: level 45 on a scale of 50 gives 90.
        return level * 100 / scale;
    }

    /**
     * Builds a new map on each call with no caching; values joined with + "" become the text
     * "null" when the source returns null, and the network type is stored under two different
     * keys.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        info.put(ValueLoader.KEY_IMEI, DeviceUtils.getImei(context));
        info.put(ValueLoader.KEY_OPEN_ID, DeviceUtils.getOpenId());
        info.put(ValueLoader.KEY_MAC_ADDRESS, DeviceUtils.getMacAddress(context));
        info.put(ValueLoader.KEY_OS_VERSION, getOsVersion());
        info.put(ValueLoader.KEY_ANDROID_ID, DeviceUtils.readAid(context) + "");
        info.put(ValueLoader.KEY_MANUFACTURER, getManufacturer());
        info.put(ValueLoader.KEY_DEVICE_TYPE, DeviceUtils.getDeviceType(context) + "");
        info.put(ValueLoader.KEY_MODEL, DeviceUtils.getModel());
        info.put(ValueLoader.KEY_VERSION_CODE, getVersionCode(context) + "");
        info.put(ValueLoader.KEY_VERSION_NAME, getVersionName(context) + "");
        info.put(ValueLoader.KEY_SCREEN_WIDTH, DeviceUtils.getScreenWidth(context) + "");
        info.put(ValueLoader.KEY_SCREEN_HEIGHT, DeviceUtils.getScreenHeight(context) + "");
        info.put(ValueLoader.KEY_NETWORK_TYPE, DeviceUtils.getNetworkType(context) + "");
        info.put(ValueLoader.KEY_LOCALE, getLocaleName(context));
        info.put(ValueLoader.KEY_CONNECTION_TYPE, DeviceUtils.getNetworkType(context) + "");
        info.put(ValueLoader.KEY_ATTRIBUTION_ID, getAttributionId(context) + "");
        info.put(ValueLoader.KEY_LANGUAGE, getLocale() + "");
        info.put(ValueLoader.KEY_TIME_ZONE_NAME, getTimeZoneName() + "");
        info.put(ValueLoader.KEY_TIME_ZONE_ID, getTimeZoneId() + "");
        info.put(ValueLoader.KEY_CARRIER_NAME, getCarrierName(context) + "");
        info.put(ValueLoader.KEY_DENSITY, getDensity(context) + "");
        info.put(ValueLoader.KEY_CPU_CORES, getCpuCoreCount() + "");
        info.put(ValueLoader.KEY_TOTAL_STORAGE, getTotalStorage() + "");
        info.put(ValueLoader.KEY_AVAILABLE_STORAGE, getAvailableStorage() + "");
        info.put(ValueLoader.KEY_BUILD_ID, getBuildId() + "");
        info.put(ValueLoader.KEY_EMPTY, "");
        info.put(ValueLoader.KEY_SDK_VERSION, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));

        return info;
    }

    /**
     * Set once and never cleared, so at most one main-thread user agent lookup is posted per
     * process.
     */
    private static boolean uaRequested = false;

    /**
     * Only a non-empty result is cached, so an empty result makes the next call with a context try
     * loading again; a null context just returns the current cache.
     */
    public static String getUserAgent(final Context context) {
        if (TextUtils.isEmpty(userAgent) && context != null) {
            userAgent = loadUserAgent(context);
        }
        return userAgent;
    }

    // Below API 17 the user agent is read via reflection, falling back to a WebView on the main thread.
    private static String loadUserAgent(final Context context) {
        // From API 17 the platform returns the default user agent without creating a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                return "";
            }
        }
        try {
            // Builds an object of a class named in ValueLoader through its hidden two-argument
            // constructor, passing null as the second argument, and calls a no-argument method on
            // it that returns the agent string.
            Class cls = Class.forName(ValueLoader.WEBVIEW_FACTORY_CLASS_NAME);
            Constructor declaredConstructor = cls.getDeclaredConstructor(new Class[]{Context.class, Class.forName(ValueLoader.WEBVIEW_FACTORY_ARG_CLASS_NAME)});
            declaredConstructor.setAccessible(true);
            return (String) cls.getMethod(ValueLoader.GET_USER_AGENT_METHOD_NAME, new Class[0]).invoke(declaredConstructor.newInstance(new Object[]{context, null}), new Object[0]);
        } catch (Throwable e2) {
            try {
                // A WebView must be created on the main thread, so it is built directly only when
                // already there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return new WebView(context).getSettings().getUserAgentString();
                } else if (!uaRequested) {
                    uaRequested = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Writes the shared cache directly, so a later getUserAgent call
                                // picks the value up.
                                userAgent = new WebView(context).getSettings().getUserAgentString();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return userAgent;
            } catch (Throwable th) {
                return "";
            }
        }
    }
}
