/*
 * Builds analytics event reports and posts them, holding each one in a shared list until it gets a
 * response or is given up. The public logReport methods fill a parameter map from a fresh
 * DeviceInfo, the controller config, referrer data, stored ids and the caller's values. They wrap
 * the map in a ReportRequest, add it to the list, describe it to the optional listener and call
 * sendRequest. sendRequest holds back a request that has no user id, sends when the network is up
 * and retries remain, and otherwise drops it. Connectivity changes and user-id delivery re-enter
 * sendRequest through the request's own callbacks.
 */
package com.zaltavik.report;

import android.content.Context;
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
import com.zaltavik.analysis.utils.DeviceUtils;
import com.zaltavik.analysis.utils.Logger;
import com.zaltavik.analysis.utils.preferences.SharedPrefs;
import com.zaltavik.zflog.ZFReportListener;
import com.calsario.install.ReferrerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogReporter {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile LogReporter	instance;
	/**
	 * Optional; while null, notifyReport and reportMap do nothing.
	 */
	private ZFReportListener		reportListener;

	/**
	 * Holds each request from creation until removeRequest; adds and removes lock on the list
	 * itself.
	 */
	private ArrayList<ReportRequest>	requests	= new ArrayList<ReportRequest>();

	public static LogReporter getInstance() {
		// The outer check skips locking once created; the inner check under the lock stops two
		// racing threads from both constructing.
		if (instance == null) {
			synchronized (LogReporter.class) {
				if (instance == null) {
					instance = new LogReporter();
				}
			}
		}

		return instance;
	}

	public void setReportListener(ZFReportListener listener) {
		reportListener = listener;
	}

	private void notifyReport(String tag, String info) {
		if (reportListener != null) {
			reportListener.onReport(tag, info);
		}
	}

	private void reportMap(Map<String, String> params) {
		if (reportListener != null) {
			StringBuffer sb = new StringBuffer();
			// The label is followed by the list size, which already counts the request being
			// described because callers add it first. Each key then prints as "key :value;", and a
			// missing value shows as "null" through string concatenation.
			sb.append(ValueLoader.labelIndex + requests.size()).append(";");
			sb.append(ValueLoader.keyGaid).append(" :").append("" + params.get(ValueLoader.keyGaid)).append(
					";");
			sb.append(ValueLoader.keyAfId).append(" :").append("" + params.get(ValueLoader.keyAfId)).append(
					";");
			sb.append(ValueLoader.keyChannel).append(" :").append("" + params.get(ValueLoader.keyChannel))
					.append(";");
			sb.append(ValueLoader.keySecondArg).append(" :").append("" + params.get(ValueLoader.keySecondArg))
					.append(";");
			sb.append(ValueLoader.keyFirstArg).append(" :").append("" + params.get(ValueLoader.keyFirstArg))
					.append(";");
			sb.append(ValueLoader.keyReferrerUrl).append(" :").append("" + params.get(ValueLoader.keyReferrerUrl))
					.append(";");
			sb.append(ValueLoader.keyReferrerTime).append(" :").append("" + params.get(ValueLoader.keyReferrerTime))
					.append(";");
			sb.append(ValueLoader.keyEventCode).append(" :").append("" + params.get(ValueLoader.keyEventCode))
					.append(";");
			reportListener.onReport(ValueLoader.tagReport, sb.toString());
		}
	}

	protected void sendRequest(ReportRequest request) {
		// The connectivity and user-id callbacks can call back in here, so a request already in
		// flight is not started twice.
		if (request.isRunning()) {
			return;
		}
		// check userId
		if (!request.hasUserId()) {
			// The request's onSuccess later puts the id into params and calls sendRequest again.
			request.registerUserIdListener();
			Logger.log("logReportRequest() The userId is not exist, wait to send after got it");
			notifyReport(ValueLoader.tagRequest, "logReportRequest() The userId is not exist, wait to send after got it.");
			return;
		}

		// check network
		if (AnalysisController.getInstance().isNetworkConnected()) {
			// shouldRetry allows a retry count up to 3, e.g. a count of 4 drops the request from
			// the list here.
			if (request.shouldRetry()) {
				notifyReport(ValueLoader.tagRequest, "logReportRequest() start, left retry times: " + request.getRetryCount());
				request.start();
			} else {
				notifyReport(ValueLoader.tagGiveUp, "logReportRequest() give up after max retry times.");
				removeRequest(request);
			}
		}
	}

	protected void removeRequest(ReportRequest request) {
		synchronized (requests) {
			// Removing a request twice, e.g. after a give-up and then a response, is a no-op.
			if (requests.contains(request)) {
				requests.remove(request);
			}
		}
	}

	public boolean logReport(Context context, String gameId, String eventCode, String v_1, String v_2) {
		return logReportWithGameMap(context, gameId, eventCode, v_1, v_2, null);
	}

	public boolean logReportWithGameMap(Context context, String gameId, String eventCode, String v_1, String v_2, HashMap<String, String> extraMap) {
		Map<String, String> params = new HashMap<String, String>(14);
		fillCommonParams(params, context, v_1, v_2);
		params.put(ValueLoader.keyAppId, gameId);
		params.put(ValueLoader.keyEventCode, eventCode);
		if (extraMap != null && extraMap.size() > 0) {
			params.put(ValueLoader.keyExtraMap, DeviceUtils.mapToJson(extraMap));
		}
		// The key is the map's hash at creation time; putting the user id in later does not update
		// it.
		int paramsHashCode = params.hashCode();
		ReportRequest request = new ReportRequest(paramsHashCode, params, 0);
		// add to requests
		synchronized (requests) {
			requests.add(request);
		}
		// Described before sending so the listener sees the request even when the send is
		// deferred.
		reportMap(params);
		sendRequest(request);
		// Always true, whether the request was sent, deferred or dropped.
		return true;
	}

	/**
	 * @deprecated gameId is not needed any more, use {@link #logReportWithApp} instead.
	 */
	public boolean logReportWithGameId(Context context, String appId, String gameId, String v_1, String v_2) {
		// Only logs the notice; gameId is ignored and appId is forwarded.
		if (ALYSDKConstant.debugMode) {
			Logger.log("Method deprecated, gameId is not necessary any more, use logReportRequest method without gameId");
		}
		return logReportWithApp(context, appId, v_1, v_2);
	}

	public boolean logReportWithApp(Context context, String appId, String v_1, String v_2) {
		return logReportWithAppMap(context, appId, v_1, v_2, null);
	}

	/**
	 * Same flow as logReportWithGameMap, without an event code entry.
	 */
	public boolean logReportWithAppMap(Context context, String appId, String v_1, String v_2, HashMap<String, String> extraMap) {
		Map<String, String> params = new HashMap<String, String>(14);
		fillCommonParams(params, context, v_1, v_2);
		params.put(ValueLoader.keyAppId, appId);
		if (extraMap != null && extraMap.size() > 0) {
			params.put(ValueLoader.keyExtraMap, DeviceUtils.mapToJson(extraMap));
		}
		int paramsHashCode = params.hashCode();
		ReportRequest request = new ReportRequest(paramsHashCode, params, 0);
		// add to requests
		synchronized (requests) {
			requests.add(request);
		}
		reportMap(params);
		sendRequest(request);
		return true;
	}

	private void fillCommonParams(Map<String, String> params, Context context, String v_1, String v_2) {
		// A new DeviceInfo per report, so network, locale and time zone reflect the moment of the
		// call.
		DeviceInfo deviceInfo = new DeviceInfo(context);
		params.put(ValueLoader.keyDeviceJson, deviceInfo.toJson());
		params.put(ValueLoader.keyVersionCode, String.valueOf(AnalysisController.getInstance().getConfig().versionCode));
		params.put(ValueLoader.keyPackageName, context.getPackageName());
		// The config user id may be null or empty, in which case hasUserId makes sendRequest wait
		// for one.
		params.put(ValueLoader.keyUserId, AnalysisController.getInstance().getConfig().userId);
		params.put(ValueLoader.keyReferrerUrl, ReferrerManager.getReferrerUrl());
		params.put(ValueLoader.keyReferrerTime, ReferrerManager.getReferrerClickTime());
		// Empty string when the extra map lacks the key; otherwise its stored value is cast to
		// String.
		params.put(ValueLoader.keyExtra, SdkFacade.getExtraMap().containsKey(ValueLoader.extraKey) ? (String) SdkFacade
				.getExtraMap().get(ValueLoader.extraKey) : "");

		// Null stored ids become "", unlike v_1 and v_2, which are put as given.
		String gaid = SharedPrefs.getString(ValueLoader.PREF_AD_ID);
		if (gaid == null) {
			gaid = "";
		}
		params.put(ValueLoader.keyGaid, gaid);

		String afId = SharedPrefs.getString(ValueLoader.AF_ID_KEY);
		if (afId == null) {
			afId = "";
		}
		params.put(ValueLoader.keyAfId, afId);

		params.put(ValueLoader.keyChannel, AnalysisController.getInstance().getConfig().appKey);
		params.put(ValueLoader.keySecondArg, v_2);
		params.put(ValueLoader.keyFirstArg, v_1);
		params.put(ValueLoader.keyDeviceInfo, DeviceUtils.getDeviceInfo(context));
	}

	/**
	 * Each request is its own HTTP callback, connectivity listener and user-id listener, so all
	 * three events lead back into the outer singleton's sendRequest or onResponse.
	 */
	private class ReportRequest extends AsyncHttpRequest implements ConnectivityListener, ResponseCallback, GetUerIdListener {
		public int					key;
		public Map<String, String>	params;
		public int					retries;

		public ReportRequest(int key, Map<String, String> params, int retries) {
			this.key = key;
			this.params = params;
			// The constructor registers the request with ConnectivityMonitor, which notifies it
			// until onResponse removes it.
			this.retries = retries;
			// add connectivity listener
			ConnectivityMonitor.getInstance().addListener(this);
			// set callback
			setListener(this);
		}

		boolean hasUserId() {
			// True only when the user id key is present and non-empty; "" counts as missing.
			if (params != null && params.containsKey(ValueLoader.keyUserId)) {
				return !TextUtils.isEmpty(params.get(ValueLoader.keyUserId));
			}
			return false;
		}

		void registerUserIdListener() {
			SdkFacade.registGetUserIdListener(this);
		}

		@Override
		public Map getParams() {
			return params;
		}

		@Override
		public String getHeaderValue() {
			// The header value is the device id, computed afresh for each request from the
			// controller's context.
			return DeviceUtils.getDeviceId(AnalysisController.getInstance().getContext());
		}

		@Override
		public String getUrl() {
			return "https://ssl08.report-service.example/p/ggdirect";
		}

		@Override
		public boolean isPost() {
			return true;
		}

		public boolean isCacheable() {
			return false;
		}

		/**
		 * Allowed while getRetryCount() is 3 or less, e.g. 3 still sends and 4 gives up. The
		 * network must also be connected.
		 */
		@Override
		public boolean shouldRetry() {
			return getRetryCount() <= 3
					&& AnalysisController.getInstance().isNetworkConnected();
		}

		@Override
		public void onError(String result, int statusCode) {
		}

		@Override
		public void onResponse(String result, int statusCode) {
			// Ends the request's lifecycle by taking it off both the list and the connectivity
			// monitor; it is also called directly with resultNoNetwork and status 0 when retries
			// run out.
			if (ALYSDKConstant.debugMode) {
				Logger.log("ZFLogReport complete: " + result);
			}
			notifyReport(ValueLoader.tagResult, "result: " + result);
			removeRequest(this);
			ConnectivityMonitor.getInstance().removeListener(this);
		}

		@Override
		public void onConnectivityChanged(boolean connected, boolean isWifi) {
			// Acts only on reconnection and only when the request is not already in flight.
			if (connected && !isRunning()) {
				if (ALYSDKConstant.sDebugLog) {
					Logger.log("ZFLogReport after network ok, request again!");
				}
				if (this.shouldRetry()) {
					sendRequest(this);
				} else {
					// Running out of retries is routed through onResponse so the request is
					// cleaned up the same way as after a real response.
					onResponse(ValueLoader.resultNoNetwork, 0);
				}
			}
		}

		@Override
		public void onSuccess(String userId) {
			// Writes into the same map that getParams returns, so the next send carries the id.
			params.put(ValueLoader.keyUserId, userId);
			if (ALYSDKConstant.sDebugLog) {
				Logger.log("ZFLogReport getUserid: " + userId);
			}
			// Unregistered so a later user-id delivery does not trigger another send.
			SdkFacade.unregistGetUserIdListener(this);
			if (!isRunning()) {
				if (ALYSDKConstant.sDebugLog) {
					Logger.log("ZFLogReport after getuser, request again!");
				}
				sendRequest(this);
			}
		}
	}
}
