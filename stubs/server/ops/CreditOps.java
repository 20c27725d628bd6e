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
import java.util.List;
import java.util.TreeSet;

/**
 * Credit stock (StockNorms, its opener's check_credit / Stock_Norms, StocklimitReportActivity)
 * and paid credit (PaidCreditlimit, PaidStockLimitReportActivity, PaidCreditLimiReport), and the
 * customer credit marks (MarkAsCreditReport, StockRequestAdapter2).
 *
 * Credit stock is stock taken from the parent on credit, up to the member's "credit_limit": a
 * purchase moves it from the parent's wallet to the member's and raises the member's
 * "outstanding" ledger account (what it owes its parent, as the stock transfers do); a repayment
 * moves it back and lowers it. Available = limit - outstanding. Paid credit is the same with the
 * company: its limit is in table "paid_credit_accounts" and what is used is the member's
 * "paid_credit" ledger account. Both need the stock norms (table "credit_norms": type
 * CREDIT/STOCK, english, tamil, malayalam) accepted with an OTP first; the member's state is in
 * table "credit_accounts" / "paid_credit_accounts": userid, norms_accepted ("1"), auto_payment
 * (Active/Inactive), limit (paid credit only). Ledger entries of both carry "kind"
 * (PURCHASE/PAYMENT); table "paid_credit_limits" (userid, amount, description, date) holds the
 * paid-credit limits granted (the LIMIT rows of the paid credit report). Credit marks (table
 * "credit_marks"): id, user_id, account, amount, service, provider_key, status
 * (Pending/Received), remarks, date.
 */
