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

/**
 * Members and stock (Stocktransfer, StockTransferHistoryActivity, CollectionUpdate,
 * MemberDetailsActivity, MemberBalanceActivity, StockRequestDistributor, AddmemberActivity).
 * Stock is wallet balance moved down the hierarchy through the ledger; what a member owes its
 * parent for stock is the member's "outstanding" ledger account, lowered by the payments its
 * parent collects.
 */
public class MemberOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("StockTransferParent", MemberOps::parents);
        ops.add("StockTransferMember", MemberOps::members);
        ops.add("StockTransfer", MemberOps::transfer);
        ops.add("TransferReport", MemberOps::transferReport);
        ops.add("CollectionUpdate", MemberOps::collection);
        ops.add("member_details", MemberOps::details);
        ops.add("member_balance", MemberOps::balances);
        ops.add("Stock_request", MemberOps::stockRequests);
        ops.add("AddStock_request", MemberOps::addStockRequest);
        ops.add("ApproveStock_request", MemberOps::approveStockRequest);
        ops.add("addmember_types", MemberOps::memberTypes);
        ops.add("addmember_estimate", MemberOps::addMemberEstimate);
        ops.add("addmember_processpayment", MemberOps::addMember);
    }

    /** A member row of the stock screens: userid, parent, name, status, eStatus, balance, outstanding. */
    static Rec memberRow(Store s, Rec m) {
        String id = m.str("userid");
        return new Rec().with("userid", id, "parent", m.str("parent"), "name", m.str("name"),
                "status", m.str("status"), "eStatus", m.str("status"), "balance", s.balance(id),
                "outstanding", s.outstanding(id), "mobile", m.str("mobile"), "rolename", s.roleName(m.str("roleid")));
    }

    /** The member a stock call names by "ADMIN", "" or an id: "ADMIN"/"" is the caller itself. */
    static Rec named(Store s, Rec caller, String id) {
        if (id.isEmpty() || id.equals("ADMIN") || id.equals(caller.str("userid"))) {
            return caller;
        }
        Rec m = s.user(id);
        if (m == null || !s.isBelow(id, caller.str("userid"))) {
            throw new Answer.Failure("Member " + id + " is not in your network");
        }
        return m;
    }

    /**
     * The members stock can be given from: the caller's own pool ("ADMIN") and every member
     * below it that can have members of its own (all roles but retailer).
     */
    static Object parents(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        rows.add(new Rec().with("userid", "ADMIN", "parent", u.str("userid"), "name", u.str("name"),
                "status", u.str("status"), "eStatus", u.str("status"), "balance", s.balance(u.str("userid"))));
        for (Rec m : s.downline(u.str("userid"))) {
            if (!"6".equals(m.str("roleid"))) {
                rows.add(memberRow(s, m));
            }
        }
        return Answer.list(rows);
    }

    /** The direct members of "userid" (the caller, "ADMIN" = the caller, or a member below it). */
    static Object members(Request q, Store s) {
        Rec u = s.auth(q);
        Rec parent = named(s, u, q.get("userid"));
        List<Rec> rows = new ArrayList<>();
        for (Rec m : s.children(parent.str("userid"))) {
            rows.add(memberRow(s, m));
        }
        return rows.isEmpty() ? Answer.fail("No Record Found").with("data", rows) : Answer.list(rows);
    }

    /** A ledger entry with the fields the collection report reads. */
    static void postKind(Store s, String userid, String account, BigDecimal amount, String txnId, String description,
                         String kind, String mode, String remarks) {
        s.post(userid, account, amount, txnId, description).with("kind", kind, "mode", mode, "remarks", remarks);
    }

    /**
     * Moves stock between a parent ("parentid": the caller's own pool or a member below it; the
     * caller's own parent, as the form sends it for roles other than 1 and 2, means the caller)
     * and one of its direct members ("touserid"). TOPUP: the parent's wallet pays "stock" to the
     * member, whose outstanding grows by "amount" (what the member owes for it) unless it was
     * paid at once (paycollection "1"). REVERSAL: stock goes back, the outstanding falls. A
     * repeated "dummy" (the form's request id) is refused.
     */
    static Object transfer(Request q, Store s) {
        Rec u = s.auth(q);
        // Roles that pick no parent on the form (all but 1 and 2) send their own parent as
        // "parentid": they give from their own pool.
        Rec parent = !u.str("parent").isEmpty() && q.get("parentid").equals(u.str("parent")) ? u : named(s, u, q.get("parentid"));
        Rec member = s.user(q.need("touserid", "Member"));
        if (member == null || !member.str("parent").equals(parent.str("userid"))) {
            return Answer.fail("Select a member of " + parent.str("name"));
        }
        if (q.has("dummy") && s.find("transfers", "dummy", q.get("dummy")) != null) {
            return Answer.fail("This transfer has already been made");
        }
        BigDecimal stock = q.amount("stock");
        BigDecimal amount = q.has("amount") ? q.amount("amount") : stock;
        String type = q.get("requesttype").isEmpty() ? "TOPUP" : q.get("requesttype").toUpperCase();
        String from = parent.str("userid");
        String to = member.str("userid");
        String txnId = s.newTxnId();
        String remarks = q.get("remarks");
        String service;
        if (type.equals("TOPUP")) {
            s.debit(from, stock, txnId, "Stock to " + member.str("name") + " (" + to + ")");
            postKind(s, to, Store.WALLET, stock, txnId, "Stock from " + parent.str("name"), "STOCK", "", remarks);
            postKind(s, to, Store.OUTSTANDING, amount, txnId, "Stock from " + parent.str("name"), "STOCK", "", remarks);
            if (q.get("paycollection").equals("1")) {
                postKind(s, to, Store.OUTSTANDING, amount.negate(), txnId, "Paid with the stock", "PAYMENT", "CASH", remarks);
            }
            service = "TRANSFER";
        } else if (type.equals("REVERSAL")) {
            s.debit(to, stock, txnId, "Stock returned to " + parent.str("name"));
            postKind(s, from, Store.WALLET, stock, txnId, "Stock back from " + member.str("name") + " (" + to + ")", "", "", remarks);
            postKind(s, to, Store.OUTSTANDING, amount.negate(), txnId, "Stock returned to " + parent.str("name"), "RETURN", "", remarks);
            service = "REVERSAL";
        } else {
            return Answer.fail("Select TOPUP or REVERSAL");
        }
        s.add("transfers", new Rec().with("id", s.nextId(""), "txn_id", txnId, "userid", to, "user_name", member.str("name"),
                "parentid", from, "by", u.str("userid"), "service", service, "amount", Store.money(stock),
                "charged_amt", Store.money(amount), "status", "SUCCESS", "remarks", remarks,
                "request_date", Store.now(), "dummy", q.get("dummy")));
        return Answer.ok((service.equals("TRANSFER") ? "Stock of Rs " + Store.money(stock) + " transferred to "
                : "Stock of Rs " + Store.money(stock) + " taken back from ") + member.str("name"))
                .with("balance", s.balance(u.str("userid")), "txn_id", txnId);
    }

    /**
     * Stock transfers the caller made, received, or made within its network, between the dates,
     * filtered by "service" (TRANSFER/REVERSAL), member mobile, txn id ("parentid") and status.
     * "data" is the text "No data  Found" when none match.
     */
    static Object transferReport(Request q, Store s) {
        Rec u = s.auth(q);
        String me = u.str("userid");
        List<Rec> rows = new ArrayList<>();
        for (Rec t : Store.between(s.table("transfers"), "request_date", q.get("fromdate"), q.get("todate"))) {
            boolean mine = t.str("userid").equals(me) || t.str("parentid").equals(me) || s.isBelow(t.str("parentid"), me);
            Rec member = s.user(t.str("userid"));
            if (mine && (ReportOps.blankOrAll(q.get("service")) || t.str("service").equalsIgnoreCase(q.get("service")))
                    && (ReportOps.blankOrAll(q.get("status")) || t.str("status").equalsIgnoreCase(q.get("status")))
                    && (!q.has("mobilenumber") || (member != null && member.str("mobile").contains(q.get("mobilenumber"))))
                    && (!q.has("parentid") || t.str("txn_id").equals(q.get("parentid")))) {
                rows.add(0, t.pick("id", "userid", "request_date", "txn_id", "service", "amount", "charged_amt",
                        "status", "user_name", "remarks"));
            }
        }
        if (rows.isEmpty()) {
            return Answer.fail("No data  Found").with("data", "No data  Found");
        }
        return Answer.list(rows);
    }

    /**
     * Records a collection from a member ("touserid", below the caller): PAYMENT lowers the
     * member's outstanding (not below zero), REVERSAL undoes a payment, OBALANCE sets up an
     * opening outstanding.
     */
    static Object collection(Request q, Store s) {
        Rec u = s.auth(q);
        Rec member = s.user(q.need("touserid", "Member"));
        if (member == null || !s.isBelow(member.str("userid"), u.str("userid"))) {
            return Answer.fail("Select a member of your network");
        }
        BigDecimal amount = q.amount("amount");
        String kind = q.get("collection_type").isEmpty() ? "PAYMENT" : q.get("collection_type").toUpperCase();
        String mode = q.get("mode").isEmpty() ? "CASH" : q.get("mode").toUpperCase();
        if (mode.equals("BANK") && (q.get("disbank").isEmpty() || q.get("disbank").equals("CASH"))) {
            return Answer.fail("Select the bank the payment was made to");
        }
        String id = member.str("userid");
        String txnId = s.newTxnId();
        String remarks = q.get("remarks") + (mode.equals("BANK") ? " (" + q.get("disbank") + ")" : "");
        if (kind.equals("PAYMENT")) {
            if (amount.compareTo(s.outstanding(id)) > 0) {
                return Answer.fail("Amount is more than the outstanding of Rs " + Store.money(s.outstanding(id)));
            }
            postKind(s, id, Store.OUTSTANDING, amount.negate(), txnId, "Payment collected by " + u.str("name"), kind, mode, remarks);
        } else if (kind.equals("REVERSAL") || kind.equals("OBALANCE")) {
            postKind(s, id, Store.OUTSTANDING, amount, txnId,
                    (kind.equals("REVERSAL") ? "Payment reversed by " : "Opening balance by ") + u.str("name"), kind, mode, remarks);
        } else {
            return Answer.fail("Select a collection type");
        }
        return Answer.ok(kind.charAt(0) + kind.substring(1).toLowerCase() + " of Rs " + Store.money(amount) + " recorded for "
                + member.str("name") + ". Outstanding Rs " + Store.money(s.outstanding(id)));
    }

    static String orZero(Rec m, String key) {
        return m.str(key).isEmpty() ? "0" : m.str(key);
    }

    /** The caller's whole network with each member's settings. */
    static Object details(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec m : s.downline(u.str("userid"))) {
            Rec r = m.pick("mobile", "userid", "name", "status", "zone", "margin_id");
            r.put("rolename", s.roleName(m.str("roleid")));
            for (String k : new String[]{"txn_rights", "ret_col_status", "sms_status", "bal_low_action", "bal_value",
                    "auto_stock_status", "auto_stock_value", "min_balance", "ret_auto_stock_status", "two_factor",
                    "payout_type", "col_status", "auto_stock_amount"}) {
                r.put(k, orZero(m, k));
            }
            rows.add(r);
        }
        if (rows.isEmpty()) {
            return Answer.fail("No members found");
        }
        return Answer.list(rows).with("margin_status", "6".equals(u.str("roleid")) ? "0" : "1");
    }

    /** Balance and outstanding of every member below the caller. */
    static Object balances(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec m : s.downline(u.str("userid"))) {
            rows.add(memberRow(s, m).pick("balance", "name", "outstanding", "status", "mobile", "rolename", "parent", "userid"));
        }
        return rows.isEmpty() ? Answer.fail("No members found") : Answer.list(rows);
    }

    /**
     * Stock requests the caller made and those its direct members made to it, between the
     * dates (all when none are given), newest first; with the caller's balance and the types.
     */
    static Object stockRequests(Request q, Store s) {
        Rec u = s.auth(q);
        String me = u.str("userid");
        List<Rec> rows = new ArrayList<>();
        for (Rec r : Store.between(s.table("stock_requests"), "req_date", q.get("fromdate"), q.get("todate"))) {
            if (r.str("userid").equals(me) || r.str("parent").equals(me)) {
                Rec row = r.pick("id", "device", "userid", "parent", "user_role", "type", "req_amount", "status",
                        "app_amount", "req_date", "process_date", "remarks", "parent_remarks");
                Rec m = s.user(r.str("userid"));
                row.put("name", m != null ? m.str("name") : "");
                row.put("balance", Store.money(s.balance(r.str("userid"))));
                rows.add(0, row);
            }
        }
        List<String> types = new ArrayList<>();
        for (Rec t : s.table("stock_request_types")) {
            types.add(t.str("type"));
        }
        List<Rec> balance = new ArrayList<>();
        balance.add(new Rec().with("balance", s.balance(me)));
        return Answer.list(rows).with("user_balance", balance, "types", types);
    }

    /** A request for stock from the caller's parent. */
    static Object addStockRequest(Request q, Store s) {
        Rec u = s.auth(q);
        if (u.str("parent").equals("0")) {
            return Answer.fail("You have no parent to request stock from");
        }
        BigDecimal amount = q.amount("amount");
        String type = q.need("res_type", "Request type");
        if (s.find("stock_request_types", "type", type) == null) {
            return Answer.fail("Select a request type");
        }
        s.add("stock_requests", new Rec().with("id", s.nextId(""), "device", q.get("eDevice"), "userid", u.str("userid"),
                "parent", u.str("parent"), "user_role", u.str("roleid"), "type", type, "req_amount", Store.money(amount),
                "status", "Pending", "app_amount", "", "req_date", Store.now(), "process_date", "",
                "remarks", q.get("remarks"), "parent_remarks", ""));
        return Answer.ok("Stock request of Rs " + Store.money(amount) + " sent");
    }

    /**
     * The parent decides a pending request of its member: Accepted moves "amount" of stock from
     * the parent's wallet to the member (owed as outstanding unless the request was paid in
     * cash or bank); Rejected closes it.
     */
    static Object approveStockRequest(Request q, Store s) {
        Rec u = s.auth(q);
        Rec r = s.find("stock_requests", "id", q.need("pr_id", "Request"));
        if (r == null || !r.str("parent").equals(u.str("userid"))) {
            return Answer.fail("Request not found");
        }
        if (!r.str("status").equals("Pending")) {
            return Answer.fail("This request is already " + r.str("status"));
        }
        String status = q.need("status", "Status");
        if (status.equalsIgnoreCase("Rejected")) {
            r.with("status", "Rejected", "process_date", Store.now(), "parent_remarks", q.get("remarks"));
            return Answer.ok("Request rejected");
        }
        if (!status.equalsIgnoreCase("Accepted")) {
            return Answer.fail("Select Accept or Reject");
        }
        BigDecimal amount = q.amount("amount");
        String to = r.str("userid");
        String txnId = s.newTxnId();
        s.debit(u.str("userid"), amount, txnId, "Stock request " + r.str("id") + " of " + to);
        postKind(s, to, Store.WALLET, amount, txnId, "Stock request " + r.str("id"), "STOCK", "", q.get("remarks"));
        if (r.str("type").equals("CREDIT")) {
            postKind(s, to, Store.OUTSTANDING, amount, txnId, "Stock on credit, request " + r.str("id"), "STOCK", "", q.get("remarks"));
        }
        Rec m = s.user(to);
        s.add("transfers", new Rec().with("id", s.nextId(""), "txn_id", txnId, "userid", to, "user_name", m.str("name"),
                "parentid", u.str("userid"), "by", u.str("userid"), "service", "TRANSFER", "amount", Store.money(amount),
                "charged_amt", Store.money(amount), "status", "SUCCESS", "remarks", "Stock request " + r.str("id"),
                "request_date", Store.now(), "dummy", ""));
        r.with("status", "Approved", "app_amount", Store.money(amount), "process_date", Store.now(), "parent_remarks", q.get("remarks"));
        return Answer.ok("Stock of Rs " + Store.money(amount) + " sent to " + m.str("name"));
    }

    /** The account types the caller may open (table "member_types", by the caller's role). */
    static Object memberTypes(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec t : s.table("member_types")) {
            if (StartOps.forRole(t.str("roles"), u)) {
                rows.add(t.pick("id", "name", "amount", "description", "roleid"));
            }
        }
        return rows.isEmpty() ? Answer.fail("You cannot add members") : Answer.list(rows)
                .with("limit", "Wallet balance Rs " + Store.money(s.balance(u.str("userid"))));
    }

    /** Checks a new member's form and prices it: the account fee plus the opening stock. */
    static Rec newMember(Request q, Store s, Rec u) {
        String name = q.need("full_name", "Name");
        String mobile = q.need("mobile", "Mobile number");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            throw new Answer.Failure("Enter a valid mobile number");
        }
        if (s.find("users", "mobile", mobile) != null) {
            throw new Answer.Failure("Mobile number " + mobile + " is already registered");
        }
        Rec type = s.find("member_types", "id", q.need("sub_ac_types", "Account type"));
        if (type == null || !StartOps.forRole(type.str("roles"), u)) {
            throw new Answer.Failure("Select an account type");
        }
        if (q.has("referralid") && s.user(q.get("referralid")) == null) {
            throw new Answer.Failure("Referral id " + q.get("referralid") + " not found");
        }
        BigDecimal stock = q.has("stock") ? Store.num(q.get("stock")) : BigDecimal.ZERO;
        if (stock.signum() < 0) {
            throw new Answer.Failure("Enter a valid stock amount");
        }
        BigDecimal fee = Store.num(type.str("amount"));
        BigDecimal total = fee.add(stock);
        if (s.balance(u.str("userid")).compareTo(total) < 0) {
            throw new Answer.Failure("Insufficient balance");
        }
        return new Rec().with("name", name, "mobile", mobile, "type", type, "stock", stock, "fee", fee, "total", total);
    }

    static Object addMemberEstimate(Request q, Store s) {
        Rec u = s.auth(q);
        Rec n = newMember(q, s, u);
        Rec type = (Rec) n.get("type");
        return Answer.ok("Success").with("charge_amt", "Pay &#8377; " + Store.money((BigDecimal) n.get("total")),
                "data", new Rec().with("Name", n.str("name"), "Mobile", n.str("mobile"), "Account type", type.str("name"),
                        "Opening stock", Store.money((BigDecimal) n.get("stock")),
                        "Account fee", Store.money((BigDecimal) n.get("fee")),
                        "Total debit", Store.money((BigDecimal) n.get("total"))));
    }

    /**
     * Opens the member below the caller: the fee is debited, the opening stock moved to the new
     * member (owed as outstanding); its first password is "welcome" + the last 4 digits of its
     * mobile number.
     */
    static Object addMember(Request q, Store s) {
        Rec u = s.auth(q);
        Rec n = newMember(q, s, u);
        Rec type = (Rec) n.get("type");
        long max = 0;
        for (Rec m : s.table("users")) {
            max = Math.max(max, Store.num(m.str("userid")).longValue());
        }
        String id = String.valueOf(max + 1);
        String mobile = n.str("mobile");
        Rec m = new Rec().with("userid", id, "password", "welcome" + mobile.substring(6), "roleid", type.str("roleid"),
                "parent", u.str("userid"), "name", n.str("name"), "mobile", mobile, "email", "", "status", "Active",
                "kyc_status", "0", "zone", u.str("zone"), "two_factor", "0", "multi_session", "0",
                "margin_id", q.get("margin_id"), "referral", q.get("referralid"), "created", Store.now());
        s.table("users").add(m);
        String txnId = s.newTxnId();
        BigDecimal fee = (BigDecimal) n.get("fee");
        BigDecimal stock = (BigDecimal) n.get("stock");
        if (fee.signum() > 0) {
            s.debit(u.str("userid"), fee, txnId, "Account fee for " + n.str("name") + " (" + id + ")");
        }
        if (stock.signum() > 0) {
            s.debit(u.str("userid"), stock, txnId, "Opening stock to " + n.str("name") + " (" + id + ")");
            postKind(s, id, Store.WALLET, stock, txnId, "Opening stock from " + u.str("name"), "STOCK", "", "");
            postKind(s, id, Store.OUTSTANDING, stock, txnId, "Opening stock from " + u.str("name"), "STOCK", "", "");
        }
        return Answer.ok(type.str("name") + " " + n.str("name") + " added with id " + id
                + ". The login password is sent to " + mobile);
    }
}
