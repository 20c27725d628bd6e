// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharges and bill payments (ServiceProviderActivity, ShowPlansActivity, DthRefreshActivity,
 * DthConnectionsActivity): operators (table "operators"), number series ("numbering"), plans,
 * bills, DTH refresh and new DTH connections. A payment is quoted (CheckPaymentEstimate, which
 * issues a ResultID) and then made (ProcessPaymentConfirmation with that id as "dummy"): the
 * member's wallet is debited by the amount less the operator's margin and a transaction is
 * recorded.
 */
public class RechargeOps implements OpSet {

    static final String[] OPERATOR_KEYS = {"service_type", "service_provider", "provider_key", "provider_helptext",
            "id", "offer_circle", "customermobile_placeholder", "amount_placeholder", "bill_fetch", "image",
            "offer_text", "account_placeholder", "account_regex", "amount_regex",
            "optional1_placeholder", "optional2_placeholder", "optional3_placeholder", "optional4_placeholder",
            "optional5_placeholder", "optional6_placeholder", "optional7_placeholder", "optional8_placeholder",
            "optional9_placeholder", "optional1_regex", "optional2_regex", "optional3_regex", "optional4_regex",
            "optional5_regex", "optional6_regex", "optional7_regex", "optional8_regex", "optional9_regex"};

    @Override
    public void register(Server ops) {
        ops.add("services", RechargeOps::services);
        ops.add("services_auto", RechargeOps::servicesAuto);
        ops.add("get_operator", RechargeOps::operatorOf);
        ops.add("CheckPaymentEstimate", RechargeOps::estimate);
        ops.add("ProcessPaymentConfirmation", RechargeOps::pay);
        ops.add("plans", RechargeOps::plans);
        ops.add("ROffer", RechargeOps::rOffer);
        ops.add("dth_refresh", RechargeOps::dthRefreshList);
        ops.add("dth_refresh_confirm", RechargeOps::dthRefresh);
        ops.add("CheckSetBox", RechargeOps::setupBoxes);
        ops.add("CheckAvailPackage", RechargeOps::dthPackages);
        ops.add("ConfirmSetupBoxBook", RechargeOps::bookSetupBox);
    }

    static Rec operatorRow(Request q, Rec o) {
        Rec r = o.pick(OPERATOR_KEYS);
        r.put("image", q.url(o.str("image")));
        return r;
    }

