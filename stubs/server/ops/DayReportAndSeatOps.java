// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The day reports of a member's network (DayCollectionNewActivity, DaySalesActivity,
 * DayRecharge), the UPI payment report (AepsReportActivity), the credit stock report
 * (CreditLimitReportActivity) and the bus seat map, seat block and booking (BusSeatSelectionNew,
 * BusBookingReview).
 *
 * Day reports read what the other operations record: stock moved to a member is the
 * "transfers" table (service TRANSFER / REVERSAL), collections are the member's "outstanding"
 * ledger entries of kind PAYMENT / REVERSAL, sales are the member's successful transactions.
 * UPI payments are table "upi_payments" (rrn, userid, payer, amount, status, date). Credit stock
 * limits granted are table "credit_limits" (userid, amount, description, date); credit stock
 * purchases and payments are the "outstanding" ledger entries of kind PURCHASE / PAYMENT that the
 * credit operations post. Bus bookings go into "bus_bookings" as the travel operations read them:
 * a seat block is a booking with status "Blocked" and becomes "Booked" when its fare is charged.
 */
public class DayReportAndSeatOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("day_collection", DayReportAndSeatOps::dayCollection);
        ops.add("day_sales", DayReportAndSeatOps::daySales);
        ops.add("day_recharge", DayReportAndSeatOps::dayRecharge);
        ops.add("UPI_Payment_History", DayReportAndSeatOps::upiHistory);
        ops.add("credit_limit_report", DayReportAndSeatOps::creditReport);
        ops.add("SeatLayout", DayReportAndSeatOps::seatLayout);
        ops.add("SeatBlock", DayReportAndSeatOps::seatBlock);
        ops.add("BookTicket", DayReportAndSeatOps::bookTicket);
    }

    // ---- day reports ----

    /** The day range asked: "date" (today when blank) to "todate" (the same day when blank). */
    static String[] range(Request q) {
        String from = q.get("date").isEmpty() ? Store.today() : Store.day(q.get("date"));
        String to = q.get("todate").isEmpty() ? from : Store.day(q.get("todate"));
        if (from == null || to == null) {
            throw new Answer.Failure("Enter a valid date");
        }
        return new String[]{from, to};
    }

    /** The caller's direct members, or the one member of its network named by "account". */
    static List<Rec> members(Request q, Store s, Rec caller) {
        List<Rec> out = new ArrayList<>();
        String account = q.get("account");
        if (account.isEmpty()) {
            out.addAll(s.children(caller.str("userid")));
        } else {
            out.add(ReportOps.subject(q, s, caller, "account"));
        }
        return out;
    }

    /** Stock moved to (TRANSFER) or back from (REVERSAL) the member between the days. */
    static BigDecimal stock(Store s, String userid, String service, String from, String to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec t : Store.between(s.where("transfers", "userid", userid), "request_date", from, to)) {
            if (t.str("service").equals(service) && t.str("status").equals("SUCCESS")) {
                sum = sum.add(Store.num(t.str("amount")));
            }
        }
        return sum;
    }

    /** The member's "outstanding" ledger entries of one kind between the days, as a positive sum. */
    static BigDecimal collected(Store s, String userid, String kind, String from, String to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec e : Store.between(s.where("ledger", "userid", userid), "date", from, to)) {
            if (e.str("account").equals(Store.OUTSTANDING) && e.str("kind").equals(kind)) {
                sum = sum.add(Store.num(e.str("amount")).abs());
            }
        }
        return sum;
    }

    /** The member's successful transactions between the days. */
    static List<Rec> sales(Store s, String userid, String from, String to) {
        List<Rec> out = new ArrayList<>();
        for (Rec t : s.transactions(userid, from, to)) {
            if (t.str("status").equals("SUCCESS")) {
                out.add(t);
            }
        }
        return out;
    }

    static BigDecimal sum(List<Rec> rows, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec r : rows) {
            sum = sum.add(Store.num(r.str(key)));
        }
        return sum;
    }

    /**
     * One day ("date") of each direct member: its balance now, the stock it got and returned,
     * the payments collected from it and reversed, and its sales; "total" adds them up with the
     * sales' commission and discount.
     */
    static Object dayCollection(Request q, Store s) {
        Rec caller = s.auth(q);
        String day = q.get("date").isEmpty() ? Store.today() : Store.day(q.get("date"));
        if (day == null) {
            return Answer.fail("Enter a valid date");
        }
        List<Rec> rows = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO, stock = BigDecimal.ZERO, back = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO, commission = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        for (Rec m : s.children(caller.str("userid"))) {
            String id = m.str("userid");
            List<Rec> sold = sales(s, id, day, day);
            BigDecimal b = s.balance(id);
            BigDecimal in = stock(s, id, "TRANSFER", day, day);
            BigDecimal out = stock(s, id, "REVERSAL", day, day);
            rows.add(new Rec().with("account", id, "name", m.str("name"), "mobile", m.str("mobile"),
                    "rolename", s.roleName(m.str("roleid")), "balance", b, "stock", in, "return2", out,
                    "payment", collected(s, id, "PAYMENT", day, day), "reversal", collected(s, id, "REVERSAL", day, day),
                    "sales", sum(sold, "amount")));
            balance = balance.add(b);
            stock = stock.add(in);
            back = back.add(out);
            amount = amount.add(sum(sold, "amount"));
            commission = commission.add(sum(sold, "commission"));
            discount = discount.add(sum(sold, "discount"));
        }
        List<Rec> total = new ArrayList<>();
        total.add(new Rec().with("totalcommission", commission, "totalbalance", balance, "totalstock", stock,
                "totalreturn", back, "totalamount", amount, "totaldiscount", discount));
        return Answer.list(rows).with("total", total);
    }

    /**
     * Between "date" and "todate", per direct member (or the member in "account"): the stock it
     * got (topup), the stock returned (reversal) and its sales; "total" adds them up.
     */
    static Object daySales(Request q, Store s) {
        Rec caller = s.auth(q);
        String[] r = range(q);
        List<Rec> rows = new ArrayList<>();
        BigDecimal topup = BigDecimal.ZERO, reversal = BigDecimal.ZERO, sales = BigDecimal.ZERO;
        for (Rec m : members(q, s, caller)) {
            String id = m.str("userid");
            BigDecimal in = stock(s, id, "TRANSFER", r[0], r[1]);
            BigDecimal out = stock(s, id, "REVERSAL", r[0], r[1]);
            BigDecimal sold = sum(sales(s, id, r[0], r[1]), "amount");
            rows.add(new Rec().with("userid", id, "name", m.str("name"), "mobile", m.str("mobile"),
                    "rolename", s.roleName(m.str("roleid")), "topup", in, "reversal", out, "sales", sold));
            topup = topup.add(in);
            reversal = reversal.add(out);
            sales = sales.add(sold);
        }
        if (rows.isEmpty()) {
            return Answer.fail("No members found");
        }
        List<Rec> total = new ArrayList<>();
        total.add(new Rec().with("Topup", topup, "Reversal", reversal, "Sales", sales));
        return Answer.list(rows).with("total", total);
    }

    /**
     * The caller's (or the member in "account"'s) successful recharges between "date" and
     * "todate", one row per service type and operator with amount, commission and discount
     * added up; "total" sums the rows.
     */
    static Object dayRecharge(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = ReportOps.subject(q, s, caller, "account");
        String[] r = range(q);
        Map<String, Rec> groups = new LinkedHashMap<>();
        for (Rec t : sales(s, who.str("userid"), r[0], r[1])) {
            String key = t.str("service_type") + "|" + t.str("op_code");
            Rec g = groups.get(key);
            if (g == null) {
                g = new Rec().with("amount", BigDecimal.ZERO, "commission", BigDecimal.ZERO, "discount", BigDecimal.ZERO,
                        "op_code", t.str("op_code"), "service", t.str("service"), "service_type", t.str("service_type"));
                groups.put(key, g);
            }
            for (String k : new String[]{"amount", "commission", "discount"}) {
                g.put(k, ((BigDecimal) g.get(k)).add(Store.num(t.str(k))));
            }
        }
        List<Rec> rows = new ArrayList<>(groups.values());
        if (rows.isEmpty()) {
            return Answer.fail("No recharges found");
        }
        List<Rec> total = new ArrayList<>();
        total.add(new Rec().with("Amount", sum(rows, "amount"), "Commission", sum(rows, "commission"),
                "Discount", sum(rows, "discount")));
        return Answer.list(rows).with("total", total);
    }

    // ---- UPI and credit reports ----

    /**
     * Payments into the UPI QR of the caller (or of "searchuserid") between "fromdate" and
     * "todate", newest first, narrowed by "Status" (ALL / SUCCESS / FAILURE) and "Txnid" (the
     * bank reference). The screen shows each row's keys as columns.
     */
    static Object upiHistory(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec who = ReportOps.subject(q, s, caller, "searchuserid");
        String status = q.get("Status");
        String rrn = q.get("Txnid");
        List<Rec> rows = new ArrayList<>();
        for (Rec p : Store.between(s.where("upi_payments", "userid", who.str("userid")), "date", q.get("fromdate"), q.get("todate"))) {
            boolean statusOk = ReportOps.blankOrAll(status) || p.str("status").equalsIgnoreCase(status)
                    || (status.equalsIgnoreCase("FAILURE") && p.str("status").equalsIgnoreCase("FAILED"));
            if (statusOk && (rrn.isEmpty() || p.str("rrn").contains(rrn))) {
                rows.add(0, new Rec().with("Date", p.str("date"), "Reference", p.str("rrn"), "Payer", p.str("payer"),
                        "Amount", Store.money(Store.num(p.str("amount"))), "Status", p.str("status")));
            }
        }
        return (rows.isEmpty() ? Answer.fail("No data found") : Answer.ok("Success")).with("data", rows);
    }

    /**
     * The caller's credit stock between "fromdate" and "todate", newest first: LIMIT rows (limits
     * granted), PURCHASE and PAYMENT rows; "servicetype" picks one kind and "txnid" one
     * transaction. "sum" is an array of one {credit, debit, total}.
     */
    static Object creditReport(Request q, Store s) {
        Rec caller = s.auth(q);
        String id = caller.str("userid");
        String kind = q.get("servicetype");
        List<Rec> rows = new ArrayList<>();
        for (Rec l : Store.between(s.where("credit_limits", "userid", id), "date", q.get("fromdate"), q.get("todate"))) {
            rows.add(new Rec().with("balance", l.str("amount"), "txn_id", l.str("id"), "credit", l.str("amount"),
                    "debit", "0.00", "date", l.str("date"), "description", l.str("description"), "type", "LIMIT",
                    "userid", id));
        }
        for (Rec e : Store.between(s.where("ledger", "userid", id), "date", q.get("fromdate"), q.get("todate"))) {
            String k = e.str("kind");
            if (e.str("account").equals(Store.OUTSTANDING) && (k.equals("PURCHASE") || k.equals("PAYMENT"))) {
                BigDecimal a = Store.num(e.str("amount"));
                rows.add(new Rec().with("balance", e.str("closing"), "txn_id", e.str("txn_id"),
                        "credit", a.signum() > 0 ? a : BigDecimal.ZERO, "debit", a.signum() < 0 ? a.negate() : BigDecimal.ZERO,
                        "date", e.str("date"), "description", e.str("description"), "type", k, "userid", id));
            }
        }
        rows.removeIf(r -> !ReportOps.blankOrAll(kind) && !r.str("type").equalsIgnoreCase(kind));
        rows.removeIf(r -> !UpiLapuAndMemberInfoOps.matches(q, "txnid", r.str("txn_id")));
        rows.sort((a, b) -> b.str("date").compareTo(a.str("date")));
        List<Rec> sum = new ArrayList<>();
        sum.add(new Rec().with("credit", sum(rows, "credit"), "debit", sum(rows, "debit"),
                "total", sum(rows, "credit").subtract(sum(rows, "debit"))));
        return (rows.isEmpty() ? Answer.fail("No data found") : Answer.ok("Success")).with("data", rows, "sum", sum);
    }

    // ---- bus seats ----

    static Rec bus(Store s, String id) {
        Rec b = id.isEmpty() ? null : s.find("buses", "id", id);
        if (b == null) {
            throw new Answer.Failure("Bus not found");
        }
        return b;
    }

    /** The seat names of the bus: L1.. and U1.. (lower and upper berths) for a sleeper, S1.. else. */
    static List<String> seatNames(Rec bus) {
        List<String> out = new ArrayList<>();
        int n = Integer.parseInt(bus.str("seats"));
        boolean sleeper = bus.str("sleeper").equals("true");
        for (int i = 0; i < n; i++) {
            out.add(sleeper ? (i < (n + 1) / 2 ? "L" + (i + 1) : "U" + (i + 1 - (n + 1) / 2)) : "S" + (i + 1));
        }
        return out;
    }

    /** Seats held on the bus on a day by bookings that are blocked or booked, and not cancelled. */
    static List<String> taken(Store s, String busId, String doj) {
        List<String> out = new ArrayList<>();
        for (Rec b : s.where("bus_bookings", "bus", busId)) {
            if ((doj == null || b.str("doj").equals(doj)) && (doj != null || b.str("doj").compareTo(Store.today()) >= 0)
                    && !b.str("status").equals("Cancelled")) {
                for (Rec p : TravelOps.recs(b.get("passengers"))) {
                    if (!p.str("status").equals("Cancelled")) {
                        out.add(p.str("seat_name"));
                    }
                }
            }
        }
        return out;
    }

    /**
     * The seat map of bus "id": a sleeper has its berths (length 2) on a lower (zIndex 0) and an
     * upper (zIndex 1) deck in 2+1 rows, a seater its seats in 2+2 rows; every seat costs the bus
     * fare. The call carries no journey date, so a seat counts as taken when it is held on this
     * bus for any journey from today on. Women-only seats are none.
     */
    static Object seatLayout(Request q, Store s) {
        s.auth(q);
        Rec bus = bus(s, q.need("id", "Trip"));
        boolean sleeper = bus.str("sleeper").equals("true");
        List<String> taken = taken(s, bus.str("id"), null);
        int[] columns = sleeper ? new int[]{0, 1, 3} : new int[]{0, 1, 3, 4};
        List<Rec> rows = new ArrayList<>();
        int index = 0;
        String deck = "";
        for (String name : seatNames(bus)) {
            if (!name.substring(0, 1).equals(deck)) {
                deck = name.substring(0, 1);
                index = 0;
            }
            int row = index / columns.length * (sleeper ? 2 : 1);
            int column = columns[index % columns.length];
            index++;
            String fare = bus.str("fare");
            rows.add(new Rec().with("name", name, "fare", fare, "baseFare", fare,
                    "available", String.valueOf(!taken.contains(name)), "zIndex", name.startsWith("U") ? "1" : "0",
                    "row", String.valueOf(row), "column", String.valueOf(column), "length", sleeper ? "2" : "1",
                    "width", "1", "ladiesSeat", "false", "malesSeat", "false", "markupFareAbsolute", "0",
                    "markupFarePercentage", "0", "operatorServiceChargeAbsolute", "0", "operatorServiceChargePercent", "0",
                    "serviceTaxAbsolute", "0", "serviceTaxPercentage", "0"));
        }
        return Answer.list(rows);
    }

    /**
     * Holds the seats in "seats" (the JSON text of [{seatname, passengertitle, passengername,
     * passengerage}]) on bus "id" for "doj" between boarding point "bpid" and dropping point
     * "dpid": a booking with status "Blocked" and a transaction id for the booking step.
     * "charged_amount" must be the seats' fare.
     */
    static Object seatBlock(Request q, Store s) {
        Rec u = s.auth(q);
        Rec bus = bus(s, q.need("id", "Trip"));
        String doj = Store.day(q.need("doj", "Journey date"));
        if (doj == null || doj.compareTo(Store.today()) < 0) {
            return Answer.fail("Choose a journey date from today on");
        }
        String bp = q.need("bpid", "Boarding point");
        String dp = q.need("dpid", "Dropping point");
        if (!hasPoint(bus, "boarding", bp) || !hasPoint(bus, "dropping", dp)) {
            return Answer.fail("Select a boarding and a dropping point of this bus");
        }
        String mobile = q.need("mobile", "Mobile number");
        JsonArray seats;
        try {
            JsonElement e = new JsonParser().parse(q.need("seats", "Seats"));
            seats = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return Answer.fail("Select your seats");
        }
        if (seats.size() == 0) {
            return Answer.fail("Select your seats");
        }
        List<String> names = seatNames(bus);
        List<String> taken = taken(s, bus.str("id"), doj);
        List<Rec> passengers = new ArrayList<>();
        BigDecimal fare = Store.num(bus.str("fare"));
        for (JsonElement e : seats) {
            JsonObject o = e.getAsJsonObject();
            String seat = text(o, "seatname");
            String name = text(o, "passengername");
            String age = text(o, "passengerage");
            if (!names.contains(seat)) {
                return Answer.fail("Seat " + seat + " is not on this bus");
            }
            if (taken.contains(seat)) {
                return Answer.fail("Seat " + seat + " is no longer available");
            }
            if (name.isEmpty() || Store.num(age).signum() <= 0) {
                return Answer.fail("Enter the name and age of the passenger on seat " + seat);
            }
            taken.add(seat);
            String sex = text(o, "passengertitle");
            passengers.add(new Rec().with("seat_name", seat, "passenger_name", name, "age", age,
                    "sex", sex.toUpperCase().startsWith("F") ? "F" : "M", "fare", Store.money(fare), "status", "Booked"));
        }
        BigDecimal total = fare.multiply(new BigDecimal(passengers.size()));
        if (Store.num(q.get("charged_amount")).compareTo(total) != 0) {
            return Answer.fail("The fare for these seats is Rs " + Store.money(total));
        }
        String bookingId = s.nextId("BB");
        String txnId = s.newTxnId();
        s.add("bus_bookings", new Rec().with("booking_id", bookingId, "txn_id", txnId, "userid", u.str("userid"),
                "bus", bus.str("id"), "doj", doj, "contact", mobile, "email", q.get("email"), "boarding", bp,
                "dropping", dp, "status", "Blocked", "date", Store.now(), "fare", Store.money(total),
                "passengers", passengers));
        return Answer.ok("Seats blocked").with("txnid", txnId, "data", new Rec().with("booking_id", bookingId,
                "booking_status", "Blocked", "dynamic_fare", Store.money(total), "ticket_template", ""));
    }

    static boolean hasPoint(Rec bus, String list, String id) {
        for (Rec p : TravelOps.recs(bus.get(list))) {
            if (p.str("bpId").equals(id)) {
                return true;
            }
        }
        return false;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    /**
     * Books a blocked booking ("booking_id", with its "txnid"): charges its fare to the wallet as a
     * "bus" transaction under that transaction id (opid = the booking id) and marks it "Booked".
     */
    static Object bookTicket(Request q, Store s) {
        Rec u = s.auth(q);
        Rec b = TravelOps.ownBooking(s, u, "bus_bookings", "booking_id", q.need("booking_id", "Booking id"), "Booking");
        if (!b.str("status").equals("Blocked")) {
            return Answer.fail("This booking is already " + b.str("status").toLowerCase());
        }
        if (!q.get("txnid").equals(b.str("txn_id"))) {
            return Answer.fail("Transaction id does not match the booking");
        }
        Rec bus = bus(s, b.str("bus"));
        BigDecimal fare = Store.num(b.str("fare"));
        BigDecimal opening = s.balance(u.str("userid"));
        s.debit(u.str("userid"), fare, b.str("txn_id"), "Bus ticket " + b.str("booking_id"));
        s.charge(u, BigDecimal.ZERO, new Rec().with("txn_id", b.str("txn_id"), "amount", Store.money(fare),
                "charged_amt", Store.money(fare), "opening_bal", Store.money(opening), "discount", "0.00",
                "balance", Store.money(s.balance(u.str("userid"))), "service_type", "bus", "service", "Bus Booking",
                "op_code", q.get("op_code"), "opid", b.str("booking_id"), "account", b.str("contact"),
                "category", "Bus", "des", bus.str("travels") + " " + bus.str("from") + " - " + bus.str("to") + " " + b.str("doj")));
        b.put("status", "Booked");
        return Answer.ok("Ticket booked. Booking id " + b.str("booking_id"));
    }
}
