/*
 * Converts between a string-keyed map and org.json objects, and both directions end up with string
 * values. toJson stringifies every value, and toMap reads every key back with optString.
 */
package com.zaltavik.analysis.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 将map转换为JSON字符串，值都转成字符串
	 */
	public static String toJson(Map<String, Object> map) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// Concatenating with "" turns a null value into the text "null" and other values
				// into their toString form.
				result.put(entry.getKey(), entry.getValue() + "");
			}
		} catch (Exception e) {
			Logger.logError("map cant convert to json, error :" + e.getMessage());
		}
		// result is assigned before the loop, so if a put throws, the entries added so far are
		// still serialized, and a null map yields "{}".
		return (result == null) ? "" : result.toString();
	}

	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> iterator = json.keys();
		String key = null;
		String value = null;
		while (iterator.hasNext()) {
			key = String.valueOf(iterator.next());
			// optString converts nested objects and arrays to their JSON text.
			value = json.optString(key);
			map.put(key, value);
		}
		return map;
	}
}
