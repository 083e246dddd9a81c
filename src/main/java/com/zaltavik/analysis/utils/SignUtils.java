package com.zaltavik.analysis.utils;

import java.util.Map;

/**
 * The text a request sign is computed over. Callers pass their params sorted by key (natural
 * String order) with "secret_key" appended last; this joins every entry, in the map's own order,
 * as key=value pairs with '&', no URL encoding, e.g. "access_key=a&nonce=n&token=t&secret_key=s".
 * The sign sent is then DeviceUtils.digest of that text (MD5, lowercase hex) upper-cased by the
 * caller, so 32 characters 0-9A-F. The "sign" param itself is added after and is not covered.
 */
public final class SignUtils {

    public static String buildSignString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
