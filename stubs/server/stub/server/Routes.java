package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's routes, by path. The nearby cloud measures distances as straight lines on
 * a sphere (haversine), which is close enough for players a few kilometres apart.
 */
class Routes {

    private static final String AMAP_OK = "{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\"";

    static void register(StubServer server) {
        // RateSDK's config host: the config kept for the package, 404 for one it does not know.
        server.route("/feedback.lua", request -> {
            JSONObject config = server.data.getJSONObject("feedback").optJSONObject(request.fields.get("packageName"));
            server.keep("feedback", request.fields);
            return config == null ? null : new JSONObject().put("data", config).toString();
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
