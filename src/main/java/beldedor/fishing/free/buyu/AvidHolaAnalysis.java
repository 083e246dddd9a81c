/*
 * Forwards analytics events, logins and purchase reports from the game to the ALYAnalysis,
 * ALYLogin and ZFLogReport classes. Init must store a context first: until then every call still
 * writes to logcat but reports nothing. The login and payment calls also save their arguments in
 * static fields. They make the reporting call on a new thread for each call.
 */
package beldedor.fishing.free.buyu;

import android.content.Context;
import android.util.Log;

import com.zaltavik.account.ALYLogin;
import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.zflog.ZFLogReport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvidHolaAnalysis
{
	private static Context sMainContext;

	private static String sPlayerId;
	private static String sOpenId;
	private static String sOpenToken;
	private static String sIabPurchaseOriginalJson;
	private static String sIabPurchaseSignature;

	public static void Init(Context mainContext)
	{
		sMainContext = mainContext;
	}

	public static void Log(String tag, String msg)
	{
		Log.e("qmby", "Log "+tag+msg);
		if (sMainContext == null) return;

        // An empty or null message turns the call into a count of the tag, so Log("level_up", "")
        // is counted rather than logged.
        if (msg == null || msg.isEmpty()) ALYAnalysis.count(sMainContext, tag);
        else ALYAnalysis.log(tag, msg);
	}

	/**
	 * Expects one object whose first key is the event name and whose value is an array of objects,
	 * all flattened into one map. For example, {"buy":[{"a":"1"},{"b":"2","a":"3"}]} logs event
	 * buy with {a=3, b=2}, since later keys overwrite earlier ones. Only the first key is read.
	 */
	public static void LogJson(String jsonStr)
	{
		Log.e("qmby", "LogJson "+jsonStr);
		if (sMainContext == null) return;

		JSONArray jsonArray = null;
		JSONObject jsonObj;
		String logEvent = "";
		try {
			jsonObj = new JSONObject(jsonStr);
			Iterator it = jsonObj.keys();
			if (it.hasNext())
			{
				logEvent = it.next().toString();
				jsonArray = jsonObj.getJSONArray(logEvent);
			}

			// An object with no key, or with an empty array, drops the event.
			if (jsonArray == null || jsonArray.length() == 0)
			{
				Log.e("qmby", "get json array error, "+jsonStr);
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj != null)
				{
					Iterator iter = jsonObj.keys();
					while (iter.hasNext())
					{
						String key = iter.next().toString();
						map.put(key, jsonObj.getString(key));
					}
				}
			}

			Log.e("qmby", "map "+map.toString());
			ALYAnalysis.log(logEvent, map);

		} catch (JSONException e) {
			// A non-array value or a non-object element throws and drops the whole event before
			// anything is logged.
			e.printStackTrace();
		}
	}

	public static void Count(String tag)
	{
		Log.e("qmby", "Count "+tag);
		if (sMainContext == null) return;

		// A fixed event name is counted; the tag only reaches logcat.
		ALYAnalysis.count(sMainContext, "ha_log_count");
	}

	public static void GuestLogin(final String userName)
	{
		Log.e("qmby", "GuestLogin "+userName);
		sPlayerId = userName;
		// The thread sends this call's values, not the static fields, which a later call may
		// overwrite before it runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The context check runs on the new thread, so a login started before Init is
				// dropped without any message.
				if (sMainContext == null) return;
				ALYLogin.guestLogin(userName);
			}
		}).start();
	}

	public static void FBLogin(final String userName, final String faceId, final String token)
	{
		// The token is stored but left out of the logcat line.
		Log.e("qmby", "FBLogin "+userName+", "+faceId);
		sPlayerId = userName;
		sOpenId = faceId;
		sOpenToken = token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sMainContext == null) return;
				ALYLogin.facebookLogin(userName, faceId, token);
			}
		}).start();
	}

	public static void LogPayment(final String userId, final String iabPurchaseOriginalJson, final String iabPurchaseSignature)
	{
		Log.e("qmby", "LogPayment "+userId);
		sPlayerId = userId;
		sIabPurchaseOriginalJson = iabPurchaseOriginalJson;
		sIabPurchaseSignature = iabPurchaseSignature;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sMainContext == null) return;
				// Hands over the purchase's original JSON and signature as received, without
				// parsing them.
				ZFLogReport.logReport(userId, iabPurchaseOriginalJson, iabPurchaseSignature);
			}
		}).start();
	}
}
