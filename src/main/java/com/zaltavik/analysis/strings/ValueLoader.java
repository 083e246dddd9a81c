/*
 * Collects the SDK's string constants in one class: storage names, the event table's SQL,
 * preference and JSON keys, event names and values, HTTP headers, request parameters, referrer
 * fields, login and report keys, and names for reflective lookup. Every field here is a
 * compile-time constant, so javac copies its text into each class that uses it, and a changed
 * value reaches those classes only when they are recompiled. Several constants hold the same text
 * under different names; each is separate, so a key written through one name and read through
 * another must be changed in both places.
 */
package com.zaltavik.analysis.strings;

import com.peldetro.base.analysis.config.ConfigValues;

/**
 * The SDK's names and fixed values: keys, preference names, the event table's SQL and the class
 * and member names looked up by reflection. Plain constants; only isValid touches the encoded
 * ConfigValues table.
 */
public class ValueLoader {

    // withheld value table: true when every ConfigValues entry could be loaded
    public static boolean isValid() {
        // The answer is not cached; each call asks ConfigValues.ensureLoaded again.
        return ConfigValues.ensureLoaded();
    }

    // files: preference file, event database, remote config file, debug flag file
    public static final String PREFS_NAME = "analysis_prefs";
    /**
     * These four name stored things; renaming one makes the SDK look under the new name, so data
     * saved under the old name is no longer found.
     */
    public static final String DB_PREFIX = "analysis_";
    public static final String FILE_PREFIX = "analysis_config";
    public static final String DATA_DIR_FLAG_FILE = "analysis_debug";

    // event table (see also dbconst.DbConstants): ID, key, sendState (1 ready, 2 sending), value, session_id, level, date, failtime, extra_int (failures)
    public static final String TABLE_NAME = "events";
    /**
     * IF NOT EXISTS makes this a no-op once the table exists, so this statement alone never adds a
     * new column to a table already on a device. AUTOINCREMENT keeps SQLite from reusing ids of
     * deleted rows, so a comma-joined id list such as "1,2,3," names only those rows. failtime
     * defaults to 0, so a new row passes the age check at once: now minus 0 is far above 20*1000.
     */
    public static final String FIRST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, sendState INTEGER DEFAULT 1, value TEXT,"
            + " session_id TEXT, level INTEGER DEFAULT 0, date INTEGER DEFAULT 0, failtime INTEGER DEFAULT 0,"
            + " extra_int INTEGER DEFAULT 0)";
    /**
     * The index leads with sendState, which the batch query filters with sendState=1; it is also
     * IF NOT EXISTS, so changing its columns here does not rebuild an existing index.
     */
    public static final String SECOND_TABLE_SQL = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_send_state ON "
            + TABLE_NAME + " (sendState, failtime)";
    public static final String SQL_INSERT_PREFIX = "INSERT INTO ";
    /**
     * With the prefix and TABLE_NAME this reads INSERT INTO events
     * (key,sendState,value,session_id,level,date) VALUES (' and ends inside an open quote, so the
     * caller supplies the key text first, then the five other values in this order, closing the
     * quote and parenthesis; ID, failtime and extra_int take their defaults.
     */
    public static final String SQL_VALUES_PREFIX = " (key,sendState,value,session_id,level,date) VALUES ('";

    // preference keys of the analytics core
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_PRIVACY_DISABLED = "privacy_disabled";
    public static final String KEY_REFRESH_TIME = "refresh_time";
    public static final String KEY_CI = "cached_url";
    public static final String KEY_RETRY_COUNT = "user_id_retry_count";
    public static final String KEY_PROMOTION_DATA = "promotion_data";
    public static final String PREF_KEY_ACTIVE = "active";
    public static final String PREF_AD_ID = "gaid";
    public static final String AF_ID_KEY = "af_id";

    // remote config (event switches) as served and as kept in SessionConfig.remoteConfig
    public static final String JSON_FIELD_VERSION = "version";
    /**
     * The served config and the stored copy use different keys (switches against event_switches,
     * version against config_version), so lookups with one set of keys miss in the other form.
     */
    public static final String JSON_FIELD_SWITCHES = "switches";
    public static final String JSON_FIELD_ENABLED = "enabled";
    public static final String KEY_CONFIG_VERSION = "config_version";
    public static final String KEY_EVENT_SWITCHES = "event_switches";