    /** The operators of a service type ("service_type"), every key the screens read. */
    static Object services(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec o : s.where("operators", "service_type", q.need("service_type", "Service type"))) {
            rows.add(operatorRow(q, o));
        }
        if (rows.isEmpty()) {
            return Answer.fail("No operators for " + q.get("service_type"));
        }
        return Answer.list(rows);
    }

    /** The operators a number can be recharged with, with their ROffer/plans flags. */
    static Object servicesAuto(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec o : s.where("operators", "service_type", q.need("service_type", "Service type"))) {
            Rec r = o.pick("provider_key", "service_provider", "image", "roffer", "plans", "offer_text");
            r.put("image", q.url(o.str("image")));
            rows.add(r);
        }
        return rows.isEmpty() ? Answer.fail("No operators for " + q.get("service_type")) : Answer.list(rows);
    }

    /** The number series (table "numbering") that the account starts with, longest first. */
    static Rec series(Store s, String account) {
        Rec best = null;
        for (Rec n : s.table("numbering")) {
            String series = n.str("series");
            boolean lengthOk = n.str("length").isEmpty() || account.length() == Integer.parseInt(n.str("length"));
            if (account.startsWith(series) && lengthOk && (best == null || series.length() > best.str("series").length())) {
                best = n;
            }
        }
        return best;
    }

    /**
     * The operator and circle of a number. "1" with service_type, provider_key and zone; "3"
     * (pick the operator by hand) when no series matches; "0" for a malformed number.
     */
    static Object operatorOf(Request q, Store s) {
        s.auth(q);
        String account = q.need("account", "Number");
        if (!account.matches("[0-9]{6,12}")) {
            return Answer.fail("Enter a valid number");
        }
        Rec n = series(s, account);
        if (n == null) {
            return new Rec().with("Action", "3", "message", "Operator not found for " + account + ". Select the operator");
        }
        return Answer.ok("Operator found").with("service_type", n.str("service_type"),
                "provider_key", n.str("provider_key"), "zone", n.str("zone"));
    }

    /** The operator by its id ("serviceid") or, failing that, its key ("op_code"). */
    static Rec operator(Request q, Store s) {
        Rec o = q.has("serviceid") ? s.find("operators", "id", q.get("serviceid")) : null;
        if (o == null) {
            for (Rec x : s.where("operators", "provider_key", q.get("op_code"))) {
                if (!x.str("service_type").equals("Connection")) {
                    o = x;
                    break;
                }
            }
        }
        if (o == null) {
            throw new Answer.Failure("Select an operator");
        }
        if (!"Active".equalsIgnoreCase(o.str("status"))) {
            throw new Answer.Failure(o.str("service_provider") + " is down. Please try after some time");
        }
        return o;
    }

    /** The unpaid bill of the account with the operator, for operators that fetch bills. */
    static Rec bill(Store s, Rec o, String account) {
        for (Rec b : s.where("bills", "op_code", o.str("provider_key"))) {
            if (b.str("account").equals(account) && b.str("status").equals("Unpaid")) {
                return b;
            }
        }
        throw new Answer.Failure("No bill is due for " + account);
    }

    /**
     * Checks a payment and prices it. The account must fit the operator's pattern, each
     * optional field its own, the amount the operator's range (a fetched bill gives the amount).
     * The debit is the amount less the member's margin (percent): its plan's rate for the
     * operator (MarginOps.rateOf), else the operator's standard margin.
     */
    static Rec quote(Request q, Store s, Rec user) {
        Rec o = operator(q, s);
        String account = q.need("account", "Account");
        if (!o.str("account_regex").isEmpty() && !account.matches(o.str("account_regex"))) {
            throw new Answer.Failure("Invalid " + label(o.str("account_placeholder"), "account number"));
        }
        for (int i = 1; i <= 9; i++) {
            String re = o.str("optional" + i + "_regex");
            if (!re.isEmpty() && !q.get("optional" + i).matches(re)) {
                throw new Answer.Failure("Invalid " + label(o.str("optional" + i + "_placeholder"), "optional" + i));
            }
        }
        Rec b = "1".equals(o.str("bill_fetch")) ? bill(s, o, account) : null;
        BigDecimal amount = b != null && !q.has("amount") ? Store.num(b.str("BillAmount")) : q.amount("amount");
        if (amount.compareTo(Store.num(o.str("min_amount"))) < 0 || amount.compareTo(Store.num(o.str("max_amount"))) > 0) {
            throw new Answer.Failure("Amount must be between " + o.str("min_amount") + " and " + o.str("max_amount"));
        }
        Rec rate = MarginOps.rateOf(s, user, o.str("provider_key"));
        BigDecimal percent = Store.num(rate != null ? rate.str("margin") : o.str("margin"));
        BigDecimal commission = amount.multiply(percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal charged = amount.subtract(commission);
        if (s.balance(user.str("userid")).compareTo(charged) < 0) {
            throw new Answer.Failure("Insufficient balance. Please top up your wallet");
        }
        return new Rec().with("operator", o, "bill", b, "account", account, "amount", amount,
                "commission", commission, "charged", charged);
    }

    /** The hint text of a placeholder "len=type=Hint[=note]", else the fallback. */
    static String label(String placeholder, String fallback) {
        String[] p = placeholder.split("=");
        return p.length > 2 ? p[2] : fallback;
    }

    /** Quotes a payment: the confirm popup's rows ("data"), the pay button ("pay_amt") and a ResultID. */
    static Object estimate(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = quote(q, s, u);
        Rec o = (Rec) p.get("operator");
        Rec b = (Rec) p.get("bill");
        String id = s.nextId("Q");
        s.add("quotes", new Rec().with("id", id, "userid", u.str("userid"), "op_code", o.str("provider_key"),
                "account", p.str("account"), "amount", p.str("amount"), "used", "0"));
        Rec data = new Rec().with("Operator", o.str("service_provider"), "Account", p.str("account"),
                "Amount", p.get("amount"), "Commission", p.get("commission"), "Debit Amount", p.get("charged"));
        Rec a = Answer.ok("Success").with("image", q.url(o.str("image")),
                "Hint", o.str("offer_text").isEmpty() ? "Check the details before you pay" : o.str("offer_text"),
                "pay_amt", "Pay &#8377; " + Store.money((BigDecimal) p.get("charged")), "ResultID", id, "data", data);
        if (b != null) {
            a.with("BillDetails", b.pick("CustomerName", "BillAmount", "DueDate", "BillNumber"),
                    "return_data", new Rec().with("bill_number", b.str("BillNumber")));
        }
        return a;
    }

    /**
     * Makes the payment: the quote named by "dummy" (the ResultID) must be this member's, unused
     * and for the same account; then the wallet is debited and the transaction recorded.
     */
    static Object pay(Request q, Store s) {
        Rec u = s.auth(q);
        Rec quote = null;
        if (q.has("dummy")) {
            quote = s.find("quotes", "id", q.get("dummy"));
            // The recharge screen sends a new random request id with each Pay tap instead of the
            // ResultID: such an id is accepted once (a repeated id is a duplicate tap).
            if (quote == null && !q.get("dummy").startsWith("Q")) {
                if (s.find("payment_requests", "id", q.get("dummy")) != null) {
                    return Answer.fail("This payment has already been made");
                }
                s.add("payment_requests", new Rec().with("id", q.get("dummy"), "userid", u.str("userid")));
            } else if (quote == null || !quote.str("userid").equals(u.str("userid"))) {
                return Answer.fail("Invalid request. Please try again");
            }
            if (quote != null && quote.str("used").equals("1")) {
                return Answer.fail("This payment has already been made");
            }
            if (quote != null && !quote.str("account").equals(q.get("account"))) {
                return Answer.fail("The account does not match the confirmed payment");
            }
        }
        Rec p = quote(q, s, u);
        Rec o = (Rec) p.get("operator");
        Rec b = (Rec) p.get("bill");
        String st = o.str("service_type");
        Rec service = s.find("service_types", "service_type", st);
        Rec t = s.charge(u, (BigDecimal) p.get("charged"), new Rec().with("amount", p.str("amount"),
                "service_type", st, "service", service != null ? service.str("name") : st,
                "category", service != null ? service.str("category") : "", "op_code", o.str("provider_key"),
                "account", p.str("account"), "account_name", b != null ? b.str("CustomerName") : "",
                "commission", p.get("commission"), "optional1", q.get("optional1"), "optional2", q.get("optional2"),
                "optional3", q.get("optional3"), "des", o.str("service_provider") + " " + p.str("account")));
        if (b != null) {
            b.put("status", "Paid");
        }
        if (quote != null) {
            quote.put("used", "1");
        }
        return Answer.ok(o.str("service_provider") + " payment of Rs " + Store.money((BigDecimal) p.get("amount")) + " for "
                + p.str("account") + " is successful").with("balance", s.balance(u.str("userid")),
                "data", new Rec().with("txn_id", row("", t.str("txn_id"), "Transaction ID"),
                        "opid", row("", t.str("opid"), "Operator ID"), "operator", row("", o.str("service_provider"), "Operator"),
                        "account", row("", p.str("account"), "Account"), "amount", row("&#8377;", t.str("amount"), "Amount"),
                        "status", row("", t.str("status"), "Status")));
    }

    /** One receipt row as the recharge screen's popup reads it after a payment: prefix, value, label. */
    static List<String> row(String prefix, String value, String label) {
        return java.util.Arrays.asList(prefix, value, label);
    }

    /** The operator's plans for the circle (plans of every circle plus that circle's own). */
    static List<Rec> planRows(Store s, String key, String circle, boolean offersOnly) {
        List<Rec> rows = new ArrayList<>();
        Rec c = s.find("circles", "code", circle);
        for (Rec p : s.where("plans", "provider_key", key)) {
            boolean inCircle = p.str("circle").isEmpty() || p.str("circle").equals(circle);
            if (inCircle && (!offersOnly || p.str("roffer").equals("1"))) {
                Rec r = p.pick("recharge_value", "recharge_description", "recharge_short_description",
                        "recharge_talktime", "recharge_validity", "tags");
                r.put("location", c != null ? c.str("circle") : circle);
                r.put("plan", p.str("recharge_short_description"));
                rows.add(r);
            }
        }
        return rows;
    }

    /** The operator's plans ("provider_key", "circle"; "0" or blank = every circle's). */
    static Object plans(Request q, Store s) {
        s.auth(q);
        String circle = q.get("circle").equals("0") ? "" : q.get("circle");
        List<Rec> rows = planRows(s, q.need("provider_key", "Operator"), circle, false);
        return rows.isEmpty() ? Answer.fail("No plans found for this operator") : Answer.ok("Success").with("plans", rows);
    }

    /**
     * The special offers of the number's operator and circle: "data" (description -> amount,
     * for the recharge screen's popup) and "plans" (rows, for the plans screen).
     */
    static Object rOffer(Request q, Store s) {
        s.auth(q);
        String account = q.has("account") ? q.get("account") : q.get("number");
        if (!account.matches("[0-9]{6,12}")) {
            return Answer.fail("Enter a valid number");
        }
        String circle = q.get("circle");
        Rec n = series(s, account);
        if (circle.isEmpty() || circle.equals("0")) {
            circle = n != null ? n.str("zone") : "";
        }
        List<Rec> rows = planRows(s, q.need("provider_key", "Operator"), circle, true);
        if (rows.isEmpty()) {
            return Answer.fail("No special offers for " + account);
        }
        Rec data = new Rec();
        for (Rec r : rows) {
            data.put(r.str("recharge_description") + " (" + r.str("recharge_validity") + ")", r.str("recharge_value"));
        }
        return Answer.ok("Success").with("data", data, "plans", rows);
    }

    static Object dthRefreshList(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec r : s.table("dth_refresh")) {
            Rec row = r.pick("id", "op_code", "service_type", "account_regex", "account_placeholder",
                    "provider_helptext", "image", "eStatus");
            row.put("image", q.url(r.str("image")));
            rows.add(row);
        }
        return Answer.list(rows);
    }

    /** Refreshes a DTH subscriber: only one with a successful recharge in the last 30 days. */
    static Object dthRefresh(Request q, Store s) {
        Rec u = s.auth(q);
        String op = q.need("op_code", "Operator");
        String account = q.need("account", "Subscriber ID");
        Rec kind = s.find("dth_refresh", "op_code", op);
        if (kind == null) {
            return Answer.fail("Select an operator");
        }
        if (!account.matches(kind.str("account_regex"))) {
            return Answer.fail("Invalid " + label(kind.str("account_placeholder"), "subscriber id"));
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, -30);
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        for (Rec t : Store.between(s.table("transactions"), "request_date", since, "")) {
            if (t.str("op_code").equals(op) && t.str("account").equals(account) && t.str("status").equals("SUCCESS")) {
                s.add("dth_refresh_requests", new Rec().with("userid", u.str("userid"), "op_code", op,
                        "account", account, "date", Store.now()));
                return Answer.ok("Refresh request for " + account + " sent. Channels will be restored in 15 minutes");
            }
        }
        return Answer.fail("No recharge found for " + account + " in the last 30 days");
    }

    /**
     * The operator key of a new-connection call: the connection screen sends the operator's id
     * (the "id" of its row in the "services" answer) as op_code; a key is taken as it is.
     */
    static String connectionKey(Store s, String opCode) {
        for (Rec o : s.where("operators", "id", opCode)) {
            if (o.str("service_type").equals("Connection")) {
                return o.str("provider_key");
            }
        }
        return opCode;
    }

    static Object setupBoxes(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec b : s.where("setup_boxes", "op_code", connectionKey(s, q.need("op_code", "Operator")))) {
            if (b.str("zone").equals(q.get("zone"))) {
                rows.add(b.pick("name", "description", "stb_code"));
            }
        }
        return rows.isEmpty() ? Answer.fail("No set-top box available in this zone") : Answer.list(rows);
    }

    static Object dthPackages(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec p : s.where("dth_packages", "stb_code", q.need("stb_code", "Set-top box"))) {
            if (p.str("op_code").equals(connectionKey(s, q.get("op_code"))) && p.str("zone").equals(q.get("zone"))) {
                rows.add(p.pick("pck_code", "MRP", "description", "name"));
            }
        }
        return rows.isEmpty() ? Answer.fail("No package available for this box") : Answer.list(rows);
    }

    /** Books a new DTH connection: the package's MRP is debited and a transaction recorded. */
    static Object bookSetupBox(Request q, Store s) {
        Rec u = s.auth(q);
        Rec pack = s.find("dth_packages", "pck_code", q.need("pack_code", "Package"));
        if (pack == null || !pack.str("op_code").equals(connectionKey(s, q.get("op_code"))) || !pack.str("stb_code").equals(q.get("stb_code"))) {
            return Answer.fail("Select a package");
        }
        q.need("name", "Customer name");
        q.need("address", "Address");
        if (!q.get("pincode").matches("[0-9]{6}")) {
            return Answer.fail("Enter a valid pincode");
        }
        if (!q.get("mobilenumber").matches("[6-9][0-9]{9}")) {
            return Answer.fail("Enter a valid mobile number");
        }
        BigDecimal mrp = Store.num(pack.str("MRP"));
        Rec t = s.charge(u, mrp, new Rec().with("service_type", "DTH", "service", "DTH Connection",
                "category", "Recharge", "op_code", pack.str("op_code"), "account", q.get("mobilenumber"),
                "account_name", q.get("name"), "status", "PENDING",
                "des", pack.str("name") + " for " + q.get("name") + ", " + q.get("address") + ", "
                        + q.get("landmark") + ", " + q.get("city") + ", " + q.get("state") + " " + q.get("pincode")));
        return Answer.ok("Connection booked (" + t.str("txn_id") + "). The installer will call "
                + q.get("mobilenumber") + " within 48 hours");
    }
}
