/*
 * Reports a user login to a remote tracking endpoint and keeps retrying until it succeeds or gives
 * up, then logs a login-status event. Each public entry point posts work onto the
 * AnalysisController handler. There a performLogin overload builds the request parameters, wraps
 * them in a LoginAccount and stores it in the accounts map under its login type, replacing and
 * unsubscribing any earlier one. retryIfNeeded then either waits for a user id, starts the HTTP
 * request, or drops the account and reports failure. After that, LoginAccount drives further
 * attempts from three triggers: its HTTP response, the arrival of a user id, and the network
 * becoming available.
 */
package com.zaltavik.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.AsyncHttpRequest;
import com.zaltavik.analysis.basicdata.ResponseCallback;
import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.network.connectivity.ConnectivityListener;
import com.zaltavik.analysis.network.connectivity.ConnectivityMonitor;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.SdkFacade;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.statistics.BuildConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 用户登录信息上报
 */
public class LoginManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed instance to other threads.
     */
    private static volatile LoginManager instance;
    /**
     * Pending logins keyed by login type, so at most one LoginAccount per type is held. The map is
     * created on first use as a ConcurrentHashMap, and an entry is removed when its response
     * arrives or its retries run out.
     */
    private Map<String, LoginAccount> accounts;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录游客登录信息
     */
    public void guestLogin(String gameAccountId) {
        // When the controller returns no handler, the login is dropped silently rather than
        // queued.
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }

        // Posting moves the parameter building, including the blocking device-token wait, onto the
        // handler's thread instead of the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Guest logins carry an empty token.
                performLogin(ValueLoader.typeGuest, "", gameAccountId);
            }
        });
    }

    /**
     * 普通账号登录
     *
     * @param token 账号token
     */
    @Deprecated
    public void commonLogin(String type, String userId, String token) {
        // Only the type is checked; a null or empty userId or token is passed through unchanged.
        if (TextUtils.isEmpty(type)) {
            Logger.log("commonLogin(), type can't be null and empty.");
            return;
        }
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The argument order matches performLogin(type, token, accountId), so userId is
                // sent as the account id.
                performLogin(type, token, userId);
            }
        });
    }


    /**
     * 用户登录接口
     *
     * @param type          登录渠道
     * @param openToken     用户登录后返回的openToken
     * @param paramsMap     登录时的其他信息
     */
    public void login(final String type, final String gameAccountId, final String ggid, final String openToken, final Map<String, String> paramsMap){
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Five arguments select the overload that also sends ggid and merges the caller's
                // extra parameters.
                performLogin(type,gameAccountId,ggid,openToken,paramsMap);
            }
        });
    }


    /**
     * facebook 用户登录
     *
     * @param token  fb Token
     */
    public void facebookLogin(String ggId, String accountId, final String token) {
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ggId argument is what gets sent as the account id.
                performLogin(ValueLoader.typeFacebook, token, ggId);
            }
        });

    }


    /**
     * 第三方认证
     */

    public void platformLogin(String accountId, final String token) {
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same path as portalLogin; only the type constant differs, and that constant also
                // keys the accounts map.
                performLogin(ValueLoader.typePlatform, token, accountId);
            }
        });
    }

    /**
     * portal 账号登录
     */
    public void portalLogin(String accountId, final String token) {
        Handler handler = AnalysisController.getInstance().getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                performLogin(ValueLoader.typePortal, token, accountId);
            }
        });
    }

    /**
     * Builds the base parameter set for the three-argument entry points and hands a new
     * LoginAccount to retryIfNeeded.
     */
    private void performLogin(String type, String token, String accountId) {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            // Thrown on the handler thread, not the caller's, since every caller reaches here
            // through handler.post.
            throw new IllegalArgumentException("context is null, AnalysisSDK is not inited successfully,please init again.");
        }
        // An existing account of the same type is reused if retryIfNeeded can act on it. If it
        // returns false (already running, or offline), a fresh account is built and replaces it
        // below.
        if (accounts != null) {
            LoginAccount account = accounts.get(type);
            if (account != null) {
                if (retryIfNeeded(account)) {
                    return;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put(ValueLoader.keyPackage, context.getPackageName());
        params.put(ValueLoader.keyAccountId, accountId);
        params.put(ValueLoader.keyType, type);
        params.put(ValueLoader.keyToken, token);
        params.put(ValueLoader.keyPlatform, ValueLoader.platformValue);
        // customerId may be empty here; hasUserId then fails, and the account waits for a user id
        // callback instead of sending.
        params.put(ValueLoader.keyUserId, AnalysisController.getInstance().getConfig().customerId);
        params.put(ValueLoader.keySdkVersion, BuildConfig.VERSION_NAME);
        String deviceToken = DeviceUtils.getDeviceToken(context);
        // Polls for the device token with at most three 200 ms sleeps and four lookups, about 600
        // ms in total. On the fourth empty result i reaches 4 and the loop breaks, leaving a
        // possibly empty token in the params.
        int i = 0;
        while (TextUtils.isEmpty(deviceToken)) {
            i++;
            if (i < 4) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                }
                deviceToken = DeviceUtils.getDeviceToken(context);
            } else {
                break;
            }
        }
        params.put(ValueLoader.keyDeviceToken, deviceToken);
        params.put(ValueLoader.keyDeviceModel, DeviceUtils.getModel());
        params.put(ValueLoader.keyVersionCode, String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put(ValueLoader.keyExtra, "0.0");

        // The constructor already subscribes the account to connectivity changes, so a replaced
        // account must be unsubscribed below or it would keep retrying.
        LoginAccount loginAccount = new LoginAccount(params, type);

        if (accounts == null) {
            accounts = new ConcurrentHashMap<>();
        }
        // 同类型的新登录信息替换旧的; the replaced one stops listening for connectivity
        LoginAccount replaced = accounts.put(type, loginAccount);
        if (replaced != null) {
            ConnectivityMonitor.getInstance().removeListener(replaced);
        }

        // The return value is ignored. When offline, the account just sits in the map until
        // onConnectivityChanged reports the network available.
        retryIfNeeded(loginAccount);
    }


    /**
     * Same flow as the three-argument overload, but it adds ggid when present and copies the
     * caller's extra parameters over the built-in ones.
     */
    private void performLogin(String type,String gameAccountId,String ggid,String openToken,Map<String,String> paramsMap){
        if (ALYSDKConstant.debugEnabled){
            StringBuilder builder = new StringBuilder();
            builder.append("type = "+type);
            builder.append("gameAccountId = "+gameAccountId);
            builder.append("ggid = "+ggid);
            // The token is printed only when empty; any real value is masked as "***".
            builder.append("openToken = "+(TextUtils.isEmpty(openToken) ? openToken : "***"));

            if (paramsMap!=null && !paramsMap.isEmpty()){
                Iterator<Map.Entry<String,String>> iterator = paramsMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = iterator.next();
                    builder.append("key is " + entry.getKey());
                    builder.append("  || valse is " + entry.getValue() + "\n");
                }
            }
            Logger.log("sendAccountLoginWithAASDK content is "+builder.toString());
        }

        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            throw new IllegalArgumentException("context is null, AnalysisSDK is not inited successfully,please init again.");
        }

        if (accounts != null) {
            LoginAccount account = accounts.get(type);
            if (account != null) {
                if (retryIfNeeded(account)) {
                    return;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put(ValueLoader.keyPackage, context.getPackageName());
        params.put(ValueLoader.keyType, type);
        params.put(ValueLoader.keyAccountId, gameAccountId);
        params.put(ValueLoader.keyToken, openToken);
        // An empty ggid is omitted entirely rather than sent empty.
        if(!TextUtils.isEmpty(ggid)) {
            params.put(ValueLoader.keyGgid, ggid);
        }

        params.put(ValueLoader.keyPlatform, ValueLoader.platformValue);
        params.put(ValueLoader.keyUserId, AnalysisController.getInstance().getConfig().customerId);
        String deviceToken = DeviceUtils.getDeviceToken(context);
        int i = 0;
        while (TextUtils.isEmpty(deviceToken)) {
            i++;
            if (i < 4) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                }
                deviceToken = DeviceUtils.getDeviceToken(context);
            } else {
                break;
            }
        }
        params.put(ValueLoader.keyDeviceToken, deviceToken);
        params.put(ValueLoader.keyDeviceModel, DeviceUtils.getModel());
        params.put(ValueLoader.keyVersionCode, String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put(ValueLoader.keyExtra, "0.0");
        params.put(ValueLoader.keySdkVersion,BuildConfig.VERSION_NAME);
        // Caller entries are applied last, so a caller key equal to a built-in key overrides it;
        // entries with null or empty keys are skipped.
        if(paramsMap!=null && !paramsMap.isEmpty()){
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if(TextUtils.isEmpty(entry.getKey())){continue;}
                params.put(entry.getKey(), entry.getValue());
            }
        }

        LoginAccount loginAccount = new LoginAccount(params, type);

        if (accounts == null) {
            accounts = new ConcurrentHashMap<>();
        }
        // 同类型的新登录信息替换旧的; the replaced one stops listening for connectivity
        LoginAccount replaced = accounts.put(type, loginAccount);
        if (replaced != null) {
            ConnectivityMonitor.getInstance().removeListener(replaced);
        }

        retryIfNeeded(loginAccount);
    }

    /**
     * 登录发生失败,如缺少userId,网络异常等情况时,实现重试逻辑
     *
     * @return true,若重试逻辑执行起来; false,表示重试逻辑不该执行
     */
    private boolean retryIfNeeded(LoginAccount account) {
        if (account == null) {
            return false;
        }

        // ret is true only when an attempt or a user-id wait was started. False covers a null
        // account, one already running, no network, and exhausted retries.
        boolean ret = false;
        // A running account is left alone, so a second trigger cannot start a parallel request.
        if (!account.isRunning()) {
            // Without a user id, the only action is registering for it; the request starts later
            // from onSuccess once the id arrives.
            if (!account.hasUserId()) {
                // 缺少必要参数,需要重试
                account.registerUserIdListener();
                ret = true;
            } else if (AnalysisController.getInstance().isNetworkConnected()) {
                // shouldRetry also reports a failure status whenever it allows another attempt.
                // When it refuses, the account is dropped from the map and from connectivity
                // updates so no trigger revives it, and a final failure status is logged.
                if (account.shouldRetry()) {
                    account.start();
                    ret = true;
                } else {
                    // 重试超过数量,需要上报失败状态
                    accounts.remove(account.accountKey);
                    ConnectivityMonitor.getInstance().removeListener(account);
                    reportLoginStatus(account.accountKey, false);
                }
            }
        }

        return ret;
    }

    private void reportLoginStatus(String accountKey, boolean success) {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put(ValueLoader.keyAccountKey, accountKey);
        // Status is sent as "1" for success and "0" for failure under the login-status event.
        paramsMap.put(ValueLoader.keyLoginStatus, success ? "1" : "0");
        SdkFacade.logEventWithMap(ValueLoader.eventLoginStatus, paramsMap);
    }

    /**
     * One pending login of a given type: the HTTP request itself, plus the listener for its
     * response, for connectivity changes and for the user id becoming available.
     */
    private class LoginAccount extends AsyncHttpRequest implements ConnectivityListener, ResponseCallback, GetUerIdListener {

        Map<String, String> params;
        String accountKey;

        /**
         * At construction time it registers for connectivity changes and as the callback of its
         * own request, before it is stored in accounts.
         */
        LoginAccount(Map params, String type) {
            this.params = params;
            this.accountKey = type;
            ConnectivityMonitor.getInstance().addListener(this);
            setListener(this);
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public String getUrl() {
            return "https://login.service.example/v1.0/account/trace";
        }

        public boolean isCacheable() {
            return false;
        }

        @Override
        public Map getParams() {
            return params;
        }

        @Override
        public String getHeaderValue() {
            // The device id, fetched anew on each request, is sent as the header value.
            return DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext());
        }

        /**
         * True only when params holds a non-empty user id; a missing key and an empty value both
         * count as absent.
         */
        boolean hasUserId() {
            if (params == null) {
                return false;
            }
            if (params.containsKey(ValueLoader.keyUserId)) {
                return !TextUtils.isEmpty(params.get(ValueLoader.keyUserId));
            }
            return false;
        }

        @Override
        public boolean shouldRetry() {
            // Another attempt is allowed while the request's retry count is below 5 and the
            // network is up. onResponse raises the count with incrementRetry before each restart.
            boolean ret = getRetryCount() < 5
                    && AnalysisController.getInstance().isNetworkConnected();
            if (ret) {
                reportLoginStatus(accountKey, false);
            }
            return ret;
        }

        @Override
        public void onResponse(String response, int statusCode) {
            if (ALYSDKConstant.debugEnabled) {
                Logger.log("LoginAccount onHttpRequestCompleted: " + response);
            }
            // Removes whatever account is stored under this type before the response is judged;
            // later retries run through this object, not the map.
            accounts.remove(accountKey);
            // Precedence makes this (usable response) || !shouldRetry(). A non-empty response
            // without either error prefix and not the text "null" is parsed, and so is any
            // response once retries are exhausted, so a final status gets reported. Example: with
            // retry count 4 and the network up, an empty response takes the else branch and raises
            // the count to 5. The next empty response fails shouldRetry, parsing "" throws,
            // success stays false, and status "0" is reported.
            if (!TextUtils.isEmpty(response) && !response.startsWith(ValueLoader.prefixError1)
                    && !response.startsWith(ValueLoader.prefixError2) && !"null".equals(response)
                    || !shouldRetry()) {
                boolean success = false;
                try {
                    JSONObject json = new JSONObject(response);
                    // Success needs both a code of 200 and the message field equal to the success
                    // value; a parse error leaves success false.
                    int code = json.optInt(ValueLoader.keyCode);

                    if(code == 200) {
                        String result = json.optString(ValueLoader.keyMessage);
                        if(result!=null && result.equals(ValueLoader.valueSuccess)){
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parseable but unsuccessful reply is retried like an unusable one while retries
                // remain.
                if (!success && shouldRetry()) {
                    incrementRetry();
                    start();
                    return;
                }
                // Final outcome: stop listening so no later network change restarts this login.
                ConnectivityMonitor.getInstance().removeListener(this);
                reportLoginStatus(accountKey, success);
            } else {
                // Unusable response with retries left: count the attempt and resend the same
                // params.
                incrementRetry();
                start();
            }
        }


        @Override
        public void onError(String errorMsg, int code) {

        }

        @Override
        public void onSuccess(String userId) {
            // Fills in the missing user id, stops listening for further ids, and re-enters
            // retryIfNeeded. That now passes hasUserId and starts the request if the network is
            // up.
            if (params != null) {
                params.put(ValueLoader.keyUserId, userId);

                SdkFacade.unregistGetUserIdListener(this);

                if (ALYSDKConstant.debugEnabled) {
                    Logger.log("LoginAccount after userid ok, try do again!");
                }

                retryIfNeeded(this);
            }
        }

        void registerUserIdListener() {
            SdkFacade.registGetUserIdListener(this);
        }

        @Override
        public void onConnectivityChanged(boolean available, boolean isWifi) {
            // Only a change to available triggers a retry; the Wi-Fi flag is not read.
            if (available) {
                if (ALYSDKConstant.sDebugLog) {
                    Logger.log("LoginAccount after network ok, try do again!");
                }
                // retryIfNeeded does nothing while a request is in flight, so repeated
                // availability events cause no duplicate sends.
                retryIfNeeded(this);
            }
        }
    }
}
