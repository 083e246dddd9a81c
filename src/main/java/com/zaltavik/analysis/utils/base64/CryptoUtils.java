package com.zaltavik.analysis.utils.base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encodings of the payloads the SDK sends, all built on Base64Codec (standard alphabet
 * A-Z a-z 0-9 + /, '=' padding, no line breaks). Text is taken as UTF-8 bytes. To reverse them:
 * <ul>
 * <li>encode(s): s = UTF-8 text of base64decode(out).</li>
 * <li>encrypt(key, data): b = base64decode(out); b[i] ^= k[i % k.length] where k are the UTF-8
 * bytes of key (an empty key leaves b unchanged); data = UTF-8 text of b.</li>
 * <li>encrypt(raw): the same as encrypt(DEFAULT_KEY, raw), with DEFAULT_KEY "zaltavik".</li>
 * </ul>
 */
public final class CryptoUtils {
    private static final String DEFAULT_KEY = "zaltavik";

    public static String encode(String data) {
        return Base64Codec.encode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String raw) {
        return encrypt(DEFAULT_KEY, raw);
    }

    public static String encrypt(String key, String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // XOR with the key repeated over the data; applying it twice gives the data back.
        for (int i = 0; k.length > 0 && i < bytes.length; i++) {
            bytes[i] ^= k[i % k.length];
        }
        return Base64Codec.encode(bytes);
    }
}
