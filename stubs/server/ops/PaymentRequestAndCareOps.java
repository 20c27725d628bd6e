// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Payment requests of the bank screens (PaymentRequest, table "payment_requests"), customer care
 * (customer_care_details and autocall, table "customer_care") and the transaction detail's
 * complaint and receipt calls (complaint_types, complaint_register, emailreceipt; tables
 * "complaint_types", "complaints", "receipt_mails").
 */
public class PaymentRequestAndCareOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("PaymentRequest", PaymentRequestAndCareOps::paymentRequest);
        ops.add("customer_care_details", PaymentRequestAndCareOps::customerCare);
        ops.add("autocall", PaymentRequestAndCareOps::autoCall);
        ops.add("complaint_types", PaymentRequestAndCareOps::complaintTypes);
        ops.add("complaint_register", PaymentRequestAndCareOps::registerComplaint);
        ops.add("emailreceipt", PaymentRequestAndCareOps::emailReceipt);
    }

    /**
     * Records a request to credit the member's wallet for a deposit into one of the accounts the
     * member sees. banktype COMPANY takes the company's accounts (parent "0") and goes to the top
     * member; DISTRIBUTOR takes the parent's accounts and goes to the parent. The mode must be a
     * pay mode of the account's kind, and a reference can be used once.
     */
    static Object paymentRequest(Request q, Store s) {
        Rec u = s.auth(q);
        Rec account = s.find("accounts", "id", q.need("typeid", "Account"));
        if (account == null) {
            return Answer.fail("Select an account");
        }
        String bankType = q.get("banktype");
        String approver;
        if (bankType.equals("COMPANY")) {
            if (!account.str("parent").equals("0")) {
                return Answer.fail(account.str("name") + " is not a company account");
            }
            approver = top(s, u);
        } else if (bankType.equals("DISTRIBUTOR")) {
            if (!account.str("parent").equals(u.str("parent"))) {
                return Answer.fail(account.str("name") + " is not your distributor's account");
            }
            approver = u.str("parent");
        } else {
            return Answer.fail("Unknown bank type");
        }
        String mode = q.get("mode");
        Rec payMode = null;
        for (Rec m : s.where("paymodes", "type", mode)) {
            if (m.str("pay_type").equals(account.str("type"))) {
                payMode = m;
            }
        }
        if (payMode == null) {
            return Answer.fail("Select a payment mode");
        }
        BigDecimal amount = q.amount("amount");
        String refid = q.need("refid", "Transaction Id");
        if (s.find("payment_requests", "refid", refid) != null) {
            return Answer.fail("Transaction Id " + refid + " is already used");
        }
        Rec approverUser = s.user(approver);
        s.add("payment_requests", new Rec().with("id", s.nextId("PR"), "userid", u.str("userid"), "approver", approver,
                "account_id", account.str("id"), "bankname", account.str("name"), "banktype", bankType,
                "requesttype", account.str("type"), "mode", mode, "amount", Store.money(amount), "refid", refid,
                "status", "Pending", "date", Store.now()));
        return Answer.ok("Payment request of Rs " + Store.money(amount) + " sent to "
                + (approverUser == null ? "the company" : approverUser.str("name")));
    }

    /** The top member of the caller's hierarchy (parent "0"). */
    private static String top(Store s, Rec u) {
        Rec at = u;
        while (at != null && !at.str("parent").equals("0")) {
            at = s.user(at.str("parent"));
        }
        return at == null ? "" : at.str("userid");
    }

    /** The active care contacts, one tab per provider on the screen. */
    static Object customerCare(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec c : s.table("customer_care")) {
            if (c.str("status").equals("Active")) {
                Rec row = c.pick("id", "provider", "number", "logo", "service_type", "notes", "status");
                row.put("logo", q.url(c.str("logo")));
                rows.add(row);
            }
        }
        return Answer.list(rows);
    }

    /** The company's own active care numbers (provider "Star Care"), which the app dials. */
    static Object autoCall(Request q, Store s) {
        s.auth(q);
        List<Rec> numbers = new ArrayList<>();
        for (Rec c : s.where("customer_care", "provider", "Star Care")) {
            if (c.str("status").equals("Active")) {
                numbers.add(new Rec().with("care", c.str("number")));
            }
        }
        return Answer.ok("Success").with("Star Care", numbers);
    }

    /** A top-level array of {complaint}. */
    static Object complaintTypes(Request q, Store s) {
        s.auth(q);
        return Answer.pick(s.table("complaint_types"), "complaint");
    }

    /**
     * Opens a complaint on one of the member's transactions (or of a member below it): a known
     * type, a name and the text are needed, and a transaction has one open complaint at a time.
     */
    static Object registerComplaint(Request q, Store s) {
        Rec u = s.auth(q);
        Rec txn = s.find("transactions", "txn_id", q.need("txn_id", "Transaction"));
        if (txn == null || !(txn.str("userid").equals(u.str("userid")) || s.isBelow(txn.str("userid"), u.str("userid")))) {
            return Answer.fail("Transaction not found");
        }
        String type = q.get("complant_type");
        if (type.isEmpty() || s.find("complaint_types", "complaint", type) == null) {
            return Answer.fail("Select a complaint type");
        }
        String name = q.need("person_name", "Person name");
        String text = q.need("complaint", "Complaint");
        for (Rec c : s.where("complaints", "txn_id", txn.str("txn_id"))) {
            if (c.str("status").equals("Open")) {
                return Answer.fail("A complaint on " + txn.str("txn_id") + " is already open");
            }
        }
        Rec c = s.add("complaints", new Rec().with("id", s.nextId("CMP"), "userid", u.str("userid"),
                "txn_id", txn.str("txn_id"), "account", txn.str("account"), "comp_type", type, "spoke_with", name,
                "complaint", text, "staff_id", "", "status", "Open", "date", Store.now()));
        return Answer.ok("Complaint " + c.str("id") + " registered");
    }

    /**
     * Sends the receipt of one of the member's transactions (id and txn id come Base64-encoded)
     * to an address; the mail itself is recorded in "receipt_mails".
     */
    static Object emailReceipt(Request q, Store s) {
        Rec u = s.auth(q);
        String id = decode(q.get("id"));
        String txnId = decode(q.get("txnid"));
        Rec txn = s.find("transactions", "txn_id", txnId);
        if (txn == null || !txn.str("id").equals(id)
                || !(txn.str("userid").equals(u.str("userid")) || s.isBelow(txn.str("userid"), u.str("userid")))) {
            return Answer.fail("Transaction not found");
        }
        String email = q.need("email", "Email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.fail("Enter a valid email");
        }
        s.add("receipt_mails", new Rec().with("txn_id", txnId, "userid", u.str("userid"), "email", email, "date", Store.now()));
        return Answer.ok("Receipt of " + txnId + " sent to " + email);
    }

    private static String decode(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
