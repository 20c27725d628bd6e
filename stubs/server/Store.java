// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's state, seeded from seed.json: record tables (users, ledger, transactions,
 * operators, circles...), single objects (config, dashboard...), the signed-in sessions, and
 * the ledger that every balance is summed from. Handlers run one at a time (Server locks the
 * store around each call), so nothing here needs its own locking.
 *
 * seed.json: each top-level array becomes a table of records, each top-level object a single
 * object (a top-level string, such as "//", is a comment); every number and boolean in it is read
 * as a string.
 */
public class Store {

    /** Ledger account of a member's spendable balance. */
    public static final String WALLET = "wallet";
    /** Ledger account of what a member owes its parent (stock given on credit, less payments). */
    public static final String OUTSTANDING = "outstanding";

    private final Map<String, List<Rec>> tables = new LinkedHashMap<>();
    private final Map<String, Rec> objects = new LinkedHashMap<>();
    /** token -> userid */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sequence = 100000;

    public Store(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                Object v = plain(e.getValue());
                if (v instanceof List) {
                    List<Rec> rows = new ArrayList<>();
                    for (Object o : (List<?>) v) {
                        rows.add((Rec) o);
                    }
                    tables.put(e.getKey(), rows);
                } else if (v instanceof Rec) {
                    objects.put(e.getKey(), (Rec) v);
                }
            }
        }
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            Rec r = new Rec();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                r.put(m.getKey(), plain(m.getValue()));
            }
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            JsonArray a = e.getAsJsonArray();
            for (JsonElement x : a) {
                l.add(plain(x));
            }
            return l;
        }
        return relativeDate(e.getAsString());
    }

    /**
     * A seeded "today", "today-3" or "today+1", alone or followed by a time ("today-1 10:30:00"),
     * becomes that date, so seeded records fall inside the reports' default date range (today).
     */
    static String relativeDate(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("today([+-]\\d+)?( .*)?").matcher(v);
        if (!m.matches()) {
            return v;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (m.group(1) != null) {
            c.add(java.util.Calendar.DATE, Integer.parseInt(m.group(1).replace("+", "")));
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + (m.group(2) != null ? m.group(2) : "");
    }

    // ---- tables and objects ----

    /** The table's records (a live list; created empty if the seed has none). */
    public List<Rec> table(String name) {
        List<Rec> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** A single seeded object (config, dashboard...); an empty one if the seed has none. */
    public Rec object(String name) {
        Rec r = objects.get(name);
        if (r == null) {
            r = new Rec();
            objects.put(name, r);
        }
        return r;
    }

    /** The first record of the table whose key holds the value; null if none. */
    public Rec find(String table, String key, String value) {
        for (Rec r : table(table)) {
            if (r.str(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** Every record of the table whose key holds the value. */
    public List<Rec> where(String table, String key, String value) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : table(table)) {
            if (r.str(key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Appends the record (an "id" is given if it has none) and returns it. */
    public Rec add(String table, Rec r) {
        if (r.str("id").isEmpty()) {
            r.put("id", nextId(""));
        }
        table(table).add(r);
        return r;
    }

    /** A fresh id, unique in this run: prefix + a rising number. */
    public String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** A fresh transaction id: "TX" + date and time + a rising number. */
    public String newTxnId() {
        return "TX" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + (++sequence % 1000);
    }

    // ---- users and hierarchy ----

    public Rec user(String userid) {
        return find("users", "userid", userid);
    }

    /** The member's direct children. */
    public List<Rec> children(String userid) {
        return where("users", "parent", userid);
    }

    /** Every member below this one, at any depth, parents before their children. */
    public List<Rec> downline(String userid) {
        List<Rec> out = new ArrayList<>();
        for (Rec c : children(userid)) {
            out.add(c);
            out.addAll(downline(c.str("userid")));
        }
        return out;
    }

    /** True when member sits below ancestor at any depth. */
    public boolean isBelow(String member, String ancestor) {
        Rec u = user(member);
        for (int depth = 0; u != null && depth < 50; depth++) {
            String p = u.str("parent");
            if (p.equals(ancestor)) {
                return true;
            }
            u = user(p);
        }
        return false;
    }

    /** The role's name ("Retailer"...) from the roles table. */
    public String roleName(String roleid) {
        Rec r = find("roles", "roleid", roleid);
        return r == null ? "" : r.str("rolename");
    }

    // ---- sessions ----

    /**
     * Starts a session for the member and returns its token. Unless the member allows several
     * sessions (multi_session "1"), the member's earlier tokens go stale.
     */
    public String signIn(Rec user) {
        String userid = user.str("userid");
        if (!"1".equals(user.str("multi_session"))) {
            Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().equals(userid)) {
                    it.remove();
                }
            }
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        sessions.put(token.toString(), userid);
        return token.toString();
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    /**
     * The member whose live session the call's token names; else null. The call's "userid", when
     * sent, must be that member, a member below it (screens acting on a member of their
     * network send its id) or "ADMIN" (the stock screens' name for the caller's own pool).
     */
    public Rec session(Request q) {
        String owner = sessions.get(q.get("token"));
        if (owner == null) {
            return null;
        }
        String userid = q.get("userid");
        if (!userid.isEmpty() && !userid.equals(owner) && !userid.equals("ADMIN") && !isBelow(userid, owner)) {
            return null;
        }
        return user(owner);
    }

    /**
     * As session(), but a call without a live session gets the answer "5" (session expired).
     * It returns the signed-in member (the token's), not the "userid" sent.
     */
    public Rec auth(Request q) {
        Rec u = session(q);
        if (u == null) {
            throw new Answer.Expired();
        }
        return u;
    }

    // ---- one-time passwords ----

    /**
     * A fresh 6-digit OTP for the purpose ("remitter", "beneficiary"...) and key (a mobile
     * number, a request id...), replacing an earlier one. Nothing is sent: the OTP is logged on
     * stderr ("server: OTP ...") and kept in table "otps" (tests read it there).
     */
    public String newOtp(String purpose, String key) {
        table("otps").removeIf(o -> o.str("purpose").equals(purpose) && o.str("key").equals(key));
        String otp = String.format("%06d", random.nextInt(1000000));
        table("otps").add(new Rec().with("purpose", purpose, "key", key, "otp", otp, "date", now()));
        System.err.println("server: OTP for " + purpose + " " + key + ": " + otp);
        return otp;
    }

    /** True (and the OTP used up) when it is the one last issued for the purpose and key. */
    public boolean checkOtp(String purpose, String key, String otp) {
        for (Rec o : table("otps")) {
            if (o.str("purpose").equals(purpose) && o.str("key").equals(key) && o.str("otp").equals(otp)) {
                table("otps").remove(o);
                return true;
            }
        }
        return false;
    }

    // ---- ledger ----

    /** The sum of the member's entries in a ledger account (WALLET, OUTSTANDING). */
    public BigDecimal sum(String userid, String account) {
        BigDecimal total = BigDecimal.ZERO;
        for (Rec e : table("ledger")) {
            if (e.str("userid").equals(userid) && e.str("account").equals(account)) {
                total = total.add(new BigDecimal(e.str("amount")));
            }
        }
        return total;
    }

    public BigDecimal balance(String userid) {
        return sum(userid, WALLET);
    }

    public BigDecimal outstanding(String userid) {
        return sum(userid, OUTSTANDING);
    }

    /**
     * Appends a ledger entry (amount signed: + credit, - debit) dated now, and returns it with
     * the balance of that account after it ("closing").
     */
    public Rec post(String userid, String account, BigDecimal amount, String txnId, String description) {
        BigDecimal opening = sum(userid, account);
        Rec e = new Rec().with("id", nextId("L"), "userid", userid, "account", account,
                "amount", money(amount), "opening", money(opening), "closing", money(opening.add(amount)),
                "txn_id", txnId, "description", description, "date", now());
        table("ledger").add(e);
        return e;
    }

    /**
     * Debits the member's wallet, refusing with "Insufficient balance" when it does not cover
     * the amount.
     */
    public Rec debit(String userid, BigDecimal amount, String txnId, String description) {
        if (balance(userid).compareTo(amount) < 0) {
            throw new Answer.Failure("Insufficient balance");
        }
        return post(userid, WALLET, amount.negate(), txnId, description);
    }

    // ---- transactions ----

    /** The keys of a transaction record, as the transaction reports read them. */
    public static final String[] TXN_KEYS = {"id", "txn_id", "userid", "user_name", "dealer_id", "account",
            "account_name", "amount", "charged_amt", "opening_bal", "balance", "discount", "commission", "status",
            "service_type", "service", "op_code", "opid", "request_date", "error_code", "error_description",
            "refund_txn_id", "optional1", "optional2", "optional3", "category", "cr_dr", "des", "mobile"};

    /**
     * Records a transaction of the member in table "transactions": debits "charged" from the
     * wallet first (refused with "Insufficient balance" when it does not cover it; nothing is
     * debited when charged is zero), then fills every report key (TXN_KEYS): a new txn_id,
     * request_date now, the member, opening and closing balance, cr_dr "DR", status "SUCCESS",
     * discount = amount - charged; the fields given (amount, service_type, service, op_code,
     * account, category, status...) override these.
     */
    public Rec charge(Rec user, BigDecimal charged, Rec fields) {
        String userid = user.str("userid");
        String txnId = newTxnId();
        BigDecimal opening = balance(userid);
        if (charged.signum() > 0) {
            debit(userid, charged, txnId, fields.str("service") + " " + fields.str("account"));
        }
        Rec t = new Rec();
        for (String k : TXN_KEYS) {
            t.put(k, "");
        }
        BigDecimal amount = fields.containsKey("amount") ? num(fields.str("amount")) : charged;
        t.with("id", nextId(""), "txn_id", txnId, "userid", userid, "user_name", user.str("name"),
                "dealer_id", user.str("parent"), "amount", money(amount), "charged_amt", money(charged),
                "opening_bal", money(opening), "balance", money(balance(userid)),
                "discount", money(amount.subtract(charged)), "commission", "0.00", "status", "SUCCESS",
                "request_date", now(), "cr_dr", "DR", "opid", "OP" + (sequence % 100000), "mobile", user.str("mobile"));
        t.putAll(fields);
        t.put("amount", money(amount));
        table("transactions").add(t);
        return t;
    }

    /** Marks the transaction failed and credits its charged amount back to the member's wallet. */
    public Rec refund(Rec txn, String reason) {
        BigDecimal charged = num(txn.str("charged_amt"));
        String refundId = newTxnId();
        if (charged.signum() > 0) {
            post(txn.str("userid"), WALLET, charged, refundId, "Refund of " + txn.str("txn_id"));
        }
        txn.with("status", "FAILURE", "refund_txn_id", refundId, "error_description", reason,
                "balance", money(balance(txn.str("userid"))));
        return txn;
    }

    /** The member's transactions (newest first) between two dates (see between). */
    public List<Rec> transactions(String userid, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec t : between(table("transactions"), "request_date", from, to)) {
            if (t.str("userid").equals(userid)) {
                out.add(0, t);
            }
        }
        return out;
    }

    // ---- dates and money ----

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "dd-MM-yyyy", "yyyy/MM/dd", "dd/MM/yyyy"};

    /** Now as stored in records: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The day of a date as "yyyy-MM-dd", read from any of the forms the app sends (yyyy-MM-dd,
     * dd-MM-yyyy, yyyy/MM/dd, dd/MM/yyyy, with or without a time after it); null if none fits.
     */
    public static String day(String s) {
        if (s == null || s.trim().length() < 8) {
            return null;
        }
        String d = s.trim().split("[ T]")[0];
        for (String f : DATE_FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(f);
            in.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date parsed = in.parse(d, at);
            if (parsed != null && at.getIndex() == d.length()) {
                return new SimpleDateFormat("yyyy-MM-dd").format(parsed);
            }
        }
        return null;
    }

    /** True when the stamp's day lies between from and to, both inclusive; a blank end is open. */
    public static boolean between(String stamp, String from, String to) {
        String d = day(stamp);
        if (d == null) {
            return false;
        }
        String f = day(from);
        String t = day(to);
        return (f == null || d.compareTo(f) >= 0) && (t == null || d.compareTo(t) <= 0);
    }

    /** The records whose dateKey lies between from and to (see between). */
    public static List<Rec> between(List<Rec> rows, String dateKey, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : rows) {
            if (between(r.str(dateKey), from, to)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Money as text with two decimals: "150.00". */
    public static String money(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Text as money; zero when blank or not a number. */
    public static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
