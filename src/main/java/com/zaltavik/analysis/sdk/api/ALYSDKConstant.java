package com.zaltavik.analysis.sdk.api;

public class ALYSDKConstant {

    public static boolean sDebugLog = false;

    /**
     * Log switches read across the SDK; all stay off unless set. debugLogEnabled is also turned on
     * by the flag file in the external data directory, and debugMode holds the flag given at init.
     */
    public static boolean debugLogEnabled = false;

    public static boolean debugMode = false;

    public static boolean sHttpDebugLog = false;

    public static boolean sTraceLog = false;

    public static boolean sVerboseLog = false;

    public static final boolean DEBUG = false;

    public static final int FLAG_ONE = 1;

    @SuppressWarnings("unused")
    public static boolean debugEnabled = false;

    @SuppressWarnings("unused")
    public static boolean enabled = true;

    @SuppressWarnings("all")
    static final int RETRY_LIMIT = 3;

    public static final String ENCODING = "UTF-8";

    public static final String SDK_VERSION = "4.0.0.10";

    public static final int SDK_VERSION_CODE = 40010;

    /**
     * count type to generate counter event.
     */
    static final int EVENT_TYPE_COUNT = 6;

    /**
     * value type to generate value event.
     */
    static final int EVENT_TYPE_VALUE = 4;

    /**
     * list type to generate list event.
     */
    static final int EVENT_TYPE_LIST = 5;
}
