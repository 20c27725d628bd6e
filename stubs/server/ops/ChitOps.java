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
 * Savings (chit) groups: joining one (ChitGroupAvailablity, ChitGroupAvailibalitySeperate) and
 * its auctions (SaingsReportActivity, ChitGroupActivity, ChatSavingsReport). Groups (table
 * "chit_groups"): id, name, amount (the chit value), month, year, months, total_members,
 * per_day, due_amt, start_date, end_date, status (Open/Running). Members (table
 * "chit_members"): id, group_id, userid, date. Join requests (table "chit_requests"): id,
 * groupid, userid, status (Pending), date. Auctions (table "chit_auctions"): id, group_id,
 * auction (its number), date, sdate, edate, status ("Pending" while it is held, "Rejected" once
 * it is over: the app opens those read-only). Bids (table "chit_bids"): id (numeric; the live
 * screen sorts by it), auction_id, group_id, userid, name, msg, auction_amt, date. A bid is the
 * discount a member offers on the chit value; each bid must beat the highest so far.
 */
public class ChitOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("Saving_Availability", ChitOps::availability);
        ops.add("Saving_Join_Request", ChitOps::joinRequest);
        ops.add("Auction_List", ChitOps::auctions);
        ops.add("Start_Auction", ChitOps::bid);
        ops.add("Auction_History", ChitOps::history);
    }

    static final String[] BID_KEYS = {"id", "userid", "name", "msg", "auction_amt", "date"};

    /** Open groups with a free place that the caller is not in, with their member counts. */
    static Object availability(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec g : s.table("chit_groups")) {
            int added = s.where("chit_members", "group_id", g.str("id")).size();
            if (g.str("status").equals("Open") && added < Integer.parseInt(g.str("total_members"))
                    && member(s, g.str("id"), u.str("userid")) == null) {
                rows.add(g.pick("id", "name", "amount", "month", "year", "months", "total_members", "per_day", "due_amt",
                        "start_date", "end_date").with("added_members", String.valueOf(added)));
            }
        }
        return Answer.list(rows);
    }

    /** Asks to join an open group ("groupid") with a free place; one pending request per group. */
    static Object joinRequest(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = s.find("chit_groups", "id", q.need("groupid", "Group"));
        if (g == null) {
            return Answer.fail("Group not found");
        }
        if (member(s, g.str("id"), u.str("userid")) != null) {
            return Answer.fail("You are already a member of " + g.str("name"));
        }
        if (!g.str("status").equals("Open")
                || s.where("chit_members", "group_id", g.str("id")).size() >= Integer.parseInt(g.str("total_members"))) {
            return Answer.fail(g.str("name") + " is not open for joining");
        }
        for (Rec r : s.where("chit_requests", "groupid", g.str("id"))) {
            if (r.str("userid").equals(u.str("userid")) && r.str("status").equals("Pending")) {
                return Answer.fail("Your request to join " + g.str("name") + " is already pending");
            }
        }
        s.add("chit_requests", new Rec().with("id", s.nextId("JR"), "groupid", g.str("id"), "userid", u.str("userid"),
                "status", "Pending", "date", Store.now()));
        return Answer.ok("Your request to join " + g.str("name") + " has been sent");
    }

    /** The auctions of one of the caller's groups ("group_id"), newest first. */
    static Object auctions(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = myGroup(q, s, u);
        List<Rec> rows = new ArrayList<>();
        for (Rec a : s.where("chit_auctions", "group_id", g.str("id"))) {
            rows.add(0, a.pick("id", "auction", "date", "sdate", "edate", "status"));
        }
        return (rows.isEmpty() ? Answer.fail("No auctions yet in " + g.str("name")) : Answer.ok("Success")).with("data", rows);
    }

    /**
     * The live auction of one of the caller's groups: "amount" -1 loads its bids (with the
     * group's name and chit value); any other amount is a bid, which needs an auction being held
     * now and must beat the highest bid and stay below the chit value.
     */
    static Object bid(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = myGroup(q, s, u);
        Rec live = null;
        String now = Store.now();
        for (Rec a : s.where("chit_auctions", "group_id", g.str("id"))) {
            if (a.str("status").equals("Pending") && a.str("sdate").compareTo(now) <= 0 && a.str("edate").compareTo(now) >= 0) {
                live = a;
            }
        }
        String amount = q.need("amount", "Amount");
        if (!amount.equals("-1")) {
            if (live == null) {
                return Answer.fail("No auction is being held now");
            }
            BigDecimal offer = q.amount("amount");
            BigDecimal highest = BigDecimal.ZERO;
            for (Rec b : s.where("chit_bids", "auction_id", live.str("id"))) {
                highest = highest.max(Store.num(b.str("auction_amt")));
            }
            if (offer.compareTo(highest) <= 0) {
                return Answer.fail("Bid more than the highest bid of " + Store.money(highest));
            }
            if (offer.compareTo(Store.num(g.str("amount"))) >= 0) {
                return Answer.fail("Bid less than the chit value of " + g.str("amount"));
            }
            s.add("chit_bids", new Rec().with("id", s.nextId(""), "auction_id", live.str("id"), "group_id", g.str("id"),
                    "userid", u.str("userid"), "name", u.str("name"), "msg", "", "auction_amt", Store.money(offer), "date", now));
        }
        List<Rec> rows = new ArrayList<>();
        if (live != null) {
            rows = Answer.pick(s.where("chit_bids", "auction_id", live.str("id")), BID_KEYS);
        }
        return Answer.ok(amount.equals("-1") ? "Success" : "Bid placed").with("name", g.str("name"), "amount", g.str("amount"),
                "data", rows);
    }

    /** The bids made in one of the caller's groups between "sdate" and "edate". */
    static Object history(Request q, Store s) {
        Rec u = s.auth(q);
        Rec g = myGroup(q, s, u);
        List<Rec> rows = new ArrayList<>();
        for (Rec b : s.where("chit_bids", "group_id", g.str("id"))) {
            if (b.str("date").compareTo(q.get("sdate")) >= 0 && (q.get("edate").isEmpty() || b.str("date").compareTo(q.get("edate")) <= 0)) {
                rows.add(b.pick(BID_KEYS));
            }
        }
        return (rows.isEmpty() ? Answer.fail("No bids in this auction") : Answer.ok("Success")).with("data", rows);
    }

    static Rec member(Store s, String groupId, String userid) {
        for (Rec m : s.where("chit_members", "group_id", groupId)) {
            if (m.str("userid").equals(userid)) {
                return m;
            }
        }
        return null;
    }

    static Rec myGroup(Request q, Store s, Rec u) {
        Rec g = s.find("chit_groups", "id", q.need("group_id", "Group"));
        if (g == null || member(s, g.str("id"), u.str("userid")) == null) {
            throw new Answer.Failure("You are not a member of this group");
        }
        return g;
    }
}
