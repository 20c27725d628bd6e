// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to services.php: the fields of the query string and of the body (form or multipart)
 * merged, the uploaded files of a multipart body, and the address the call came in on.
 */
public class Request {

    /** A file part of a multipart body. */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** "http://host:port" as the caller addressed this server. */
    public final String base;

    Request(String base) {
        this.base = base;
    }

    /** A seeded path that starts with "/" as a URL on this server; any other value as it is. */
    public String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    public String type() {
        return get("type");
    }

    /** The field's value, trimmed; "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !get(name).isEmpty();
    }

    /** The field's value; an answer "0" with "<label> is required" when it is blank. */
    public String need(String name, String label) {
        String v = get(name);
        if (v.isEmpty()) {
            throw new Answer.Failure(label + " is required");
        }
        return v;
    }

    public String need(String name) {
        return need(name, name);
    }

    /** A positive amount; an answer "0" when it is blank, not a number or not above zero. */
    public BigDecimal amount(String name) {
        String v = need(name, "Amount").replace(",", "");
        try {
            BigDecimal a = new BigDecimal(v);
            if (a.signum() <= 0) {
                throw new Answer.Failure("Enter a valid amount");
            }
            return a;
        } catch (NumberFormatException e) {
            throw new Answer.Failure("Enter a valid amount");
        }
    }
}
