// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers' common shapes. Every value goes out as a JSON string ("1", not 1): the app reads
 * answers back through Gson and compares them with equals("1").
 */
public final class Answer {

    /** Thrown by a handler: the answer is {"Action":"0","message":...}. */
    public static class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }

    /** Thrown by a handler (Store.auth does): the answer is {"Action":"5","message":...}. */
    public static class Expired extends RuntimeException {
        public Expired() {
            super("Session expired. Please login again");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Answer() {
    }

    /** {"Action":"1","message":message} */
    public static Rec ok(String message) {
        return new Rec().with("Action", "1", "message", message);
    }

    /** {"Action":"0","message":message} */
    public static Rec fail(String message) {
        return new Rec().with("Action", "0", "message", message);
    }

    /** {"Action":"5","message":message} */
    public static Rec expired(String message) {
        return new Rec().with("Action", "5", "message", message);
    }

    /** {"Action":"1","message":"Success","data":rows} */
    public static Rec list(List<?> rows) {
        return ok("Success").with("data", rows);
    }

    /** Each record cut down to the keys named, in that order ("" for a key a record lacks). */
    public static List<Rec> pick(List<Rec> rows, String... keys) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : rows) {
            out.add(r.pick(keys));
        }
        return out;
    }

    /** The answer as JSON text, every number, boolean and null turned into a string. */
    public static String json(Object answer) {
        return GSON.toJson(strings(answer));
    }

    static Object strings(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put(String.valueOf(e.getKey()), strings(e.getValue()));
            }
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) {
                l.add(strings(o));
            }
            return l;
        }
        if (v instanceof java.math.BigDecimal) {
            return Store.money((java.math.BigDecimal) v);
        }
        return v.toString();
    }
}
