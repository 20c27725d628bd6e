// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports over the stored transactions and the ledger (Transactionhistory, SkyDashboardActivity,
 * RechargeReportFragment, AccountStatementActivity, CollectionActivity, BookingReportActivity,
 * CommissionsHistoryActivity, ChitTransactionReport): every row comes from the records between
 * the dates asked.
 */
public class ReportOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("TransactionReport", ReportOps::transactions);
        ops.add("PREPAID", ReportOps::transactions);
        ops.add("POSTPAID", ReportOps::transactions);
        ops.add("txn_history", ReportOps::transactions);
        ops.add("categories", ReportOps::categories);
        ops.add("StatementReport", ReportOps::statement);
        ops.add("CollectionReport", ReportOps::collections);
        ops.add("commission_history", ReportOps::commissions);
        ops.add("ChitTransaction", ReportOps::savings);
    }

    /**
     * The member whose records a report shows: the caller, or a member below the caller named
     * by "searchuserid" (a member outside the caller's downline is refused).
     */
    static Rec subject(Request q, Store s, Rec caller, String field) {
        String id = q.get(field);
        if (id.isEmpty() || id.equals(caller.str("userid"))) {
            return caller;
        }
        Rec m = s.user(id);
        if (m == null || !s.isBelow(id, caller.str("userid"))) {
            throw new Answer.Failure("Member " + id + " is not in your network");
        }
        return m;
    }

    static boolean blankOrAll(String v) {
        return v.isEmpty() || v.equalsIgnoreCase("ALL");
    }

    /**
     * Transactions between fromdate and todate (newest first) of the caller or of
     * "searchuserid", filtered by service type ("servicetype", or the type itself for PREPAID /
     * POSTPAID), category, status ("status"/"txnstatus"), account / mobile number; "count" (when
     * a number) caps the rows. Action "0" when nothing matches.
     */
    static Object transactions(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = subject(q, s, caller, "searchuserid");
        String type = q.type();
        String service = type.equals("PREPAID") || type.equals("POSTPAID") ? type : q.get("servicetype");
        String status = q.has("status") ? q.get("status") : q.get("txnstatus");
        String account = q.has("account") ? q.get("account") : q.get("mobilenumber");
        List<Rec> rows = new ArrayList<>();
        for (Rec t : s.transactions(who.str("userid"), q.get("fromdate"), q.get("todate"))) {
            if ((service.isEmpty() || t.str("service_type").equalsIgnoreCase(service))
                    && (q.get("category").isEmpty() || t.str("category").equalsIgnoreCase(q.get("category")))
                    && (blankOrAll(status) || t.str("status").equalsIgnoreCase(status))
                    && (account.isEmpty() || t.str("account").contains(account))
                    && (!q.has("txnid") || t.str("txn_id").equals(q.get("txnid")))) {
                rows.add(t.pick(Store.TXN_KEYS));
            }
        }
        if (q.get("count").matches("[0-9]+") && rows.size() > Integer.parseInt(q.get("count"))) {
            rows = new ArrayList<>(rows.subList(0, Integer.parseInt(q.get("count"))));
        }
        if (rows.isEmpty()) {
            return Answer.fail("No transactions found").with("data", new ArrayList<Rec>());
        }
        return Answer.list(rows);
    }

    /** The report categories, each with its service types (table "service_types"). */
    static Object categories(Request q, Store s) {
        s.auth(q);
        Map<String, List<Rec>> byCategory = new LinkedHashMap<>();
        for (Rec t : s.table("service_types")) {
            if (q.get("category").isEmpty() || q.get("category").equals(t.str("category"))) {
                if (!byCategory.containsKey(t.str("category"))) {
                    byCategory.put(t.str("category"), new ArrayList<Rec>());
                }
                byCategory.get(t.str("category")).add(t.pick("service_type", "category", "name"));
            }
        }
        List<Rec> data = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : byCategory.entrySet()) {
            data.add(new Rec().with("category", e.getKey(), "servicetype", e.getValue()));
        }
        return Answer.list(data);
    }

    /**
     * One ledger account of a member as statement rows (newest first), each with its running
     * opening and closing balance and, where the entry belongs to a transaction, that
     * transaction's service, operator and account.
     */
    static List<Rec> ledgerRows(Store s, Rec member, String account, String from, String to) {
        List<Rec> out = new ArrayList<>();
        BigDecimal running = BigDecimal.ZERO;
        for (Rec e : s.table("ledger")) {
            if (!e.str("userid").equals(member.str("userid")) || !e.str("account").equals(account)) {
                continue;
            }
            BigDecimal amount = Store.num(e.str("amount"));
            BigDecimal opening = running;
            running = running.add(amount);
            if (!Store.between(e.str("date"), from, to)) {
                continue;
            }
            Rec t = s.find("transactions", "txn_id", e.str("txn_id"));
            Rec r = new Rec();
            for (String k : Store.TXN_KEYS) {
                r.put(k, t != null ? t.str(k) : "");
            }
            r.with("id", e.str("id"), "txn_id", e.str("txn_id"), "userid", member.str("userid"),
                    "user_name", member.str("name"), "dealer_id", member.str("parent"),
                    "amount", Store.money(amount.abs()), "charged_amt", Store.money(amount.abs()),
                    "opening_bal", Store.money(opening), "balance", Store.money(running),
                    "status", "SUCCESS", "request_date", e.str("date"), "des", e.str("description"),
                    "cr_dr", amount.signum() >= 0 ? "CR" : "DR");
            if (t == null) {
                r.with("service_type", e.str("kind").isEmpty() ? "WALLET" : e.str("kind"),
                        "service", e.str("description"), "op_code", e.str("kind"));
            }
            out.add(0, r);
        }
        return out;
    }

    /** The wallet statement (ledger) of the caller or "searchuserid", filtered by txnid/account. */
    static Object statement(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = subject(q, s, caller, "searchuserid");
        List<Rec> rows = new ArrayList<>();
        for (Rec r : ledgerRows(s, who, Store.WALLET, q.get("fromdate"), q.get("todate"))) {
            if ((!q.has("txnid") || r.str("txn_id").equals(q.get("txnid")))
                    && (!q.has("account") || r.str("account").contains(q.get("account")))
                    && (blankOrAll(q.get("servicetype")) || r.str("service_type").equalsIgnoreCase(q.get("servicetype")))) {
                rows.add(r);
            }
        }
        return Answer.list(rows);
    }

    /**
     * Collections: the outstanding-account entries (stock given, payments collected, reversals)
     * of the caller's members, or of the caller when it has none, filtered by member ("account":
     * user id or mobile), kind ("service": STOCK/PAYMENT/REVERSAL/RETURN...) and status. A
     * payment collected shows as "CR" (in), stock given as "DR" (out).
     */
    static Object collections(Request q, Store s) {
        Rec caller = s.auth(q);
        List<Rec> members = s.downline(caller.str("userid"));
        if (members.isEmpty()) {
            members.add(caller);
        }
        String kind = q.has("service") ? q.get("service") : q.get("servicetype");
        List<Rec> rows = new ArrayList<>();
        for (Rec m : members) {
            if (q.has("account") && !q.get("account").equals(m.str("userid")) && !q.get("account").equals(m.str("mobile"))) {
                continue;
            }
            for (Rec r : ledgerRows(s, m, Store.OUTSTANDING, q.get("fromdate"), q.get("todate"))) {
                Rec e = s.find("ledger", "id", r.str("id"));
                String k = e.str("kind").isEmpty() ? "OBALANCE" : e.str("kind");
                if (!blankOrAll(kind) && !k.equalsIgnoreCase(kind)) {
                    continue;
                }
                r.with("account", m.str("userid"), "account_name", m.str("name"), "service_type", "COLLECTION",
                        "service", k, "op_code", k, "optional1", e.str("mode"), "optional3", e.str("remarks"),
                        "cr_dr", Store.num(e.str("amount")).signum() < 0 ? "CR" : "DR");
                rows.add(r);
            }
        }
        rows.sort((a, b) -> b.str("request_date").compareTo(a.str("request_date")));
        if (rows.isEmpty()) {
            return Answer.fail("No collections found").with("data", "false");
        }
        return Answer.list(rows);
    }

    /**
     * Commissions earned: the discount of each successful transaction of the caller, or of the
     * member named by "memberid"/"subaccountid" below the caller, with totals.
     */
    static Object commissions(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = subject(q, s, caller, q.has("memberid") ? "memberid" : "subaccountid");
        List<Rec> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal volume = BigDecimal.ZERO;
        for (Rec t : s.transactions(who.str("userid"), q.get("fromdate"), q.get("todate"))) {
            BigDecimal margin = Store.num(t.str("discount"));
            if (!t.str("status").equals("SUCCESS") || margin.signum() == 0) {
                continue;
            }
            Rec o = s.find("operators", "provider_key", t.str("op_code"));
            rows.add(new Rec().with("userid", t.str("userid"), "provider", o != null ? o.str("service_provider") : t.str("op_code"),
                    "txn_id", t.str("txn_id"), "provider_key", t.str("op_code"), "service_type", t.str("service_type"),
                    "account", t.str("account"), "amount", Store.money(margin), "cr_dr", "CR",
                    "margin", Store.money(margin), "date", t.str("request_date"), "txn_amt", t.str("amount")));
            total = total.add(margin);
            volume = volume.add(Store.num(t.str("amount")));
        }
        if (rows.isEmpty()) {
            return Answer.fail("No commission found for these dates");
        }
        List<Rec> totals = new ArrayList<>();
        totals.add(new Rec().with("Transactions", String.valueOf(rows.size()), "Amount", Store.money(volume),
                "Commission", Store.money(total)));
        return Answer.list(rows).with("total", totals);
    }

    /**
     * The savings scheme ledger (account "chit") of the caller between the dates, with credit,
     * debit and total sums; "servicetype" (CREDIT/DEBIT) and "txnid" filter.
     */
    static Object savings(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        for (Rec r : ledgerRows(s, u, "chit", q.get("fromdate"), q.get("todate"))) {
            boolean in = r.str("cr_dr").equals("CR");
            String type = in ? "CREDIT" : "DEBIT";
            if ((!blankOrAll(q.get("servicetype")) && !type.equalsIgnoreCase(q.get("servicetype")))
                    || !UpiLapuAndMemberInfoOps.matches(q, "txnid", r.str("txn_id"))) {
                continue;
            }
            BigDecimal a = Store.num(r.str("amount"));
            rows.add(new Rec().with("balance", r.str("balance"), "txn_id", r.str("txn_id"),
                    "credit", in ? r.str("amount") : "0.00", "debit", in ? "0.00" : r.str("amount"),
                    "date", r.str("request_date"), "description", r.str("des"), "type", type, "userid", u.str("userid")));
            if (in) {
                credit = credit.add(a);
            } else {
                debit = debit.add(a);
            }
        }
        List<Rec> sum = new ArrayList<>();
        sum.add(new Rec().with("credit", credit, "debit", debit, "total", credit.subtract(debit)));
        return (rows.isEmpty() ? Answer.fail("No records found") : Answer.ok("Success"))
                .with("data", rows, "sum", sum);
    }
}
