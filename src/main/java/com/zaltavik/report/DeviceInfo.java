/*
 * Captures a snapshot of device attributes when constructed from a Context and renders it as text
 * or as a JSON object. The attributes are the device id, SIM country, OS release and SDK level,
 * model, brand, active network type, screen size, language and time zone. Only the Context
 * constructor fills the fields. toString and toJson then read them in the same fixed order.
 * Telephony and connectivity lookups swallow their exceptions, so those fields can end up null
 * instead of stopping construction.
 */
package com.zaltavik.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zaltavik.analysis.strings.ValueLoader;
import com.zaltavik.analysis.utils.DeviceUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo implements Serializable {
	/**
	 * Java serialization compares this id when reading an instance back, so changing it makes
	 * previously serialized objects unreadable.
	 */
	private static final long	serialVersionUID	= 6052268655231655894L;
	// 设备id
	private String				deviceId;
	// imei
	private String				imei;
	// imsi卡号
	private String				imsi;
	// 系统version
	private String				systemOs;
	// 手机型号
	private String				productModel;
	// 品牌型号
	private String				phoneModel;
	// 网络状态
	private String				netStatus;
	// 国家码
	private String				simCountry;
	// 分辨率
	private String				resolution;
	// 语言
	private String				language;
	// 时区
	private String				timeZone;

	private DeviceInfo() {

	}

	public DeviceInfo(Context context) {
		deviceId = DeviceUtils.getDeviceId(context);

		// Catches Throwable so a missing service or a permission failure leaves simCountry null;
		// imei and imsi are set to "" before the lookup, so they stay null only if
		// getSystemService itself throws.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = "";
			imsi = "";
			simCountry = tm.getSimCountryIso();
		} catch (Throwable e) {
		}

		// Release and API level joined by a colon, e.g. release "11" with SDK 30 gives "11:30".
		systemOs = Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT;
		productModel = Build.MODEL;
		phoneModel = Build.BRAND;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Null when no network is active; otherwise the type name such as "WIFI" or "MOBILE".
			netStatus = (ni != null) ? ni.getTypeName() : null;
		} catch (Exception e) {
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Width before height in the current orientation, e.g. 1080 by 2340 gives "1080x2340".
		resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
		language = Locale.getDefault().getLanguage();
		TimeZone timeZone2 = TimeZone.getDefault();
		// Short non-daylight name plus the zone id, e.g. "TimeZone UTC Timezone id UTC" for the
		// UTC zone.
		timeZone = "TimeZone " + timeZone2.getDisplayName(false, TimeZone.SHORT) + " Timezone id " + timeZone2.getID();
	}

	@Override
	public String toString() {
		// Joins the fields in fixed order with ValueLoader.separator; StringBuilder.append writes
		// any null field as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(deviceId);
		sb.append(ValueLoader.separator);
		sb.append(imei);
		sb.append(ValueLoader.separator);
		sb.append(imsi);
		sb.append(ValueLoader.separator);
		sb.append(systemOs);
		sb.append(ValueLoader.separator);
		sb.append(productModel);
		sb.append(ValueLoader.separator);
		sb.append(phoneModel);
		sb.append(ValueLoader.separator);
		sb.append(netStatus);
		sb.append(ValueLoader.separator);
		sb.append(simCountry);
		sb.append(ValueLoader.separator);
		sb.append(resolution);
		sb.append(ValueLoader.separator);
		sb.append(language);
		sb.append(ValueLoader.separator);
		sb.append(timeZone);

		return sb.toString();
	}

	public String toJson() {
		StringBuilder sb = new StringBuilder();
		// Key names differ from field names (simCountry is sent as local_country); each value goes
		// through quote so nulls become JSON null and embedded quotes are escaped.
		sb.append("{");
		sb.append("\"device_id\":").append(quote(deviceId));
		sb.append(",");
		sb.append("\"imei\":").append(quote(imei));
		sb.append(",");
		sb.append("\"imsi\":").append(quote(imsi));
		sb.append(",");
		sb.append("\"system_os\":").append(quote(systemOs));
		sb.append(",");
		sb.append("\"product_model\":").append(quote(productModel));
		sb.append(",");
		sb.append("\"phone_model\":").append(quote(phoneModel));
		sb.append(",");
		sb.append("\"net_status\":").append(quote(netStatus));
		sb.append(",");
		sb.append("\"local_country\":").append(quote(simCountry));
		sb.append(",");
		sb.append("\"resolution\":").append(quote(resolution));
		sb.append(",");
		sb.append("\"language\":").append(quote(language));
		sb.append(",");
		sb.append("\"timezone\":").append(quote(timeZone));
		sb.append("}");
		
		return sb.toString();
	}

	// A JSON string for the value, escaped; null stays JSON null.
	private static String quote(String value) {
		// JSONObject.quote adds surrounding quotes and escapes, e.g. a"b becomes "a\"b" including
		// the outer quotes.
		return value == null ? "null" : JSONObject.quote(value);
	}
}
