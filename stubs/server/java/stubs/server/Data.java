// Stands in for the app's web services: small helpers over the server's in-memory JSON state.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Data {
    private Data() {}

    /** The array state[name], created empty when missing. */
    static JsonArray arr(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean eq(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** The last element whose key matches the value (case-insensitive, trimmed), or null. */
    static JsonObject find(JsonArray a, String key, String value) {
        JsonObject hit = null;
        for (JsonElement e : a) if (eq(s(e.getAsJsonObject(), key), value)) hit = e.getAsJsonObject();
        return hit;
    }

    /** Copies of the elements whose key matches the value. */
    static JsonArray where(JsonArray a, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (eq(s(e.getAsJsonObject(), key), value)) out.add(e.deepCopy());
        return out;
    }

    /** A JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    private static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v == null ? "" : v.toString());
    }

    /** Largest number in a[key] (digits only), or 0. */
    static int max(JsonArray a, String key) {
        int m = 0;
        for (JsonElement e : a) {
            String d = s(e.getAsJsonObject(), key).replaceAll("\\D", "");
            if (!d.isEmpty()) m = Math.max(m, Integer.parseInt(d));
        }
        return m;
    }

    /** The next number after those in a[key], prefixed: e.g. CMP1000 -> CMP1001. */
    static String next(JsonArray a, String key, String prefix, int first) {
        return prefix + Math.max(first, max(a, key) + 1);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
}
