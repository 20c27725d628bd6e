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
 * Complaints (MyComplaintsActivity, MyComplaintsDetailViewActivity), the outstanding report
 * (OutStandingBalance), the purchase reports (PurchaseReportActivity,
 * DirectPurchaseReportActivity), the payment gateway top-up (PaymentActivity, PaymentSecond,
 * MakePaymentActivity) and the payment request history (PaymentHistoryActivity).
 *
 * Complaints are the "complaints" table that complaint_register fills (status "Open" until
 * resolved, shown as PENDING / RESOLVED); their conversation is table "complaint_feedback"
 * {id, complaint_id, txn_id, userid, feedback (CUSTOMER / EXECUTIVE), issue, status, date}.
 * A gateway top-up is table "pg_payments" {txn_id, pg_id, userid, amount, pr_amount, email,
 * mobile, status INITIATED / CANCELLED, error_msg, date}; the gateway's page is not rebuilt, so a
 * top-up is never paid here and never credits the wallet. Payment requests are the
 * "payment_requests" table that PaymentRequest fills.
 */
public class ComplaintAndPurchaseOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("complaint_details", ComplaintAndPurchaseOps::complaintDetails);
        ops.add("complaints", ComplaintAndPurchaseOps::complaint);
        ops.add("complaints_feedback", ComplaintAndPurchaseOps::complaintFeedback);
        ops.add("Outstanding", ComplaintAndPurchaseOps::outstanding);
        ops.add("PurchaseReport", ComplaintAndPurchaseOps::purchaseReport);
        ops.add("DirectPurchase", ComplaintAndPurchaseOps::directPurchase);
        ops.add("PG_Payment", ComplaintAndPurchaseOps::pgPayment);
        ops.add("PGPaymentCancel", ComplaintAndPurchaseOps::pgCancel);
        ops.add("PaymentRequestReport", ComplaintAndPurchaseOps::paymentRequests);
    }

    // ---- complaints ----

    static String statusOf(Rec complaint) {
        String st = complaint.str("status");
        return st.equalsIgnoreCase("Resolved") ? "RESOLVED" : "PENDING";
    }

    static boolean visible(Store s, Rec owner, String userid) {
        return userid.equals(owner.str("userid")) || s.isBelow(userid, owner.str("userid"));
    }

    /** The newest complaint on the transaction that the caller (or its network) raised. */
    static Rec complaintOn(Store s, Rec u, String txnId) {
        Rec found = null;
        for (Rec c : s.where("complaints", "txn_id", txnId)) {
            if (visible(s, u, c.str("userid"))) {
                found = c;
            }
        }
        if (found == null) {
            throw new Answer.Failure("Complaint not found");
        }
        return found;
    }

    /**
     * The complaints of the caller and its network, newest first, between the dates, filtered by
     * account, status ("servicetype": PENDING / RESOLVED) and transaction id ("txnstatus"). The
     * rows are under "message".
     */
    static Object complaintDetails(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec c : Store.between(s.table("complaints"), "date", q.get("fromdate"), q.get("todate"))) {
            if (!visible(s, u, c.str("userid"))
                    || (q.has("account") && !c.str("account").contains(q.get("account")))
                    || (!ReportOps.blankOrAll(q.get("servicetype")) && !statusOf(c).equalsIgnoreCase(q.get("servicetype")))
                    || (q.has("txnstatus") && !c.str("txn_id").equals(q.get("txnstatus")))) {
                continue;
            }
            rows.add(0, new Rec().with("account", c.str("account"), "spoke_with", c.str("spoke_with"), "date", c.str("date"),
                    "staff_id", c.str("staff_id"), "status", statusOf(c), "txn_id", c.str("txn_id"),
                    "comp_type", c.str("comp_type"), "id", c.str("id")));
        }
        return Answer.ok("Success").with("message", rows);
    }

    /** One complaint with its conversation, as the top-level array the detail screen parses. */
    static Object complaint(Request q, Store s) {
        Rec u = s.auth(q);
        Rec c = complaintOn(s, u, q.need("txn_id", "Transaction"));
        Rec txn = s.find("transactions", "txn_id", c.str("txn_id"));
        Rec details = new Rec().with("txn_id", c.str("txn_id"), "status", statusOf(c),
                "service_type", txn == null ? "" : txn.str("service_type"), "service", txn == null ? "" : txn.str("service"),
                "comp_type", c.str("comp_type"), "spoke_with", c.str("spoke_with"), "staff_id", c.str("staff_id"),
                "issue", c.str("complaint"));
        List<Rec> entries = Answer.pick(s.where("complaint_feedback", "complaint_id", c.str("id")),
                "date", "feedback", "issue", "id", "status");
        List<Rec> details1 = new ArrayList<>();
        details1.add(details);
        List<Rec> answer = new ArrayList<>();
        answer.add(new Rec().with("complaint_details", details1, "complains", entries));
        return answer;
    }

    /**
     * Adds a message to the complaint's conversation (uid blank) or changes one of its messages
     * (uid = its id). The message's status becomes the complaint's: RESOLVED closes it, PENDING
     * keeps or reopens it.
     */
    static Object complaintFeedback(Request q, Store s) {
        Rec u = s.auth(q);
        Rec c = complaintOn(s, u, q.need("txn_id", "Transaction"));
        String text = q.need("description", "Message");
        String status = q.get("status").toUpperCase();
        if (!status.equals("PENDING") && !status.equals("RESOLVED")) {
            return Answer.fail("Select the status");
        }
        String author = q.get("feedback").toUpperCase();
        if (!author.equals("CUSTOMER") && !author.equals("EXECUTIVE")) {
            return Answer.fail("Select customer or executive");
        }
        String reply;
        if (q.has("uid")) {
            Rec entry = s.find("complaint_feedback", "id", q.get("uid"));
            if (entry == null || !entry.str("complaint_id").equals(c.str("id"))) {
                return Answer.fail("Message not found");
            }
            entry.with("issue", text, "feedback", author, "status", status);
            reply = "Message updated";
        } else {
            s.add("complaint_feedback", new Rec().with("id", s.nextId("CF"), "complaint_id", c.str("id"),
                    "txn_id", c.str("txn_id"), "userid", u.str("userid"), "feedback", author, "issue", text,
                    "status", status, "date", Store.now()));
            reply = "Message sent";
        }
        c.with("status", status.equals("RESOLVED") ? "Resolved" : "Open");
        return Answer.ok(reply);
    }

    // ---- reports ----

    /**
     * The caller's direct members with their wallet balance and what each owes ("message"), and
     * the totals of both ("total", one object).
     */
    static Object outstanding(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO, owed = BigDecimal.ZERO;
        for (Rec m : s.children(u.str("userid"))) {
            BigDecimal b = s.balance(m.str("userid"));
            BigDecimal o = s.outstanding(m.str("userid"));
            rows.add(new Rec().with("userid", m.str("userid"), "name", m.str("name"), "mobile", m.str("mobile"),
                    "balance", Store.money(b), "outstanding", Store.money(o)));
            balance = balance.add(b);
            owed = owed.add(o);
        }
        List<Rec> total = new ArrayList<>();
        total.add(new Rec().with("Total Balance", Store.money(balance), "Total Outstanding", Store.money(owed)));
        return Answer.ok("Success").with("message", rows).with("total", total);
    }

    /** The kind of a wallet credit, as the purchase report's order types name them. */
    static String purchaseKind(Rec entry) {
        String d = entry.str("description");
        if (entry.str("kind").equals("STOCK")) {
            return "TOPUP";
        } else if (d.startsWith("Refund of")) {
            return "REFUND";
        } else if (d.startsWith("Payment request")) {
            return "DEPOSIT";
        }
        return "ADMIN PAYMENT";
    }

    /**
     * What came into the wallet of the caller (or of the member of its network whose id or mobile
     * is "mobile") between the dates, newest first: stock from the parent (TOPUP), refunds,
     * deposits and admin credits; filtered by order type ("status"), sender ("account") and
     * transaction id ("searchuserid"). "totalamount" adds up the rows.
     */
    static Object purchaseReport(Request q, Store s) {
        Rec u = s.auth(q);
        Rec subject = u;
        if (q.has("mobile")) {
            subject = null;
            for (Rec m : s.downline(u.str("userid"))) {
                if (m.str("userid").equals(q.get("mobile")) || m.str("mobile").equals(q.get("mobile"))) {
                    subject = m;
                }
            }
            if (subject == null) {
                return Answer.fail("Member " + q.get("mobile") + " is not in your network");
            }
        }
        List<Rec> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Rec e : Store.between(s.where("ledger", "userid", subject.str("userid")), "date", q.get("fromdate"), q.get("todate"))) {
            BigDecimal amount = Store.num(e.str("amount"));
            if (!e.str("account").equals(Store.WALLET) || amount.signum() <= 0) {
                continue;
            }
            String kind = purchaseKind(e);
            Rec transfer = s.find("transfers", "txn_id", e.str("txn_id"));
            String from = transfer == null ? "" : transfer.str("parentid");
            if ((!ReportOps.blankOrAll(q.get("status")) && !kind.equalsIgnoreCase(q.get("status")))
                    || (q.has("account") && !from.equals(q.get("account")))
                    || (q.has("searchuserid") && !e.str("txn_id").equals(q.get("searchuserid")))) {
                continue;
            }
            rows.add(0, new Rec().with("request_date", e.str("date"), "userid", subject.str("userid"),
                    "charged_amt", Store.money(amount), "txn_id", e.str("txn_id"), "account", from,
                    "remarks", e.str("description"), "service", kind));
            total = total.add(amount);
        }
        return Answer.ok(rows.isEmpty() ? "No Data Found" : "Success").with("totalamount", Store.money(total), "data", rows);
    }

    /**
     * For each member of the caller ("typeid" 1: direct members, otherwise the whole network)
     * between the dates (today when blank): the stock it got (topup) and returned (reversal) and
     * its sales; the totals of stock given, and of the sales' commission and discount.
     */
    static Object directPurchase(Request q, Store s) {
        Rec u = s.auth(q);
        String from = q.get("fromdate").isEmpty() ? Store.today() : Store.day(q.get("fromdate"));
        String to = q.get("todate").isEmpty() ? from : Store.day(q.get("todate"));
        if (from == null || to == null) {
            return Answer.fail("Enter a valid date");
        }
        List<Rec> members = q.get("typeid").equals("1") ? s.children(u.str("userid")) : s.downline(u.str("userid"));
        List<Rec> rows = new ArrayList<>();
        BigDecimal topups = BigDecimal.ZERO, commission = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        for (Rec m : members) {
            String id = m.str("userid");
            List<Rec> sold = DayReportAndSeatOps.sales(s, id, from, to);
            BigDecimal in = DayReportAndSeatOps.stock(s, id, "TRANSFER", from, to);
            rows.add(new Rec().with("request_date", from.equals(to) ? from : from + " - " + to, "userid", id,
                    "name", m.str("name"), "mobile", m.str("mobile"), "rolename", s.roleName(m.str("roleid")),
                    "topup", Store.money(in), "reversal", Store.money(DayReportAndSeatOps.stock(s, id, "REVERSAL", from, to)),
                    "sales", Store.money(DayReportAndSeatOps.sum(sold, "amount"))));
            topups = topups.add(in);
            commission = commission.add(DayReportAndSeatOps.sum(sold, "commission"));
            discount = discount.add(DayReportAndSeatOps.sum(sold, "discount"));
        }
        return Answer.ok(rows.isEmpty() ? "No Data Found" : "Success").with("totalamt", Store.money(topups),
                "totalcommission", Store.money(commission), "totaldiscount", Store.money(discount), "data", rows);
    }

    // ---- payment gateway ----

    /**
     * Opens a top-up through the gateway: the amount must lie within the gateway's limits
     * (object "payment_gateway"), and the member pays it plus the gateway's charge (pr_amount).
     */
    static Object pgPayment(Request q, Store s) {
        Rec u = s.auth(q);
        BigDecimal amount = q.amount("amount");
        String email = q.need("email", "Email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.fail("Enter a valid email");
        }
        Rec pg = s.object("payment_gateway");
        BigDecimal min = Store.num(pg.str("min_amount")), max = Store.num(pg.str("max_amount"));
        if (amount.compareTo(min) < 0 || (max.signum() > 0 && amount.compareTo(max) > 0)) {
            return Answer.fail("Amount must be between Rs " + Store.money(min) + " and Rs " + Store.money(max));
        }
        BigDecimal charge = amount.multiply(Store.num(pg.str("charge_percent"))).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        BigDecimal payable = amount.add(charge);
        String mobile = q.has("mobile") ? q.get("mobile") : u.str("mobile");
        Rec p = s.add("pg_payments", new Rec().with("txn_id", s.newTxnId(), "pg_id", s.nextId("PG"), "userid", u.str("userid"),
                "amount", Store.money(amount), "pr_amount", Store.money(payable), "email", email, "mobile", mobile,
                "status", "INITIATED", "error_msg", "", "date", Store.now()));
        return Answer.ok("Pay Rs " + Store.money(payable) + " to add Rs " + Store.money(amount) + " to your wallet")
                .with("status_code", "TXN", "mobile", mobile, "email", email, "txn_id", p.str("txn_id"),
                        "amount", p.str("amount"), "pr_amount", p.str("pr_amount"), "pg_id", p.str("pg_id"));
    }

    /** Marks the caller's open top-up ("txnid" with its "pg_id") as cancelled. */
    static Object pgCancel(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = s.find("pg_payments", "txn_id", q.need("txnid", "Transaction"));
        if (p == null || !p.str("userid").equals(u.str("userid")) || !p.str("pg_id").equals(q.get("pg_id"))) {
            return Answer.fail("Payment not found");
        }
        if (!p.str("status").equals("INITIATED")) {
            return Answer.fail("Payment is already " + p.str("status").toLowerCase());
        }
        p.with("status", "CANCELLED", "error_msg", q.get("error_msg"));
        // PaymentSecond reads the text under "Message".
        return Answer.ok("Payment cancelled").with("Message", "Payment cancelled");
    }

    /**
     * The caller's payment requests, newest first, between the dates, filtered by account name
     * ("account"), status ("status": PENDING / APPROVED / REJECTED) and reference ("txnstatus").
     */
    static Object paymentRequests(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec r : Store.between(s.where("payment_requests", "userid", u.str("userid")), "date", q.get("fromdate"), q.get("todate"))) {
            String status = r.str("status").toUpperCase();
            if ((q.has("account") && !r.str("bankname").toLowerCase().contains(q.get("account").toLowerCase()))
                    || (!ReportOps.blankOrAll(q.get("status")) && !status.equalsIgnoreCase(q.get("status")))
                    || (q.has("txnstatus") && !r.str("refid").equals(q.get("txnstatus")))) {
                continue;
            }
            rows.add(0, new Rec().with("date", r.str("date"), "requesttype", r.str("requesttype"), "mode", r.str("mode"),
                    "amount", r.str("amount"), "refid", r.str("refid"), "status", status, "receipt", r.str("receipt")));
        }
        return Answer.list(rows);
    }
}
