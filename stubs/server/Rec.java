// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One stored record (a user, a ledger entry, a transaction, an operator...): keys in the order
 * they were put, values a String or a nested List/Map as in seed.json.
 */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec() {
    }

    public Rec(Map<String, ?> from) {
        super(from);
    }

    /** The value as text; "" when absent. */
    public String str(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    /** Puts each key/value pair given as k1, v1, k2, v2...; returns this record. */
    public Rec with(Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return this;
    }

    /** A copy holding only the keys named, in that order ("" for an absent key). */
    public Rec pick(String... keys) {
        Rec r = new Rec();
        for (String k : keys) {
            r.put(k, str(k));
        }
        return r;
    }

    /** A copy holding every key but the ones named. */
    public Rec without(String... keys) {
        Rec r = new Rec(this);
        for (String k : keys) {
            r.remove(k);
        }
        return r;
    }
}