    // SDK events
    public static final String INIT_EVENT_KEY = "first_launch";
    public static final String EVENT_NAME_SUCCESS = "user_id_request";
    /**
     * Outcomes are the strings "1" and "0", not booleans or numbers, so readers must compare text.
     */
    public static final String EVENT_VALUE_SUCCESS = "1";
    public static final String EVENT_VALUE_FAIL = "0";
    public static final String eventLoginStatus = "login_status";
    public static final String keyAccountKey = "login_type";
    public static final String keyLoginStatus = "status";

    // server replies: user id, layers and conversion data
    public static final String SUCCESS_KEY = "success";
    /**
     * RESULT_VALUE_KEY, BROADCAST_EXTRA_KEY, KEY_USER_ID and keyUserId all hold user_id but are
     * separate constants.
     */
    public static final String RESULT_VALUE_KEY = "user_id";
    public static final String STATUS_CODE_KEY = "status_code";
    public static final String ERROR_CODE_KEY = "code";
    /**
     * Intent filters match actions by exact text, so a receiver registered for this action hears
     * only broadcasts sent with the same string.
     */
    public static final String BROADCAST_ACTION = "com.zaltavik.analysis.action.USER_ID";
    public static final String BROADCAST_EXTRA_KEY = "user_id";

    // HTTP headers
    public static final String HEADER_KEY_CONTENT_TYPE = "Content-Type";
    /**
     * The three content types differ only in media type and each names UTF-8, so the body bytes
     * must be UTF-8 for the header to hold.
     */
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    public static final String CONTENT_TYPE_ALT = "application/json;charset=UTF-8";
    public static final String CONTENT_TYPE_DEFAULT = "text/plain;charset=UTF-8";
    public static final String HEADER_KEY_CLIENT = "X-Client";
    public static final String HEADER_VALUE_CLIENT = "android";
    public static final String HEADER_KEY_SIGNATURE = "X-Signature-Version";
    public static final String HEADER_VALUE_SIGNATURE = "1";
    public static final String HEADER_KEY_TOKEN = "X-Token";

    // request parameters shared by the tracker requests
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_SDK_TYPE = "sdk_type";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_CLIENT_VERSION = "client_version";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_NETWORK_TYPE = "network_type";
    /**
     * Same text as PREF_KEY_INSTALL_REPORT below, yet separate: one names a request parameter, the
     * other a stored preference, so either can change alone.
     */
    public static final String KEY_INSTALL_REPORT = "install_report";
    // the URL-encoded "referrer,campaign,other" line the install report stores
    public static final String PREF_KEY_INSTALL_REPORT = "install_report";

    // user id request (DeviceParams) and its encoded device JSON
    public static final String KEY_MAC = "mac";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_APP_CODE = "app_code";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_AD_ID = "adid";
    /**
     * KEY_ENCRYPTED_DATA and KEY_DATA both hold data; they label different payloads and are not
     * linked.
     */
    public static final String KEY_ENCRYPTED_DATA = "data";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MODEL = "model";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_SECONDARY_INSTALLED = "gsf_installed";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_DENSITY = "density";
    public static final String KEY_TOTAL_MEMORY = "total_memory";
    public static final String KEY_BUILD_ID = "build_id";
    public static final String KEY_ROM_VERSION = "rom_version";
    public static final String KEY_CPU_COUNT = "cpu_count";
    public static final String KEY_STORAGE = "storage";
    public static final String KEY_ROOT_STATUS = "root";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_TIMEZONE = "timezone";

    // device info map (utils.DeviceInfo)
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MAC_ADDRESS = "mac_address";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_MANUFACTURER = "manufacturer";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";
    public static final String KEY_CONNECTION_TYPE = "connection_type";
    public static final String KEY_ATTRIBUTION_ID = "attribution_id";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TIME_ZONE_NAME = "time_zone_name";
    public static final String KEY_TIME_ZONE_ID = "time_zone_id";
    public static final String KEY_CARRIER_NAME = "carrier_name";
    public static final String KEY_CPU_CORES = "cpu_cores";
    public static final String KEY_TOTAL_STORAGE = "total_storage";
    public static final String KEY_AVAILABLE_STORAGE = "available_storage";
    public static final String KEY_EMPTY = "reserved";

    // conversion data, pay-user layer and user ad layer (signed with the access/secret keys)
    public static final String VALUE_PF = "android";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NET_TYPE = "net_type";
    public static final String KEY_AF_ID = "afid";
    public static final String ACCESS_KEY_VALUE = "analysis-access-key";
    public static final String SECRET_KEY_VALUE = "analysis-secret-key";