public class CreditOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("check_credit", (q, s) -> check(q, s, STOCK));
        ops.add("Stock_Norms", CreditOps::norms);
        ops.add("StockNormsAccept", (q, s) -> accept(q, s, STOCK));
        ops.add("StockNormsOTP", (q, s) -> acceptOtp(q, s, STOCK));
        ops.add("credit_purchase", (q, s) -> purchase(q, s, STOCK));
        ops.add("credit_repayment", (q, s) -> repay(q, s, STOCK));
        ops.add("creditauto_payment", (q, s) -> autoPayment(q, s, STOCK));
        ops.add("credit_stock_day_report", (q, s) -> dayReport(q, s, STOCK));
        ops.add("paid_check_credit", (q, s) -> check(q, s, PAID));
        ops.add("Paid_stock_Accept", (q, s) -> accept(q, s, PAID));
        ops.add("Paid_Stock_OTP", (q, s) -> acceptOtp(q, s, PAID));
        ops.add("Paid_Stock_Credit_Purchase", (q, s) -> purchase(q, s, PAID));
        ops.add("Paid_Stock_Credit_Repayment", (q, s) -> repay(q, s, PAID));
        ops.add("paid_creditauto_payment", (q, s) -> autoPayment(q, s, PAID));
        ops.add("Paid_Credit_Limit_Day_Report", (q, s) -> dayReport(q, s, PAID));
        ops.add("Paid_Credit_Limit_Report", CreditOps::paidReport);
        ops.add("Mark_Credit_Report", CreditOps::marks);
        ops.add("Mark_Credit_Report_Update", CreditOps::updateMark);
    }

    /** One credit facility: where its state and its ledger account are. */
    static final class Kind {
        final String table;
        final String ledger;
        final String name;

        Kind(String table, String ledger, String name) {
            this.table = table;
            this.ledger = ledger;
            this.name = name;
        }

        BigDecimal limit(Store s, Rec u) {
            return this == STOCK ? Store.num(u.str("credit_limit")) : Store.num(account(s, u).str("limit"));
        }

        Rec account(Store s, Rec u) {
            Rec a = s.find(table, "userid", u.str("userid"));
            if (a == null) {
                a = s.add(table, new Rec().with("id", s.nextId("CA"), "userid", u.str("userid"), "norms_accepted", "0",
                        "auto_payment", "Inactive", "limit", "0"));
            }
            return a;
        }

        BigDecimal used(Store s, String userid) {
            return s.sum(userid, ledger);
        }
    }

    static final Kind STOCK = new Kind("credit_accounts", Store.OUTSTANDING, "Credit stock");
    static final Kind PAID = new Kind("paid_credit_accounts", "paid_credit", "Paid credit");

    /**
     * The member's credit state. Action "1" (with the parent's name and number to contact) when
     * it has no limit, "2" when the stock norms are not accepted yet, "3" with the limits when
     * credit is available, "4" when the limit is used up.
     */
    static Object check(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        BigDecimal limit = k.limit(s, u);
        if (limit.signum() <= 0) {
            Rec parent = s.user(u.str("parent"));
            return new Rec().with("Action", "1", "message", k.name + " is not enabled for your account. Contact your distributor",
                    "name", parent == null ? "" : parent.str("name"), "number", parent == null ? "" : parent.str("mobile"));
        }
        Rec a = k.account(s, u);
        if (!a.str("norms_accepted").equals("1")) {
            return new Rec().with("Action", "2", "message", "Accept the stock norms to use " + k.name.toLowerCase());
        }
        BigDecimal used = k.used(s, u.str("userid"));
        BigDecimal available = limit.subtract(used);
        return new Rec().with("Action", available.signum() > 0 ? "3" : "4", "message", "Success",
                "data", new Rec().with("Credit Limit", limit, "Available Limit", available.max(BigDecimal.ZERO),
                        "Stock Norms", used, "auto_payment", a.str("auto_payment"), "main_balance", s.balance(u.str("userid"))));
    }

    /** The stock norms in the three languages: english {dese, type}, tamil {tamil, type}, malayalam {malayalam, type}. */
    static Object norms(Request q, Store s) {
        s.auth(q);
        List<Rec> english = new ArrayList<>();
        List<Rec> tamil = new ArrayList<>();
        List<Rec> malayalam = new ArrayList<>();
        for (Rec n : s.table("credit_norms")) {
            english.add(new Rec().with("dese", n.str("english"), "type", n.str("type")));
            tamil.add(new Rec().with("tamil", n.str("tamil"), "type", n.str("type")));
            malayalam.add(new Rec().with("malayalam", n.str("malayalam"), "type", n.str("type")));
        }
        return Answer.ok("Success").with("english", english, "tamil", tamil, "malayalam", malayalam);
    }

    /** Sends an OTP for accepting the stock norms. */
    static Object accept(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        if (k.limit(s, u).signum() <= 0) {
            return Answer.fail(k.name + " is not enabled for your account");
        }
        if (k.account(s, u).str("norms_accepted").equals("1")) {
            return Answer.fail("Stock norms are already accepted");
        }
        s.newOtp(k.table, u.str("userid"));
        return Answer.ok("OTP sent to your registered mobile number");
    }

    /** Accepts the stock norms with the OTP sent by accept. */
    static Object acceptOtp(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        if (!s.checkOtp(k.table, u.str("userid"), q.need("otp", "OTP"))) {
            return Answer.fail("Invalid OTP");
        }
        k.account(s, u).with("norms_accepted", "1");
        return Answer.ok("Stock norms accepted");
    }

    static Rec ready(Store s, Rec u, Kind k) {
        if (k.limit(s, u).signum() <= 0) {
            throw new Answer.Failure(k.name + " is not enabled for your account");
        }
        if (!k.account(s, u).str("norms_accepted").equals("1")) {
            throw new Answer.Failure("Accept the stock norms first");
        }
        return k.account(s, u);
    }

    /**
     * Takes "amount" on credit into the wallet, within the available limit. Credit stock comes
     * out of the parent's wallet.
     */
    static Object purchase(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        ready(s, u, k);
        BigDecimal amount = q.amount("amount");
        String id = u.str("userid");
        BigDecimal available = k.limit(s, u).subtract(k.used(s, id));
        if (amount.compareTo(available) > 0) {
            return Answer.fail("Amount exceeds your available limit of " + Store.money(available.max(BigDecimal.ZERO)));
        }
        String txnId = s.newTxnId();
        if (k == STOCK) {
            Rec parent = s.user(u.str("parent"));
            if (parent == null) {
                return Answer.fail("No parent to take credit stock from");
            }
            s.debit(parent.str("userid"), amount, txnId, "Credit stock to " + u.str("name") + " (" + id + ")");
        }
        s.post(id, Store.WALLET, amount, txnId, k.name + " purchase");
        s.post(id, k.ledger, amount, txnId, k.name + " purchase").with("kind", "PURCHASE");
        return Answer.ok("\u20b9 " + Store.money(amount) + " added to your wallet on credit").with("balance", s.balance(id));
    }

    /** Pays "amount" of the credit used back out of the wallet (to the parent, for credit stock). */
    static Object repay(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        ready(s, u, k);
        BigDecimal amount = q.amount("amount");
        String id = u.str("userid");
        BigDecimal used = k.used(s, id);
        if (amount.compareTo(used) > 0) {
            return Answer.fail("Amount exceeds the credit used (" + Store.money(used.max(BigDecimal.ZERO)) + ")");
        }
        String txnId = s.newTxnId();
        s.debit(id, amount, txnId, k.name + " repayment");
        if (k == STOCK) {
            s.post(u.str("parent"), Store.WALLET, amount, txnId, "Credit stock repaid by " + u.str("name") + " (" + id + ")");
        }
        s.post(id, k.ledger, amount.negate(), txnId, k.name + " repayment").with("kind", "PAYMENT");
        return Answer.ok("\u20b9 " + Store.money(amount) + " repaid").with("balance", s.balance(id));
    }

    /** Turns automatic repayment on or off ("status" Active/Inactive). */
    static Object autoPayment(Request q, Store s, Kind k) {
        Rec u = s.auth(q);
        Rec a = ready(s, u, k);
        String status = q.need("status", "Status");
        if (!status.equals("Active") && !status.equals("Inactive")) {
            return Answer.fail("Unknown status " + status);
        }
        a.with("auto_payment", status);
        return Answer.ok("Auto payment " + (status.equals("Active") ? "activated" : "deactivated"));
    }

    /**
     * One row per day between fromdate and todate on which the member's credit moved: the limit,
     * what was taken (charged_limit) and repaid (charges) that day, the credit used (stock_norms),
     * the available limit (closing_limit) and the wallet balance at the end of the day; "sum"
     * {credit, debit, total} over the rows.
     */
    static Object dayReport(Request q, Store s, Kind k) {
        Rec caller = s.auth(q);
        Rec who = ReportOps.subject(q, s, caller, "searchuserid");
        String id = who.str("userid");
        BigDecimal limit = k.limit(s, who);
        TreeSet<String> days = new TreeSet<>();
        for (Rec e : Store.between(s.where("ledger", "userid", id), "date", q.get("fromdate"), q.get("todate"))) {
            if (e.str("account").equals(k.ledger)) {
                days.add(Store.day(e.str("date")));
            }
        }
        List<Rec> rows = new ArrayList<>();
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        for (String day : days) {
            BigDecimal taken = BigDecimal.ZERO;
            BigDecimal paid = BigDecimal.ZERO;
            BigDecimal used = BigDecimal.ZERO;
            BigDecimal wallet = BigDecimal.ZERO;
            for (Rec e : s.where("ledger", "userid", id)) {
                String d = Store.day(e.str("date"));
                BigDecimal a = Store.num(e.str("amount"));
                if (d.compareTo(day) > 0) {
                    continue;
                }
                if (e.str("account").equals(Store.WALLET)) {
                    wallet = wallet.add(a);
                } else if (e.str("account").equals(k.ledger)) {
                    used = used.add(a);
                    if (d.equals(day)) {
                        if (a.signum() > 0) {
                            taken = taken.add(a);
                        } else {
                            paid = paid.add(a.negate());
                        }
                    }
                }
            }
            credit = credit.add(taken);
            debit = debit.add(paid);
            rows.add(0, new Rec().with("id", String.valueOf(days.size() - rows.size()), "date", day, "userid", id,
                    "credit_limit", limit, "closing_limit", limit.subtract(used).max(BigDecimal.ZERO),
                    "charged_limit", taken, "charges", paid, "stock_norms", used, "main_balance", wallet,
                    "incentive", "0.00", "status", used.signum() > 0 ? "Due" : "Clear"));
        }
        Rec sum = new Rec().with("credit", credit, "debit", debit, "total", credit.subtract(debit));
        return (rows.isEmpty() ? Answer.fail("No data found") : Answer.ok("Success")).with("data", rows, "sum", sum);
    }

    /**
     * The paid credit ledger between the dates, newest first: LIMIT rows (limits granted),
     * PURCHASE and PAYMENT rows; "servicetype" picks one kind and "txnid" one transaction. "sum"
     * is an array of one {credit, debit, total}.
     */
    static Object paidReport(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = ReportOps.subject(q, s, caller, "searchuserid");
        String id = who.str("userid");
        String kind = q.get("servicetype");
        List<Rec> rows = new ArrayList<>();
        for (Rec l : Store.between(s.where("paid_credit_limits", "userid", id), "date", q.get("fromdate"), q.get("todate"))) {
            rows.add(new Rec().with("balance", l.str("amount"), "txn_id", l.str("id"), "credit", l.str("amount"),
                    "debit", "0.00", "date", l.str("date"), "description", l.str("description"), "type", "LIMIT",
                    "userid", id));
        }
        for (Rec e : Store.between(s.where("ledger", "userid", id), "date", q.get("fromdate"), q.get("todate"))) {
            if (e.str("account").equals(PAID.ledger)) {
                BigDecimal a = Store.num(e.str("amount"));
                rows.add(new Rec().with("balance", e.str("closing"), "txn_id", e.str("txn_id"),
                        "credit", a.signum() > 0 ? a : BigDecimal.ZERO, "debit", a.signum() < 0 ? a.negate() : BigDecimal.ZERO,
                        "date", e.str("date"), "description", e.str("description"), "type", e.str("kind"), "userid", id));
            }
        }
        rows.removeIf(r -> !ReportOps.blankOrAll(kind) && !r.str("type").equalsIgnoreCase(kind));
        rows.removeIf(r -> !UpiLapuAndMemberInfoOps.matches(q, "txnid", r.str("txn_id")));
        rows.sort((a, b) -> b.str("date").compareTo(a.str("date")));
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        for (Rec r : rows) {
            credit = credit.add(Store.num(r.str("credit")));
            debit = debit.add(Store.num(r.str("debit")));
        }
        List<Rec> sum = new ArrayList<>();
        sum.add(new Rec().with("credit", credit, "debit", debit, "total", credit.subtract(debit)));
        return (rows.isEmpty() ? Answer.fail("No data found") : Answer.ok("Success")).with("data", rows, "sum", sum);
    }

    /**
     * The member's customer credit marks between the dates, newest first, filtered by ACCOUNT
     * (part of the number) and STATUS (ALL/Pending/Received).
     */
    static Object marks(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = ReportOps.subject(q, s, caller, "searchuserid");
        String account = q.get("ACCOUNT");
        String status = q.get("STATUS");
        List<Rec> rows = new ArrayList<>();
        for (Rec m : Store.between(s.where("credit_marks", "user_id", who.str("userid")), "date", q.get("fromdate"), q.get("todate"))) {
            if ((account.isEmpty() || m.str("account").contains(account))
                    && (ReportOps.blankOrAll(status) || m.str("status").equalsIgnoreCase(status))) {
                rows.add(m.pick("id", "user_id", "account", "amount", "service", "provider_key", "status", "remarks", "date"));
            }
        }
        rows.sort((a, b) -> b.str("date").compareTo(a.str("date")));
        return (rows.isEmpty() ? Answer.fail("No data found") : Answer.ok("Success")).with("data", rows);
    }

    /** Sets the status (Pending/Received) and remarks of one of the caller's credit marks ("uid"). */
    static Object updateMark(Request q, Store s) {
        Rec u = s.auth(q);
        Rec m = s.find("credit_marks", "id", q.need("uid", "Record"));
        if (m == null || !m.str("user_id").equals(u.str("userid"))) {
            return Answer.fail("Record not found");
        }
        String status = q.need("status", "Status");
        if (!status.equals("Pending") && !status.equals("Received")) {
            return Answer.fail("Select a status");
        }
        m.with("status", status, "remarks", q.get("remarks"));
        return Answer.ok("Status updated to " + status);
    }
}
