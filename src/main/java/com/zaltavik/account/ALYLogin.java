/*
 * Static login entry points that check or log their arguments and then forward them to the
 * LoginManager singleton. Each method either passes its arguments straight through or first packs
 * them into a JSON payload. The Huawei variants check four required fields, Base64-encode the JSON
 * and send it through commonLogin with the game server id in the player-id slot. twitterLogin
 * sends its JSON string to platformLogin. Debug logging depends on ALYSDKConstant.DEBUG, and
 * maskToken keeps token values out of the log text.
 */
package com.zaltavik.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltavik.analysis.core.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.login.LoginManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ALYLogin {

    /**
     * 游客登录
     * @param playerId
     */
    @Deprecated
    public static void guestLogin(Context context, String playerId) {
        guestLogin(playerId);
    }

    public static void guestLogin(String playerId) {
        if (ALYSDKConstant.DEBUG) {
            Logger.logDebug("===> guestLogin playerId:" + playerId);
        }
        LoginManager.getInstance().guestLogin(playerId);
    }

    public static void commonLogin(String loginType, String playerId, String token) {
        if (ALYSDKConstant.DEBUG) {
            Logger.logDebug("===> commonLogin type:" + loginType);
            Logger.logDebug("===> commonLogin playerId:" + playerId);
            // Only whether a token was supplied is logged: maskToken turns any non-null token into
            // *** and leaves null as null, so a missing token still shows up as null.
            Logger.logDebug("===> commonLogin openToken:" + maskToken(token));
        }

        LoginManager.getInstance().commonLogin(loginType, playerId, token);
    }

    public static void commonLogin(String loginType, String playerId, String token, Map<String, String> extra) {
        if (ALYSDKConstant.DEBUG) {
            Logger.logDebug("===> commonLogin type:" + loginType);
            Logger.logDebug("===> commonLogin playerId:" + playerId);
            Logger.logDebug("===> commonLogin openToken:" + maskToken(token));
        }
        // Unlike the three-argument overload, this one goes through LoginManager.login with an
        // empty string in the third (ggid) position, the slot that loginWithAASDK fills with a
        // required ggid, and passes extra through unchanged.
        LoginManager.getInstance().login(loginType, playerId, "", token, extra);
    }

    /**
     * 1.华为登录（无二次校验）
     * @param appId
     * @param payId
     * @param gameServerId
     * @param playerId
     */
    public static void huaWeiLoginNonAuth(String appId, String payId, String gameServerId, String playerId) {
        String base64Content;
        try {
            // The required fields are checked in order, and the first empty or null one logs an
            // error and returns before any JSON is built, so no login request is sent.
            if(TextUtils.isEmpty(appId)){
                Logger.logError("huaWeiLogin failed, appId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(payId)){
                Logger.logError("huaWeiLogin failed, cpId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(gameServerId)){
                Logger.logError("huaWeiLogin failed, gameServerId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(playerId)){
                Logger.logError("huaWeiLogin failed, playerId can't be null or empty.");
                return;
            }
            JSONObject object = new JSONObject();
            object.put(ValueLoader.KEY_APP_ID, appId);//游戏应用标识
            object.put(ValueLoader.KEY_CP_ID, payId);//支付ID（CPID）
            object.put(ValueLoader.KEY_PLAYER_ID, playerId);//用户标识
            object.put(ValueLoader.KEY_LOGIN_MODE, 0);//登录方式 0:无二次校验登录 1:二次校验登录
            // Base64.DEFAULT inserts line breaks into long output and ends it with a newline, so
            // the token passed on contains newline characters; getBytes uses the platform default
            // charset.
            base64Content = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logError("huaWeiLogin failed, exception:" + e);
            e.printStackTrace();
            return;
        }

        // The game server id, not playerId, goes in as the player id argument; playerId travels
        // inside the encoded JSON, and commonLogin's debug log masks this Base64 string like any
        // other token.
        commonLogin(ValueLoader.LOGIN_TYPE_HUAWEI, gameServerId, base64Content);
    }

    /**
     * 2.华为登录
     * @param appId
     * @param payId
     * @param gameServerId
     * @param playerId
     * @param extra1
     * @param extra2
     * @param extra3
     * @param extra4
     */
    public static void huaWeiLogin(String appId, String payId, String gameServerId, String playerId, String extra1, String extra2, String extra3, String extra4) {
        String base64Content;
        try {
            if(TextUtils.isEmpty(appId)){
                Logger.logError("huaWeiLogin failed, appId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(payId)){
                Logger.logError("huaWeiLogin failed, cpId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(gameServerId)){
                Logger.logError("huaWeiLogin failed, gameServerId can't be null or empty.");
                return;
            }
            if(TextUtils.isEmpty(playerId)){
                Logger.logError("huaWeiLogin failed, playerId can't be null or empty.");
                return;
            }
            // Missing extras become empty strings so that every extra key is present in the JSON,
            // because JSONObject.put with a null value would remove the key instead.
            if (extra1 == null) {
                extra1 = "";
            }
            if (extra2 == null) {
                extra2 = "";
            }
            if (extra3 == null) {
                extra3 = "";
            }
            if (extra4 == null) {
                extra4 = "";
            }
            JSONObject object = new JSONObject();
            object.put(ValueLoader.KEY_APP_ID, appId);//游戏应用标识
            object.put(ValueLoader.KEY_CP_ID, payId);//支付ID（CPID）
            object.put(ValueLoader.KEY_PLAYER_ID, playerId);//用户标识
            object.put(ValueLoader.KEY_EXTRA_3, extra3);//附加信息
            object.put(ValueLoader.KEY_EXTRA_2, extra2);//附加信息
            object.put(ValueLoader.KEY_EXTRA_1, extra1);//附加信息
            object.put(ValueLoader.KEY_EXTRA_4, extra4);//附加信息
            object.put(ValueLoader.KEY_LOGIN_MODE, 1); //登录方式 0:无二次校验登录 1:二次校验登录
            base64Content = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logError("huaWeiLogin failed, exception:" + e);
            e.printStackTrace();
            return;
        }

        // Routed the same way as huaWeiLoginNonAuth; only login mode 1 and the four extras differ
        // in the payload.
        commonLogin(ValueLoader.LOGIN_TYPE_HUAWEI, gameServerId, base64Content);
    }

    /**
     * facebook登录
     * @param playerId
     * @param fbId
     * @param fbAuthToken
     */
    @Deprecated
    public static void facebookLogin(Context context, String playerId, String fbId, String fbAuthToken) {
        facebookLogin(playerId, fbId, fbAuthToken);
    }

    public static void facebookLogin(String playerId, String fbId, String fbAuthToken) {

        if(ALYSDKConstant.DEBUG){
            Logger.logDebug("===> facebookLogin playerId:" + playerId + ", openId:" + fbId
                    + ", openToken:" + maskToken(fbAuthToken));
        }
        // The arguments go through without checks, and no JSON is built here, unlike twitterLogin.
        LoginManager.getInstance().facebookLogin(playerId, fbId, fbAuthToken);
    }

    /**
     * twitter登录
     * @param playerId
     * @param twitterId
     * @param twitterUserName
     * @param twitterAuthToken
     */
    @Deprecated
    public static void twitterLogin(Context context, String playerId, long twitterId,
                                    String twitterUserName, String twitterAuthToken) {
        twitterLogin(playerId, twitterId, twitterUserName, twitterAuthToken);
    }

    public static void twitterLogin(String playerId, long twitterId,
                                    String twitterUserName, String twitterAuthToken) {

        if(ALYSDKConstant.DEBUG){
            Logger.logDebug("===> twitterLogin playerId:" + playerId
                    + ", twitterId:" + twitterId
                    + ", twitterUserName:" + twitterUserName
                    + ", twitterAuthToken:" + maskToken(twitterAuthToken));
        }
        // twitterId is stored as a JSON number, not a string, and a null user name or token leaves
        // that key out, since put with a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ValueLoader.KEY_TWITTER_ID, twitterId);
            jsonObject.put(ValueLoader.KEY_TWITTER_USER_NAME, twitterUserName);
            jsonObject.put(ValueLoader.KEY_TWITTER_AUTH_TOKEN, twitterAuthToken);
        } catch (JSONException e) {
        }
        // The serialized JSON goes to platformLogin as one string alongside playerId.
        LoginManager.getInstance().platformLogin(playerId, jsonObject.toString());
    }

    /**
     * 门户登录
     * @param playerId
     */
    @Deprecated
    public static void portalLogin(Context context, String playerId, String uid) {
        portalLogin(playerId, uid);
    }

    public static void portalLogin(String playerId, String uid) {

        if (ALYSDKConstant.DEBUG) {
            Logger.logDebug("===> portalLogin " + "playerId:" + playerId + " portalId:" + uid);
        }
        // Both values are forwarded without any empty or null check.
        LoginManager.getInstance().portalLogin(playerId, uid);
    }

    
    public static void loginWithAASDK(String loginType, String gameAccountId, String ggid, String token, Map<String,String> extra) {
    	
    	// The checks run in this order: loginType, ggid, then gameAccountId, and each failure logs
    	// and returns. token and extra are not checked, so either may reach LoginManager as null.
    	if(TextUtils.isEmpty(loginType)){
    		Logger.logError("loginWithAASDK, type can't be null");
            return;
    	}
    	
    	if(TextUtils.isEmpty(ggid)){
    		Logger.logError("loginWithAASDK, ggid can't be null");
            return;
    	}
    	
    	if(TextUtils.isEmpty(gameAccountId)){
    		Logger.logError("loginWithAASDK, gameAccountId can't be null");
            return;
    	}

        // With no handler from AnalysisController this returns without logging anything; no other
        // login method here makes this check before calling LoginManager.
        if (AnalysisController.getInstance().getHandler() == null) {
            return;
        }
        
        LoginManager.getInstance().login(loginType, gameAccountId, ggid, token, extra);
    	
    }

    // 日志中不输出token明文
    private static String maskToken(String token) {
        // An empty string also becomes ***; only null passes through, so the log still shows the
        // difference between a missing token and a present one.
        return token == null ? null : "***";
    }
}
