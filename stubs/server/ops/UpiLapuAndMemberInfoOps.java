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
 * UPI payment status (UpiPaymentFragment), the LAPU network list and transaction report
 * (LapTransactionReport), the hotel commission request (AepsurlActiivty's popup, also
 * HotelReportActivity's) and the member name/mobile changes (memberinfo.MemberInfoFragment2).
 */
public class UpiLapuAndMemberInfoOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("upi_status", UpiLapuAndMemberInfoOps::upiStatus);
        ops.add("Lapu_Networks", UpiLapuAndMemberInfoOps::lapuNetworks);
        ops.add("Lapu_Transactions", UpiLapuAndMemberInfoOps::lapuTransactions);
        ops.add("HotelsCommissionRequest", UpiLapuAndMemberInfoOps::hotelCommissionRequest);
        ops.add("MemberInfoMobileChange", UpiLapuAndMemberInfoOps::mobileChange);
        ops.add("MemberInfoNameChange", UpiLapuAndMemberInfoOps::nameChange);
    }

    /**
     * A payment into the member's UPI QR, found by its bank reference (table upi_payments): a
     * successful payment not yet credited is credited to the wallet once; a later check says it
     * already was. A pending, failed or unknown payment is refused. The screen reads
     * "Stock_Msg" and "Message" (both present on "1"; "Message" on a refusal).
     */
    static Object upiStatus(Request q, Store s) {
        Rec u = s.auth(q);
        String rrn = q.need("rrn", "Reference number");
        Rec p = null;
        for (Rec r : s.where("upi_payments", "rrn", rrn)) {
            if (r.str("userid").equals(u.str("userid"))) {
                p = r;
            }
        }
        if (p == null) {
            return refusal("No payment found for reference " + rrn);
        }
        if (p.str("status").equals("PENDING")) {
            return refusal("Payment " + rrn + " is pending with the bank. Check again later");
        }
        if (!p.str("status").equals("SUCCESS")) {
            return refusal("Payment " + rrn + " failed at the bank");
        }
        if (p.str("credited").equals("1")) {
            return Answer.ok("Success").with("Stock_Msg", "",
                    "Message", "Payment " + rrn + " was already credited on " + p.str("credited_on"));
        }
        BigDecimal amount = Store.num(p.str("amount"));
        Rec e = s.post(u.str("userid"), "wallet", amount, s.newTxnId(), "UPI payment " + rrn + " from " + p.str("payer"));
        p.with("credited", "1", "credited_on", Store.now());
        return Answer.ok("Success").with("Stock_Msg", "Rs " + Store.money(amount)
                + " received from " + p.str("payer") + " added to your wallet. Balance Rs " + e.str("closing"), "Message", "");
    }

    static Rec refusal(String message) {
        return Answer.fail(message).with("Message", message, "Stock_Msg", "");
    }

    /** The networks LAPU numbers are held on: {"operator":[{network, code, max_margin, min_margin, otf}]}. */
    static Object lapuNetworks(Request q, Store s) {
        s.auth(q);
        return Answer.ok("Success").with("operator",
                Answer.pick(s.table("lapu_networks"), "network", "code", "max_margin", "min_margin", "otf"));
    }

    /**
     * LAPU transactions of the member ("re_type" Own), of its downline (Star) or both (blank),
     * newest first, narrowed by user_id, account, tnx_id, networkk (network code), lapu_number,
     * status and the date range; "totalamount" sums the successful ones.
     */
    static Object lapuTransactions(Request q, Store s) {
        Rec u = s.auth(q);
        String me = u.str("userid");
        String scope = q.get("re_type");
        List<Rec> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Rec r : Store.between(s.table("lapu_transactions"), "date", q.get("fromdate"), q.get("todate"))) {
            String owner = r.str("userid");
            boolean own = owner.equals(me);
            boolean below = s.isBelow(owner, me);
            if (!(scope.equalsIgnoreCase("Own") ? own : scope.equalsIgnoreCase("Star") ? below : own || below)
                    || !matches(q, "user_id", owner) || !matches(q, "account", r.str("account"))
                    || !matches(q, "tnx_id", r.str("txn_id")) || !matches(q, "networkk", r.str("network_code"))
                    || !matches(q, "lapu_number", r.str("lapu_number"))
                    || (q.has("status") && !q.get("status").equalsIgnoreCase(r.str("status")))) {
                continue;
            }
            rows.add(r);
            if (r.str("status").equalsIgnoreCase("Success")) {
                total = total.add(Store.num(r.str("amount")));
            }
        }
        rows.sort((a, b) -> b.str("date").compareTo(a.str("date")));
        return Answer.list(Answer.pick(rows, "date", "txn_id", "userid", "lapu_number", "network", "account", "amount", "status"))
                .with("totalamount", Store.money(total));
    }

    /** True when the filter field is blank or equals the value. */
    static boolean matches(Request q, String field, String value) {
        return !q.has(field) || q.get(field).equals(value);
    }

    /**
     * A member asks commission for a hotel booking (table hotel_commissions, keys the commission
     * report reads: booking_id, amount, reg_date, status "Pending"); one request per booking.
     */
    static Object hotelCommissionRequest(Request q, Store s) {
        Rec u = s.auth(q);
        String booking = q.need("bookingid", "Booking ID");
        BigDecimal amount = q.amount("amount");
        String day = Store.day(q.need("date", "Date"));
        if (day == null) {
            return Answer.fail("Enter a valid date");
        }
        for (Rec r : s.where("hotel_commissions", "booking_id", booking)) {
            if (r.str("userid").equals(u.str("userid"))) {
                return Answer.fail("Commission already requested for booking " + booking);
            }
        }
        s.add("hotel_commissions", new Rec().with("userid", u.str("userid"), "booking_id", booking,
                "amount", Store.money(amount), "reg_date", day, "status", "Pending", "requested", Store.now()));
        return Answer.ok("Commission request for booking " + booking + " submitted");
    }

    /** The member a change names: the caller itself or a member below it. */
    static Rec changeTarget(Request q, Store s, Rec caller) {
        String id = q.need("updateuserid", "Member ID");
        Rec m = s.user(id);
        if (m == null || !(id.equals(caller.str("userid")) || s.isBelow(id, caller.str("userid")))) {
            throw new Answer.Failure("Member " + id + " is not in your network");
        }
        q.need("updatereason", "Reason");
        return m;
    }

    /** Records the change in table member_changes, the rows of the member's change history. */
    static void logChange(Request q, Store s, Rec caller, Rec m, String parameter, String oldValue, String newValue) {
        s.add("member_changes", new Rec().with("userid", m.str("userid"), "date", Store.now(), "parameter", parameter,
                "oldvalue", oldValue, "newvalue", newValue, "reason", q.get("updatereason"), "changed_by", caller.str("userid")));
    }

    static Object mobileChange(Request q, Store s) {
        Rec u = s.auth(q);
        Rec m = changeTarget(q, s, u);
        String mobile = q.need("updatemobile", "Mobile number");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return Answer.fail("Enter a valid 10 digit mobile number");
        }
        Rec holder = s.find("users", "mobile", mobile);
        if (holder != null && holder != m) {
            return Answer.fail("Mobile number " + mobile + " is already registered");
        }
        logChange(q, s, u, m, "Mobile", m.str("mobile"), mobile);
        m.put("mobile", mobile);
        return Answer.ok("Mobile number of " + m.str("userid") + " updated");
    }

    static Object nameChange(Request q, Store s) {
        Rec u = s.auth(q);
        Rec m = changeTarget(q, s, u);
        String name = q.need("updatename", "Name");
        logChange(q, s, u, m, "Name", m.str("name"), name);
        m.put("name", name);
        return Answer.ok("Name of " + m.str("userid") + " updated");
    }
}
