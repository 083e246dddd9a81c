/*
 * Converts between string-keyed maps and org.json objects, flattening every value to a string in
 * both directions.
 */
package com.zaltavik.unity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonMapUtils {

    /**
     * Values are turned into text by concatenation, so 5 becomes "5" and a null value becomes
     * "null".
     */
    public static String mapToJsonString(Map<String, Object> map) {
        // convert map to JsonObject
        JSONObject json = null;
        // json is created before the loop, so for a null map or a failing put the stack trace is
        // printed and the entries added so far are still returned.
        try {
            json = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue() + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @SuppressWarnings(value = {"unchecked", "deprecation"})
    public static Map<String, String> jsonToStringMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator iter = json.keys();
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            // optString gives an empty string for a null value, and the text form of a number or
            // nested object, so {"n":5} maps to n="5".
            map.put(key, json.optString(key));
        }

        return map;
    }
}