    // install report (com.calsario.install.InstallReporter) and the install referrer
    public static final String TAG = "InstallReporter";
    public static final String PKG_FIRST = "com.android.vending";
    /**
     * PKG_SECOND and PRIMARY_PACKAGE_NAME hold the same package name as two separate constants.
     */
    public static final String PKG_SECOND = "com.google.android.gms";
    public static final String PKG_THIRD = "com.facebook.katana";
    public static final String KEY_FLAG_FIRST = "apk_1";
    public static final String KEY_FLAG_SECOND = "apk_2";
    public static final String KEY_FLAG_THIRD = "apk_3";
    public static final String KEY_INSTALLER = "from_play";
    /**
     * Values are written as String.valueOf of a long, e.g. 0 is stored as "0", and count seconds,
     * so multiply by 1000 before comparing with System.currentTimeMillis().
     */
    public static final String KEY_REFERRER_A = "referrer_click_time";
    public static final String KEY_REFERRER_B = "install_begin_time";
    public static final String KEY_EMPTY_A = "reserved_a";
    public static final String KEY_EMPTY_B = "reserved_b";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_OPTIONAL_ID = "optional_id";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_ADVERTISING_ID = "advertising_id";
    public static final String KEY_INSTALL_COUNT = "install_count";
    /**
     * ReferrerReporter overwrites this with each OK answer from the referrer service, so it holds
     * the most recent referrer, not the first.
     */
    public static final String KEY_REFERRER_STRING = "install_referrer";
    public static final String KEY_APK_FLAG = "apk_flag";
    public static final String SEPARATOR_SALT = "#";
    public static final String KEY_CAMPAIGN_CIPHER = "calsario-campaign";
    public static final String PAIR_SEPARATOR = "&";
    /**
     * A referrer in query form such as utm_source=a&utm_medium=b splits on PAIR_SEPARATOR into two
     * pairs, and each pair on KEY_VALUE_SEPARATOR into key and value, giving utm_source to a and
     * utm_medium to b.
     */
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * Names here do not follow the utm field they hold: KEY_REFERRER is utm_content,
     * KEY_FLAG_SOURCE is utm_medium and KEY_OTHER is utm_term, so match fields by value.
     */
    public static final String KEY_REFERRER = "utm_content";
    public static final String KEY_SOURCE = "utm_source";
    public static final String KEY_FLAG_SOURCE = "utm_medium";
    public static final String KEY_CAMPAIGN = "utm_campaign";
    public static final String KEY_OTHER = "utm_term";
    public static final String KEY_ENCRYPTED_CAMPAIGN = "campaign_token";
    public static final String KEY_STATUS = "install_status";
    public static final String VALUE_DEFAULT_A = "promotion";
    public static final String VALUE_DEFAULT_B = "none";
    public static final String VALUE_ORGANIC_A = "organic";
    /**
     * "organic" is contained in "non-organic", so telling the two apart needs equals, not contains
     * or endsWith.
     */
    public static final String VALUE_ORGANIC_B = "non-organic";

    // logins (LoginManager, ALYLogin)
    public static final String typeGuest = "guest";
    public static final String typeFacebook = "facebook";
    public static final String typePlatform = "platform";
    public static final String typePortal = "portal";
    public static final String LOGIN_TYPE_HUAWEI = "huawei";
    public static final String keyPackage = "package";
    public static final String keyAccountId = "account_id";
    /**
     * keyType and KEY_TYPE, and keyPlatform and KEY_PLATFORM, share text but are separate
     * constants.
     */
    public static final String keyType = "type";
    public static final String keyToken = "token";
    public static final String keyGgid = "ggid";
    public static final String keyPlatform = "platform";
    public static final String platformValue = "android";
    public static final String keyUserId = "user_id";
    public static final String keySdkVersion = "sdk_version";
    public static final String keyDeviceToken = "device_token";
    public static final String keyDeviceModel = "device_model";
    public static final String keyVersionCode = "version_code";
    public static final String keyExtra = "extra";
    public static final String prefixError1 = "error";
    /**
     * A body such as "<html>" starts with this second prefix, as does any markup reply.
     */
    public static final String prefixError2 = "<";
    public static final String keyCode = "code";
    public static final String keyMessage = "message";
    /**
     * valueSuccess and SUCCESS_KEY are both success: one is a value, the other a key.
     */
    public static final String valueSuccess = "success";
    public static final String KEY_CP_ID = "cp_id";
    public static final String KEY_PLAYER_ID = "player_id";
    public static final String KEY_LOGIN_MODE = "login_mode";
    public static final String KEY_EXTRA_1 = "extra1";
    public static final String KEY_EXTRA_2 = "extra2";
    public static final String KEY_EXTRA_3 = "extra3";
    public static final String KEY_EXTRA_4 = "extra4";
    public static final String KEY_TWITTER_ID = "twitter_id";
    public static final String KEY_TWITTER_USER_NAME = "twitter_user_name";
    public static final String KEY_TWITTER_AUTH_TOKEN = "twitter_auth_token";

