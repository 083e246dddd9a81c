package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's routes, by path. The nearby cloud measures distances as straight lines on
 * a sphere (haversine), which is close enough for players a few kilometres apart. The layers it
 * serves are its own simple rules: payments (reports carrying a store purchase) reported for a user,
 * events uploaded from a device.
 */
class Routes {

    private static final Map<String, String> USER_IDS = new LinkedHashMap<>();

    private static final String AMAP_OK = "{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\"";

    static void register(StubServer server) {
        // RateSDK's config host: the config kept for the package, 404 for one it does not know.
        server.route("/feedback.lua", request -> {
            JSONObject config = server.data.getJSONObject("feedback").optJSONObject(request.fields.get("packageName"));
            server.keep("feedback", request.fields);
            return config == null ? null : new JSONObject().put("data", config).toString();
        });

        // The tracker: user ids per device, remote config, event batches, data features, AF ids.
        server.route("/userRegister", request -> {
            Map<String, String> device = new LinkedHashMap<>(request.fields);
            device.put("data", decode(request.fields.get("data")));
            server.keep("devices", device);
            String sign = md5(request.fields.get("app_key") + server.data.getString("secretKey"));
            if (!sign.equals(request.fields.get("sign"))) {
                return "{\"success\":false,\"status_code\":401}";
            }
            return new JSONObject().put("success", true).put("user_id", userId(request.fields.get("device_id")))
                    .put("status_code", 200).toString();
        });
        server.route("/tracking_sdk_conf.lua", request -> {
            JSONObject switches = server.data.getJSONObject("switches").optJSONObject(request.fields.get("app_id"));
            return new JSONObject().put("version", "1")
                    .put("switches", switches == null ? new JSONObject() : switches).toString();
        });
        server.route("/log", request -> {
            for (String record : request.body.split(";")) {
                String[] parts = record.split("\u0001", -1);
                if (parts.length < 6) {
                    continue;
                }
                Map<String, String> event = new LinkedHashMap<>(request.fields);
                event.put("user_id", userId(request.fields.get("device_id")));
                event.put("network", parts[0]);
                event.put("time", parts[2]);
                event.put("event", parts[3]);
                event.put("data", decrypt(parts[4]));
                event.put("global", decrypt(parts[5]));
                server.keep("events", event);
            }
            return "{\"content\":\"ok\"}";
        });
        server.route("/pub/fetchUbtFeatures", request -> {
            String posted = decode(request.body);
            Map<String, String> conversion = new LinkedHashMap<>(request.fields);
            conversion.put("data", posted);
            server.keep("conversions", conversion);
            JSONObject data = new JSONObject(posted);
            String status = data.getString("af_status");
            String val = status.equalsIgnoreCase("Non-organic") ? "non-organic:" + data.optString("campaign") : "organic";
            return feature("SCTYPE_CAMPAIGN_OUT", val);
        });
        server.route("/pub/secureFetchFeatures", request -> {
            TreeMap<String, String> signed = new TreeMap<>(request.fields);
            signed.remove("device_id");
            if (!signedRight(server, signed)) {
                return "{\"code\":401,\"message\":\"sign mismatch\"}";
            }
            int payments = 0;
            for (Map<String, String> report : server.kept("reports")) {
                if (request.fields.get("token").equals(report.get("user_id"))
                        && report.getOrDefault("v1", "").contains("\"orderId\"")) {
                    payments++;
                }
            }
            return feature("PAY_USER_LAYER_OUT_V1", payments == 0 ? "non_payer" : payments < 3 ? "payer" : "big_payer");
        });
        server.route("/pub/secureFetchAdLayer", request -> {
            if (!signedRight(server, new TreeMap<>(request.fields))) {
                return "{\"code\":401,\"message\":\"sign mismatch\"}";
            }
            int events = 0;
            for (Map<String, String> event : server.kept("events")) {
                if (request.fields.get("token").equals(event.get("user_id"))) {
                    events++;
                }
            }
            return feature("AD_USER_LAYER_OUT_V1", events == 0 ? "new" : events < 20 ? "casual" : "engaged");
        });
        server.route("/user/afId", request -> {
            server.keep("afids", request.fields);
            return "{\"code\":200,\"message\":\"success\"}";
        });

        // Login trace, log reports and installs: kept with their fields.
        server.route("/v1.0/account/trace", request -> {
            if (isEmpty(request.fields.get("type")) || isEmpty(request.fields.get("account_id"))) {
                return "{\"code\":400,\"message\":\"type and account_id are required\"}";
            }
            server.keep("logins", request.fields);
            return "{\"code\":200,\"message\":\"success\"}";
        });
        server.route("/p/ggdirect", request -> {
            server.keep("reports", request.fields);
            return "{\"code\":200,\"message\":\"success\"}";
        });
        server.route("/install", request -> {
            server.keep("installs", request.fields);
            return "{\"code\":200}";
        });

        // AMap's nearby cloud: each user's last position and time, and who is around a centre.
        server.route("/nearby/data/create", request -> {
            Map<String, String> position = new LinkedHashMap<>(request.fields);
            position.put("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
            server.keep("positions", position);
            return AMAP_OK + "}";
        });
        server.route("/nearby/around", request -> {
            double[] center = lngLat(request.fields.get("center"));
            double radius = Double.parseDouble(request.fields.getOrDefault("radius", "1000"));
            long range = Long.parseLong(request.fields.getOrDefault("timerange", "1800"));
            int limit = Integer.parseInt(request.fields.getOrDefault("limit", "30"));
            long now = System.currentTimeMillis() / 1000;
            Map<String, Map<String, String>> last = new LinkedHashMap<>();
            for (Map<String, String> position : server.kept("positions")) {
                last.put(position.get("userid"), position);
            }
            JSONArray datas = new JSONArray();
            for (Map<String, String> position : last.values()) {
                long time = Long.parseLong(position.get("updatetime"));
                double distance = distance(center, lngLat(position.get("location")));
                if (distance <= radius && now - time <= range && datas.length() < limit) {
                    datas.put(new JSONObject().put("userid", position.get("userid"))
                            .put("location", position.get("location"))
                            .put("updatetime", String.valueOf(time))
                            .put("distance", String.valueOf(Math.round(distance))));
                }
            }
            return AMAP_OK + ",\"count\":\"" + datas.length() + "\",\"datas\":" + datas + "}";
        });
    }

    static synchronized String userId(String deviceId) {
        String userId = USER_IDS.get(deviceId);
        if (userId == null) {
            userId = "u" + (100001 + USER_IDS.size());
            USER_IDS.put(deviceId, userId);
        }
        return userId;
    }

    /** The SDK's answer for a data feature: "data" is a JSON string whose entry is one too. */
    static String feature(String name, String val) throws Exception {
        String entry = new JSONObject().put("val", val).toString();
        return new JSONObject().put("code", 200)
                .put("data", new JSONObject().put(name, entry).toString()).toString();
    }

    /**
     * A sign is MD5 over the sorted k=v pairs, secret_key last, upper-case hex. The feature-data
     * service may keep a secret of its own for a product (featureSecrets), else the shared one.
     */
    static boolean signedRight(StubServer server, TreeMap<String, String> fields) throws Exception {
        String sign = fields.remove("sign");
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            pairs.add(field.getKey() + "=" + field.getValue());
        }
        String secret = server.data.getJSONObject("featureSecrets").optString(fields.get("product_id"),
                server.data.getString("secretKey"));
        pairs.add("secret_key=" + secret);
        return md5(String.join("&", pairs)).toUpperCase().equals(sign);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Base64 text as the SDK encodes it. */
    static String decode(String base64) {
        return base64 == null ? "" : new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    /** Event data as the SDK encrypts it: Base64 of the text XORed with its key; plain text stays. */
    static String decrypt(String data) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            byte[] key = "zaltavik".getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[i % key.length];
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncrypted) {
            return data;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static double[] lngLat(String location) {
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Straight-line (great-circle) distance in metres between two "lng,lat" points. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
