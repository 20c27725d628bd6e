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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service menu's own screens: the member's savings groups (the menu tile, ChitMembersActivity:
 * join with terms and OTP, paying dues; SSTransactionActivity), bulk margin update, a member's edit
 * screen and member information, LAPU details requests, flight search, the holiday package list,
 * retailer sales and the shop's products.
 *
 * Savings: a member's groups are its rows in "chit_members" (joined) and its "chit_requests" with
 * status "Approved" (allowed to join; joining needs the terms, then an OTP). Dues paid with
 * chit_payment leave the wallet and go to the member's "chit" ledger account, the entry carrying
 * group_id. Terms are in table "chit_terms" (type, english, tamil, malayalam); other c_types read
 * "credit_norms". LAPU request kinds are table "lapu_status_types" (id, status_type, kind).
 * Products are table "products" (code, name, brand, category, mrp, details, rating, image, image1,
 * image2, packs: the price tiers [{pack_type (the tier's least quantity), pieces (the quantity
 * it runs up to, not included), price (per piece)}]).
 */
public class MenuOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("Saving_Scheme_Group", MenuOps::myGroups);
        ops.add("Chit_Group", MenuOps::myGroups);
        ops.add("Star_TnC", MenuOps::terms);
        ops.add("Join_member", MenuOps::join);
        ops.add("Join_MemberOTP", MenuOps::joinOtp);
        ops.add("chit_payment", MenuOps::payDue);
        ops.add("Saving_Transactions", MenuOps::savingTransactions);
        ops.add("bulk_margin_details", MenuOps::bulkMembers);
        ops.add("bulk_margin_update", MenuOps::bulkUpdate);
        ops.add("member_details_update", MenuOps::updateMember);
        ops.add("MemberInfo", MenuOps::memberInfo);
        ops.add("Lapu_Status_Type", MenuOps::lapuRequestKinds);
        ops.add("Lapu_Details_Request", MenuOps::lapuRequest);
        ops.add("flight_Search", MenuOps::flightSearch);
        ops.add("Package_List", MenuOps::packages);
        ops.add("retailer_sales", MenuOps::retailerSales);
        ops.add("Product_List", MenuOps::products);
    }

    // ---- savings groups ----

    static Rec membership(Store s, String groupId, String userid) {
        for (Rec m : s.where("chit_members", "group_id", groupId)) {
            if (m.str("userid").equals(userid)) {
                return m;
            }
        }
        return null;
    }

    static Rec approvedRequest(Store s, String groupId, String userid) {
        for (Rec r : s.where("chit_requests", "groupid", groupId)) {
            if (r.str("userid").equals(userid) && r.str("status").equals("Approved")) {
                return r;
            }
        }
        return null;
    }

    /** What the member paid into a group (its chit ledger entries carrying that group_id). */
    static BigDecimal paid(Store s, String userid, String groupId, String month) {
        BigDecimal total = BigDecimal.ZERO;
        for (Rec e : s.where("ledger", "userid", userid)) {
            if (e.str("account").equals("chit") && e.str("group_id").equals(groupId)
                    && (month == null || e.str("date").startsWith(month))) {
                total = total.add(Store.num(e.str("amount")));
            }
        }
        return total;
    }

    static Rec groupRow(Store s, Rec g, String userid, boolean joined) {
        String id = g.str("id");
        int members = s.where("chit_members", "group_id", id).size();
        Rec auction = null;
        for (Rec a : s.where("chit_auctions", "group_id", id)) {
            auction = a.str("status").equals("Pending") ? a : auction;
        }
        BigDecimal paidThisMonth = paid(s, userid, id, Store.today().substring(0, 7));
        boolean due = joined && paidThisMonth.compareTo(Store.num(g.str("due_amt"))) < 0;
        return new Rec().with("id", id, "amount", g.str("amount"), "allowed_members", g.str("total_members"),
                "auc_status", auction != null ? "1" : "0", "bid", auction != null && joined ? "1" : "0",
                "auc_start_time", auction != null ? auction.str("sdate").substring(11) : "",
                "auc_end_time", auction != null ? auction.str("edate").substring(11) : "", "due_status", due ? "1" : "0",
                "due_amt", g.str("due_amt"), "name", g.str("name"), "months", g.str("months"), "month", g.str("month"),
                "year", g.str("year"), "per_day", g.str("per_day"), "start_date", g.str("start_date"),
                "end_date", g.str("end_date"), "status", g.str("status"),
                "memadd_status", members < Integer.parseInt(g.str("total_members")) ? "1" : "0",
                "join", joined ? "1" : "0", "payment", Store.money(paid(s, userid, id, null)),
                "member", String.valueOf(members));
    }

    /** The caller's groups: those it joined and those it was approved to join. */
    static Object myGroups(Request q, Store s) {
        Rec u = s.auth(q);
        String me = u.str("userid");
        List<Rec> rows = new ArrayList<>();
        for (Rec g : s.table("chit_groups")) {
            if (membership(s, g.str("id"), me) != null) {
                rows.add(groupRow(s, g, me, true));
            } else if (approvedRequest(s, g.str("id"), me) != null) {
                rows.add(groupRow(s, g, me, false));
            }
        }
        return Answer.list(rows);
    }

    /** Terms in English, Tamil and Malayalam: the savings terms for c_type CHIT, else the credit norms. */
    static Object terms(Request q, Store s) {
        s.auth(q);
        List<Rec> english = new ArrayList<>();
        List<Rec> tamil = new ArrayList<>();
        List<Rec> malayalam = new ArrayList<>();
        for (Rec n : s.table(q.get("c_type").equals("CHIT") ? "chit_terms" : "credit_norms")) {
            english.add(new Rec().with("dese", n.str("english"), "type", n.str("type")));
            tamil.add(new Rec().with("tamil", n.str("tamil"), "type", n.str("type")));
            malayalam.add(new Rec().with("malayalam", n.str("malayalam"), "type", n.str("type")));
        }
        return Answer.ok("Success").with("english", english, "tamil", tamil, "malayalam", malayalam);
    }

    static Rec groupToJoin(Request q, Store s, Rec u) {
        Rec g = s.find("chit_groups", "id", q.need("group_id", "Group"));
        if (g == null) {
            throw new Answer.Failure("Group not found");
        }
        if (membership(s, g.str("id"), u.str("userid")) != null) {
            throw new Answer.Failure("You are already a member of " + g.str("name"));
        }
        if (approvedRequest(s, g.str("id"), u.str("userid")) == null) {
            throw new Answer.Failure("Your request to join " + g.str("name") + " is not approved yet");
        }
        if (s.where("chit_members", "group_id", g.str("id")).size() >= Integer.parseInt(g.str("total_members"))) {
            throw new Answer.Failure(g.str("name") + " is full");
        }
        return g;
    }

    /** Accepting the terms of a group the caller may join sends an OTP to confirm the joining. */
    static Object join(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = groupToJoin(q, s, u);
        s.newOtp("chit_join", u.str("userid") + ":" + g.str("id"));
        return Answer.ok("OTP sent to your registered mobile number");
    }

    static Object joinOtp(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = groupToJoin(q, s, u);
        if (!s.checkOtp("chit_join", u.str("userid") + ":" + g.str("id"), q.need("otp", "OTP"))) {
            return Answer.fail("Invalid OTP");
        }
        s.add("chit_members", new Rec().with("id", s.nextId("CH"), "group_id", g.str("id"), "userid", u.str("userid"),
                "date", Store.now()));
        approvedRequest(s, g.str("id"), u.str("userid")).put("status", "Joined");
        return Answer.ok("You have joined " + g.str("name"));
    }

    /** Pays into one of the caller's groups from the wallet. */
    static Object payDue(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = s.find("chit_groups", "id", q.need("group_id", "Group"));
        if (g == null || membership(s, g.str("id"), u.str("userid")) == null) {
            return Answer.fail("You are not a member of this group");
        }
        BigDecimal amount = q.amount("amount");
        String txn = s.newTxnId();
        String what = "Savings deposit - " + g.str("name");
        s.debit(u.str("userid"), amount, txn, what);
        s.post(u.str("userid"), "chit", amount, txn, what).with("group_id", g.str("id"));
        return Answer.ok("\u20b9 " + Store.money(amount) + " paid to " + g.str("name"))
                .with("balance", Store.money(s.balance(u.str("userid"))));
    }

    /**
     * The savings ledger (account "chit") of the caller and its network between the dates, newest
     * first, each row with the member's running balance.
     */
    static Object savingTransactions(Request q, Store s) {
        Rec u = s.auth(q);
        List<String> ids = new ArrayList<>();
        ids.add(u.str("userid"));
        for (Rec m : s.downline(u.str("userid"))) {
            ids.add(m.str("userid"));
        }
        Map<String, BigDecimal> balances = new LinkedHashMap<>();
        List<Rec> rows = new ArrayList<>();
        for (Rec e : s.table("ledger")) {
            if (!e.str("account").equals("chit") || !ids.contains(e.str("userid"))) {
                continue;
            }
            BigDecimal amount = Store.num(e.str("amount"));
            BigDecimal balance = balances.containsKey(e.str("userid")) ? balances.get(e.str("userid")).add(amount) : amount;
            balances.put(e.str("userid"), balance);
            if (!Store.between(e.str("date"), q.get("fromdate"), q.get("todate"))) {
                continue;
            }
            Rec g = s.find("chit_groups", "id", e.str("group_id"));
            rows.add(0, new Rec().with("date", e.str("date"), "userid", e.str("userid"),
                    "group_name", g == null ? "" : g.str("name"), "group_id", e.str("group_id"),
                    "member_name", s.user(e.str("userid")).str("name"), "description", e.str("description"),
                    "type", amount.signum() < 0 ? "DR" : "CR", "credit", amount.signum() < 0 ? "0.00" : Store.money(amount),
                    "debit", amount.signum() < 0 ? Store.money(amount.negate()) : "0.00", "balance", Store.money(balance)));
        }
        return rows.isEmpty() ? Answer.fail("No data Found") : Answer.list(rows);
    }

    // ---- members ----

    /** A member below the caller, or a refusal. */
    static Rec below(Store s, Rec caller, String id) {
        Rec m = s.user(id);
        if (m == null || !s.isBelow(id, caller.str("userid"))) {
            throw new Answer.Failure("Member " + id + " is not in your network");
        }
        return m;
    }

    static Rec plan(Store s, Rec caller, String marginId) {
        Rec p = s.find("margins", "id", marginId);
        if (p == null || !p.str("parent").equals(caller.str("userid"))) {
            throw new Answer.Failure("Select one of your margins");
        }
        return p;
    }

    /** The caller's network, narrowed to one role and/or one margin, with the roles present. */
    static Object bulkMembers(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        Map<String, Rec> roles = new LinkedHashMap<>();
        for (Rec m : s.downline(u.str("userid"))) {
            roles.put(m.str("roleid"), new Rec().with("rolename", s.roleName(m.str("roleid")), "roleid", m.str("roleid")));
            if ((q.get("role").isEmpty() || q.get("role").equals(m.str("roleid")))
                    && (q.get("margin_id").isEmpty() || q.get("margin_id").equals(m.str("margin_id")))) {
                Rec p = s.find("margins", "id", m.str("margin_id"));
                rows.add(new Rec().with("margin_name", p == null ? "" : p.str("margin_name"), "rolename", s.roleName(m.str("roleid")),
                        "margin_id", m.str("margin_id"), "role", m.str("roleid"), "mobile", m.str("mobile"),
                        "name", m.str("name"), "userid", m.str("userid")));
            }
        }
        Rec answer = rows.isEmpty() ? Answer.fail("No members found") : Answer.list(rows);
        return answer.with("margin_status", "0", "roles", new ArrayList<>(roles.values()));
    }

    /** Puts the members listed in "selecetduserid" (comma separated) on one of the caller's margins. */
    static Object bulkUpdate(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = plan(s, u, q.need("updatemarginid", "Margin"));
        List<Rec> members = new ArrayList<>();
        for (String id : q.need("selecetduserid", "Members").split(",")) {
            members.add(below(s, u, id.trim()));
        }
        for (Rec m : members) {
            m.put("margin_id", p.str("id"));
        }
        return Answer.ok(p.str("margin_name") + " set for " + members.size() + " member" + (members.size() == 1 ? "" : "s"));
    }

    static final String[] MEMBER_FLAGS = {"txn_rights", "ret_col_status", "sms_status", "auto_stock_status",
            "ret_auto_stock_status", "two_factor", "col_status"};
    static final String[] MEMBER_VALUES = {"bal_low_action", "bal_value", "auto_stock_value", "min_balance",
            "payout_type", "auto_stock_amount"};

    /** Updates a member of the caller's network ("updateuserid"), recording each change. */
    static Object updateMember(Request q, Store s) {
        Rec u = s.auth(q);
        Rec m = below(s, u, q.need("updateuserid", "Member ID"));
        String status = q.need("status", "Status");
        if (!status.equals("Active") && !status.equals("Inactive")) {
            return Answer.fail("Select a status");
        }
        if (!q.get("zone").isEmpty() && s.find("circles", "code", q.get("zone")) == null) {
            return Answer.fail("Select a zone");
        }
        if (!q.get("margin_id").isEmpty() && !q.get("margin_id").equals(m.str("margin_id"))) {
            plan(s, u, q.get("margin_id"));
        }
        for (String k : MEMBER_VALUES) {
            if (!q.get(k).isEmpty() && !k.equals("bal_low_action") && !k.equals("payout_type") && Store.num(q.get(k)).signum() < 0) {
                return Answer.fail("Enter a valid " + k.replace('_', ' '));
            }
        }
        Map<String, String> changes = new LinkedHashMap<>();
        changes.put("status", status);
        changes.put("zone", q.get("zone"));
        changes.put("margin_id", q.get("margin_id"));
        for (String k : MEMBER_FLAGS) {
            changes.put(k, q.get(k).equals("1") ? "1" : "0");
        }
        for (String k : MEMBER_VALUES) {
            changes.put(k, q.get(k));
        }
        for (Map.Entry<String, String> c : changes.entrySet()) {
            String old = m.str(c.getKey()).isEmpty() && !Arrays.asList("status", "zone", "margin_id").contains(c.getKey())
                    ? "0" : m.str(c.getKey());
            if (!old.equals(c.getValue())) {
                s.add("member_changes", new Rec().with("userid", m.str("userid"), "date", Store.now(), "parameter", c.getKey(),
                        "oldvalue", old, "newvalue", c.getValue(), "reason", "Member details update", "changed_by", u.str("userid")));
                m.put(c.getKey(), c.getValue());
            }
        }
        return Answer.ok("Details of " + m.str("userid") + " updated");
    }

    static Rec uplineCard(Store s, Rec m) {
        return new Rec().with("name", m.str("name"), "shop_name", m.str("shop_name"), "userid", m.str("userid"),
                "mobile", m.str("mobile"), "alter_mobile", m.str("alter_mobile"), "status", m.str("status"),
                "eStatus", m.str("status"), "balance", Store.money(s.balance(m.str("userid"))),
                "outstanding", Store.money(s.outstanding(m.str("userid"))));
    }

    static List<Rec> one(Rec r) {
        List<Rec> list = new ArrayList<>();
        if (r != null) {
            list.add(r);
        }
        return list;
    }

    /**
     * Everything the member information tabs show of a member of the caller's network (or the
     * caller), found by member id or mobile number ("searchuserid").
     */
    static Object memberInfo(Request q, Store s) {
        Rec u = s.auth(q);
        String key = q.need("searchuserid", "Member ID or mobile number");
        Rec m = s.user(key);
        if (m == null) {
            m = s.find("users", "mobile", key);
        }
        if (m == null || !(m.str("userid").equals(u.str("userid")) || s.isBelow(m.str("userid"), u.str("userid")))) {
            return Answer.fail("Member " + key + " is not in your network");
        }
        String id = m.str("userid");
        Rec lastSession = null;
        for (Rec t : s.where("transactions", "userid", id)) {
            lastSession = t;
        }
        List<Rec> details = one(new Rec().with("userid", id, "name", m.str("name"), "rolename", s.roleName(m.str("roleid")),
                "reg_date", m.str("created"), "balance", Store.money(s.balance(id)), "app_version", "1.0.3",
                "email", m.str("email"), "kyc_status", m.str("kyc_status"), "pg_limit", m.str("pg_limit"),
                "pan_number", m.str("pan_number"), "mobile", m.str("mobile"), "alter_mobile", m.str("alter_mobile"),
                "parent", m.str("parent"), "dob", m.str("dob"), "outstanding", Store.money(s.outstanding(id)),
                "device", lastSession == null ? "" : "ANDROID", "location", m.str("gps_location"), "GSTIN", m.str("GSTIN"),
                "aadhaar_number", m.str("aadhaar_number"), "shop_name", m.str("shop_name"),
                "business_address", m.str("business_address"), "address", m.str("address"), "gps_location", m.str("gps_location")));
        Rec parent = s.user(m.str("parent"));
        Rec grand = parent == null ? null : s.user(parent.str("parent"));
        Rec great = grand == null ? null : s.user(grand.str("parent"));
        List<Rec> history = new ArrayList<>();
        for (Rec c : s.where("member_changes", "userid", id)) {
            history.add(0, c.pick("date", "parameter", "oldvalue", "newvalue", "reason", "changed_by"));
        }
        List<Rec> complaints = new ArrayList<>();
        for (Rec c : s.where("complaints", "userid", id)) {
            Rec t = s.find("transactions", "txn_id", c.str("txn_id"));
            complaints.add(0, new Rec().with("txn_id", c.str("txn_id"), "service", t == null ? "" : t.str("service"),
                    "account", c.str("account"), "amount", t == null ? "" : t.str("amount"), "comp_type", c.str("comp_type"),
                    "issue", c.str("complaint"), "solution", c.str("solution"), "status", c.str("status"), "date", c.str("date")));
        }
        List<Rec> sms = new ArrayList<>();
        for (Rec o : s.table("otps")) {
            if (o.str("key").equals(id) || o.str("key").startsWith(id + ":")) {
                sms.add(0, new Rec().with("date", o.str("date"), "destination", m.str("mobile"), "msg_type", "OTP",
                        "message", "OTP for " + o.str("purpose"), "status", "Delivered"));
            }
        }
        List<Rec> transactions = new ArrayList<>();
        List<Rec> errors = new ArrayList<>();
        for (Rec t : s.where("transactions", "userid", id)) {
            transactions.add(0, new Rec().with("request_date", t.str("request_date"), "txn_id", t.str("txn_id"),
                    "service", t.str("service"), "account", t.str("account"), "amount", t.str("amount"),
                    "charged_amt", t.str("charged_amt"), "balance", t.str("balance"), "status", t.str("status"), "opid", t.str("opid")));
            if (t.str("status").equalsIgnoreCase("FAILURE")) {
                errors.add(0, new Rec().with("txn_id", t.str("txn_id"), "service_name", t.str("service"), "account", t.str("account"),
                        "amount", t.str("amount"), "balance", t.str("balance"), "zone", m.str("zone"),
                        "reason", t.str("error_description"), "date", t.str("request_date"), "device", "ANDROID"));
            }
        }
        List<Rec> wallet = new ArrayList<>();
        BigDecimal running = BigDecimal.ZERO;
        for (Rec e : s.where("ledger", "userid", id)) {
            if (e.str("account").equals(Store.WALLET)) {
                running = running.add(Store.num(e.str("amount")));
                wallet.add(0, new Rec().with("request_date", e.str("date"), "txn_id", e.str("txn_id"), "service", e.str("description"),
                        "account", e.str("account"), "charged_amt", e.str("amount"), "balance", Store.money(running),
                        "status", "SUCCESS"));
            }
        }
        return Answer.ok("Success").with("details", details,
                "distributor", one(parent == null ? null : uplineCard(s, parent)),
                "master", one(grand == null ? null : uplineCard(s, grand)),
                "micro", one(great == null ? null : uplineCard(s, great)),
                "history", history, "complaints", complaints, "sms", sms, "transactions", transactions,
                "wallet", wallet, "errors", errors);
    }

    // ---- LAPU details requests ----

    static Object lapuRequestKinds(Request q, Store s) {
        s.auth(q);
        return Answer.list(Answer.pick(s.table("lapu_status_types"), "id", "status_type"));
    }

    /** Details of one of the caller's LAPU numbers: its balance for the day, last transaction or day summary. */
    static Object lapuRequest(Request q, Store s) {
        Rec u = s.auth(q);
        String number = q.need("lapu_number", "LAPU number");
        Rec lapu = null;
        for (Rec l : s.where("lapu_numbers", "lapu_number", number)) {
            if (l.str("userid").equals(u.str("userid"))) {
                lapu = l;
            }
        }
        if (lapu == null) {
            return Answer.fail("LAPU number " + number + " is not registered to you");
        }
        if (!lapu.str("network").equals(q.need("network", "Network"))) {
            return Answer.fail("LAPU number " + number + " is not on this network");
        }
        Rec kind = s.find("lapu_status_types", "id", q.need("status_type", "Request type"));
        if (kind == null) {
            return Answer.fail("Select a request type");
        }
        List<Rec> today = new ArrayList<>();
        Rec last = null;
        for (Rec t : s.where("lapu_transactions", "lapu_number", number)) {
            last = t;
            if (Store.between(t.str("date"), Store.today(), Store.today())) {
                today.add(t);
            }
        }
        BigDecimal used = BigDecimal.ZERO;
        int failed = 0;
        for (Rec t : today) {
            if (t.str("status").equalsIgnoreCase("Success")) {
                used = used.add(Store.num(t.str("amount")));
            } else {
                failed++;
            }
        }
        List<Rec> data = new ArrayList<>();
        data.add(new Rec().with("label", "Lapu Number", "value", number));
        data.add(new Rec().with("label", "Network", "value", lapu.str("network_name")));
        switch (kind.str("kind")) {
            case "BALANCE":
                data.add(new Rec().with("label", "Day Limit", "value", lapu.str("day_limit")));
                data.add(new Rec().with("label", "Used Today", "value", Store.money(used)));
                data.add(new Rec().with("label", "Available", "value", Store.money(Store.num(lapu.str("day_limit")).subtract(used))));
                break;
            case "LASTTXN":
                if (last == null) {
                    return Answer.fail("No transactions on " + number);
                }
                data.add(new Rec().with("label", "Txn ID", "value", last.str("txn_id")));
                data.add(new Rec().with("label", "Account", "value", last.str("account")));
                data.add(new Rec().with("label", "Amount", "value", last.str("amount")));
                data.add(new Rec().with("label", "Status", "value", last.str("status")));
                data.add(new Rec().with("label", "Date", "value", last.str("date")));
                break;
            default:
                data.add(new Rec().with("label", "Transactions Today", "value", String.valueOf(today.size())));
                data.add(new Rec().with("label", "Success Amount", "value", Store.money(used)));
                data.add(new Rec().with("label", "Failed", "value", String.valueOf(failed)));
        }
        return Answer.list(data).with("message", kind.str("status_type") + " of " + number);
    }

    // ---- travel, shop ----

    static Rec searchFare(Rec f, String seats) {
        List<Rec> legs = TravelOps.recs(f.get("segments"));
        List<Rec> segments = new ArrayList<>();
        for (Rec g : legs) {
            segments.add(new Rec().with("AirlineCode", g.str("airlineCode"), "AirlineName", g.str("airlineName"),
                    "FlightNumber", g.str("flightNumber"), "Origin", g.str("origin"), "OriginCity", g.str("originCity"),
                    "Destination", g.str("destination"), "DestCity", g.str("destCity"), "DepTime", g.str("depTime"),
                    "ArrTime", g.str("arrTime"), "Duration", g.str("duration"), "CabinBaggage", g.str("cabinBaggage"),
                    "Baggage", g.str("baggage")));
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Rec b : TravelOps.recs(f.get("fares"))) {
            BigDecimal each = Store.num(b.str("BaseFare")).add(Store.num(b.str("Tax"))).add(Store.num(b.str("YQTax")));
            total = total.add(each.multiply(Store.num(TravelOps.count(f, b.str("PassengerType")))));
        }
        return new Rec().with("ResultIndex", f.str("resultIndex"), "IsLCC", f.str("isLcc"), "Fare", Store.money(total),
                "Seats", seats, "Segments", segments);
    }

    static List<Rec> faresBetween(Store s, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec f : s.table("flight_fares")) {
            List<Rec> legs = TravelOps.recs(f.get("segments"));
            if (!legs.isEmpty() && legs.get(0).str("origin").equalsIgnoreCase(from)
                    && legs.get(legs.size() - 1).str("destination").equalsIgnoreCase(to)) {
                out.add(searchFare(f, f.str("seats")));
            }
        }
        return out;
    }

    /** The fares from "origin" to "destination" (and back, on a round trip) for the dates asked. */
    static Object flightSearch(Request q, Store s) {
        s.auth(q);
        String from = q.need("origin", "From");
        String to = q.need("destination", "To");
        String depart = Store.day(q.need("depart_date", "Travel date"));
        if (depart == null || depart.compareTo(Store.today()) < 0) {
            return Answer.fail("Select a travel date from today");
        }
        boolean round = q.get("journey_type").equals("RoundTrip");
        if (round) {
            String back = Store.day(q.need("return_date", "Return date"));
            if (back == null || back.compareTo(depart) < 0) {
                return Answer.fail("The return date must not be before the travel date");
            }
        }
        List<Rec> onward = faresBetween(s, from, to);
        List<Rec> back = round ? faresBetween(s, to, from) : new ArrayList<Rec>();
        if (onward.isEmpty() || (round && back.isEmpty())) {
            return Answer.fail("No flights found from " + from + " to " + to);
        }
        return Answer.ok("Success").with("trace_id", s.nextId("TR"), "onward", onward, "return", back);
    }

    /** The active holiday packages, each dated by the start of its first booking window. */
    static Object packages(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec p : s.table("packages")) {
            if (!p.str("status").equals("Active")) {
                continue;
            }
            String date = "";
            for (Rec price : s.where("package_prices", "pkg_id", p.str("id"))) {
                if (date.isEmpty() || Store.day(price.str("booking_from")).compareTo(date) < 0) {
                    date = Store.day(price.str("booking_from"));
                }
            }
            rows.add(p.pick("id", "pkg_name", "nights", "days", "offer", "act_price", "off_price", "list_image",
                    "guide", "flights", "highlights", "meals", "cruise", "sightseeing", "hotels", "visa").with("pkg_date", date));
        }
        return rows.isEmpty() ? Answer.fail("No packages found") : Answer.list(rows);
    }

    /** The successful sales of each retailer of the caller's network on one day, by kind of service. */
    static Object retailerSales(Request q, Store s) {
        Rec u = s.auth(q);
        String day = q.get("date").isEmpty() ? Store.today() : Store.day(q.get("date"));
        if (day == null) {
            return Answer.fail("Enter a valid date");
        }
        List<Rec> rows = new ArrayList<>();
        for (Rec m : s.downline(u.str("userid"))) {
            if (!m.str("roleid").equals("6")) {
                continue;
            }
            BigDecimal recharge = BigDecimal.ZERO, dmt = BigDecimal.ZERO, bills = BigDecimal.ZERO;
            for (Rec t : s.where("transactions", "userid", m.str("userid"))) {
                if (!t.str("status").equalsIgnoreCase("SUCCESS") || !Store.between(t.str("request_date"), day, day)) {
                    continue;
                }
                BigDecimal amount = Store.num(t.str("amount"));
                if (t.str("service_type").equals("REMITTANCE")) {
                    dmt = dmt.add(amount);
                } else if (t.str("category").equals("Recharge")) {
                    recharge = recharge.add(amount);
                } else if (t.str("category").equals("Bill Payment")) {
                    bills = bills.add(amount);
                }
            }
            rows.add(new Rec().with("userid", m.str("userid"), "name", m.str("name"), "mobile", m.str("mobile"),
                    "rolename", s.roleName(m.str("roleid")), "date", day, "recharge", Store.money(recharge),
                    "dmt", Store.money(dmt), "billpayment", Store.money(bills), "sales", Store.money(recharge.add(dmt).add(bills))));
        }
        return rows.isEmpty() ? Answer.fail("No retailers found") : Answer.list(rows);
    }

    static Object products(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec p : s.table("products")) {
            Rec row = p.pick("code", "name", "brand", "category", "mrp", "details", "rating", "image", "image1", "image2");
            row.put("packs", Answer.pick(TravelOps.recs(p.get("packs")), "pack_type", "pieces", "price"));
            rows.add(row);
        }
        return rows.isEmpty() ? Answer.fail("No products found") : Answer.list(rows);
    }
}