    // log reports (LogReporter, report.DeviceInfo)
    public static final String keyAppId = "app_id";
    public static final String keyEventCode = "event_code";
    public static final String keyExtraMap = "extra_map";
    public static final String keyDeviceJson = "device_json";
    public static final String keyDeviceInfo = "device_info";
    public static final String keyPackageName = "package_name";
    public static final String keyReferrerUrl = "referrer_url";
    public static final String keyReferrerTime = "referrer_time";
    public static final String extraKey = "extra";
    public static final String keyGaid = "gaid";
    public static final String keyAfId = "afid";
    public static final String keyChannel = "channel";
    public static final String keyFirstArg = "v1";
    public static final String keySecondArg = "v2";
    /**
     * No number follows the '#', so one is appended: index 3 gives "request #3".
     */
    public static final String labelIndex = "request #";
    public static final String tagReport = "report";
    public static final String tagRequest = "request";
    public static final String tagGiveUp = "give_up";
    public static final String tagResult = "result";
    public static final String resultNoNetwork = "no network";
    /**
     * Fields joined with this pipe split back only if none contains '|' itself; "a" and "b" give
     * "a|b".
     */
    public static final String separator = "|";

    // messages to Unity (UPTraceProxy)
    public static final String KEY_EVENT = "event";
    public static final String KEY_DATA = "data";
    public static final String KEY_EXTRA = "extra";
    public static final String VALUE_LOG_LABEL = "unity";

    // reflection: Unity host, current activity, storage volumes, user agent, install referrer, packages
    public static final String HOST_CLASS_NAME = "com.unity3d.player.UnityPlayer";
    /**
     * UnityPlayer.currentActivity is a public static field holding the activity Unity runs in;
     * reading it by name avoids a compile-time reference to Unity.
     */
    public static final String ACTIVITY_FIELD_NAME = "currentActivity";
    /**
     * UnitySendMessage is a static method taking three strings: the GameObject name, the method
     * name on it, and one message string.
     */
    public static final String CALLBACK_METHOD_NAME = "UnitySendMessage";
    public static final String ACTIVITY_TYPE_NAME = "android.app.Activity";
    /**
     * ActivityThread.currentActivityThread and its mActivities map are hidden framework members;
     * since Android 9 such non-SDK lookups can be blocked, so each reflective step can throw and
     * needs handling.
     */
    public static final String ACTIVITY_HOLDER_CLASS_NAME = "android.app.ActivityThread";
    public static final String GET_INSTANCE_METHOD = "currentActivityThread";
    public static final String ACTIVITY_MAP_FIELD = "mActivities";
    public static final String entryClassName = "android.os.storage.StorageVolume";
    /**
     * getVolumeList is a hidden StorageManager method, not in the public SDK, so it can only be
     * reached by name and may be missing.
     */
    public static final String listMethodName = "getVolumeList";
    public static final String pathMethodName = "getPath";
    public static final String flagMethodName = "isRemovable";
    public static final String WEBVIEW_FACTORY_CLASS_NAME = "android.webkit.WebSettingsClassic";
    /**
     * WebSettingsClassic and WebViewClassic belong to the classic WebView of older Android
     * releases and are absent where WebView is Chromium-based, so Class.forName throws
     * ClassNotFoundException there.
     */
    public static final String WEBVIEW_FACTORY_ARG_CLASS_NAME = "android.webkit.WebViewClassic";
    public static final String GET_USER_AGENT_METHOD_NAME = "getUserAgentString";
    /**
     * ReferrerReporter imports this class directly; Class.forName on the name throws
     * ClassNotFoundException when the install referrer library is not packaged.
     */
    public static final String REFERRER_CLIENT_CLASS = "com.android.installreferrer.api.InstallReferrerClient";
    public static final String PRIMARY_PACKAGE_NAME = "com.google.android.gms";
    /**
     * com.google.android.gsf is the Google Services Framework package, separate from Google Play
     * services in PRIMARY_PACKAGE_NAME.
     */
    public static final String SECONDARY_PACKAGE_NAME = "com.google.android.gsf";
}
