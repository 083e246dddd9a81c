package com.zaltavik.analysis.utils.base64;

import com.zaltavik.analysis.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders request params for the debug log as a JSON object of strings, e.g. {"a":"1","b":"2"}.
 * A null map gives "".
 */
public final class MapFormatter {

    public static String format(Map map) {
        if (map == null) {
            return "";
        }
        return JsonUtil.toJson(new HashMap<String, Object>(map));
    }
}
