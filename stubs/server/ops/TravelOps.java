// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bus, flight, holiday package and hotel commission operations (Bus/, Flight/, Packages/,
 * hotelpackage/). Buses run daily (table buses); a bus booking (bus_bookings) is a transaction of
 * service type "bus" whose opid is the booking id. Flight fares (flight_fares) are quoted and
 * booked into flight_bookings, charged as transactions of service type "flight". Packages come
 * from packages, package_details, package_places and package_prices; bookings go to
 * package_bookings. Hotel commission requests live in hotel_commissions (UpiLapuAndMemberInfoOps adds them).
 */
public class TravelOps implements OpSet {

    private static final Gson GSON = new Gson();

    @Override
    public void register(Server ops) {
        ops.add("BusesSearch", TravelOps::busesSearch);
        ops.add("GetBusTicket", TravelOps::busTicket);
        ops.add("CancellationCharge", TravelOps::cancellationCharge);
        ops.add("CancelTicket", TravelOps::cancelTicket);
        ops.add("flight_FareRule", TravelOps::fareRule);
        ops.add("flight_FareQuote", TravelOps::fareQuote);
        ops.add("flight_hold", TravelOps::flightHold);
        ops.add("flight_Ticket", TravelOps::flightTicket);
        ops.add("flight_Cancel", TravelOps::flightCancel);
        ops.add("Package_Groups_Details", TravelOps::packageDetails);
        ops.add("Package_Booking_Details", TravelOps::packageBookable);
        ops.add("Package_Commissions_Details", TravelOps::packageCommissions);
        ops.add("DisplayCommissionStatus", TravelOps::commissionStatus);
        ops.add("Package_Request", TravelOps::packageRequest);
        ops.add("Package_Gen_image", TravelOps::packageImage);
        ops.add("Package_Whatsapp_Details", TravelOps::packageWhatsapp);
        ops.add("Package_Price_Details", TravelOps::packagePrices);
        ops.add("Calculate_Package_Price2", TravelOps::packagePrice);
        ops.add("Process_Package_Book", TravelOps::packageBook);
        ops.add("Hotels_Commission_Report", TravelOps::hotelReport);
    }

    // ---- common ----

    @SuppressWarnings("unchecked")
    static List<Rec> recs(Object v) {
        List<Rec> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(o instanceof Rec ? (Rec) o : new Rec((Map<String, ?>) o));
            }
        }
        return out;
    }

    /** A booking of the caller or of a member below the caller; refused otherwise. */
    static Rec ownBooking(Store s, Rec caller, String table, String key, String value, String what) {
        Rec b = value.isEmpty() ? null : s.find(table, key, value);
        if (b == null || !(b.str("userid").equals(caller.str("userid")) || s.isBelow(b.str("userid"), caller.str("userid")))) {
            throw new Answer.Failure(what + " not found");
        }
        return b;
    }

    static BigDecimal pct(BigDecimal amount, String percent) {
        return amount.multiply(Store.num(percent)).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
    }

    static String whole(BigDecimal a) {
        return a.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- bus ----

    /** Seats of the bus already sold on that day (passengers not cancelled). */
    static int seatsSold(Store s, String busId, String doj) {
        int sold = 0;
        for (Rec b : s.where("bus_bookings", "bus", busId)) {
            if (b.str("doj").equals(doj)) {
                for (Rec p : recs(b.get("passengers"))) {
                    if (!p.str("status").equals("Cancelled")) {
                        sold++;
                    }
                }
            }
        }
        return sold;
    }

    /**
     * The buses running from "from" to "to" (city names, any case) on "doj" (a day not in the
     * past), with the seats left that day.
     */
    static Object busesSearch(Request q, Store s) {
        s.auth(q);
        String from = q.need("from", "Source");
        String to = q.need("to", "Destination");
        String doj = Store.day(q.need("doj", "Journey date"));
        if (doj == null || doj.compareTo(Store.today()) < 0) {
            return Answer.fail("Choose a journey date from today on");
        }
        List<Rec> rows = new ArrayList<>();
        for (Rec b : s.table("buses")) {
            if (b.str("from").equalsIgnoreCase(from) && b.str("to").equalsIgnoreCase(to)) {
                int left = Integer.parseInt(b.str("seats")) - seatsSold(s, b.str("id"), doj);
                Rec r = b.pick("id", "busType", "travels", "fare", "droppingTime", "departureTime");
                r.with("availableSeats", String.valueOf(left), "estimation", b.str("estimation"),
                        "AC", b.str("AC"), "nonAC", b.str("nonAC"), "seater", b.str("seater"), "sleeper", b.str("sleeper"),
                        "cancellationPolicy", b.str("cancellationPolicy"),
                        "cancellationPolices", policiesText(b),
                        "boarding", b.get("boarding"), "dropping", b.get("dropping"));
                rows.add(r);
            }
        }
        if (rows.isEmpty()) {
            return Answer.fail("No buses found from " + from + " to " + to);
        }
        return Answer.list(rows);
    }

    /** The bus's cancellation policy as the JSON text of [{police, rate}] the screens parse. */
    static String policiesText(Rec bus) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Rec p : recs(bus.get("cancellationPolices"))) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("police", p.str("police"));
            m.put("rate", p.str("rate"));
            out.add(m);
        }
        return GSON.toJson(out);
    }

    /** The percentage kept on cancelling now: the policy for the hours left before departure. */
    static String cancellationRate(Rec bus, Rec booking) {
        double hoursLeft;
        try {
            Date departs = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(booking.str("doj") + " " + bus.str("departureTime"));
            hoursLeft = (departs.getTime() - System.currentTimeMillis()) / 3600000.0;
        } catch (ParseException e) {
            hoursLeft = 0;
        }
        String rate = "100";
        double best = -1;
        for (Rec p : recs(bus.get("cancellationPolices"))) {
            double h = Store.num(p.str("hours")).doubleValue();
            if (hoursLeft >= h && h > best) {
                best = h;
                rate = p.str("rate");
            }
        }
        return rate;
    }

    static Rec busOf(Store s, Rec booking) {
        Rec bus = s.find("buses", "id", booking.str("bus"));
        if (bus == null) {
            throw new Answer.Failure("Bus not found");
        }
        return bus;
    }

    static Rec busBooking(Request q, Store s, Rec caller) {
        return ownBooking(s, caller, "bus_bookings", "booking_id", q.need("booking_id", "Booking id"), "Booking");
    }

    /** One bus booking with its passengers still travelling. */
    static Object busTicket(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec b = busBooking(q, s, caller);
        Rec bus = busOf(s, b);
        BigDecimal total = BigDecimal.ZERO;
        List<Rec> passengers = new ArrayList<>();
        for (Rec p : recs(b.get("passengers"))) {
            if (!p.str("status").equals("Cancelled")) {
                passengers.add(p.pick("age", "sex", "passenger_name", "seat_name"));
                total = total.add(Store.num(p.str("fare")));
            }
        }
        String boarding = b.str("boarding");
        for (Rec p : recs(bus.get("boarding"))) {
            if (p.str("bpId").equals(b.str("boarding"))) {
                boarding = p.str("bpName") + " " + p.str("time");
            }
        }
        Rec data = new Rec().with("busType", bus.str("busType"), "doj", b.str("doj"), "travels", bus.str("travels"),
                "cancellationPolices", policiesText(bus), "route", bus.str("from") + " - " + bus.str("to"),
                "total_fare", Store.money(total), "contact", b.str("contact"), "departure", bus.str("departureTime"),
                "bording", boarding, "status", b.str("status"), "passenger_details", passengers);
        return Answer.ok("Success").with("data", data);
    }

    /** What cancelling each remaining seat would cost now: {"entry": one or a list of {key, value}}. */
    static Object cancellationCharge(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec b = busBooking(q, s, caller);
        Rec bus = busOf(s, b);
        String rate = cancellationRate(bus, b);
        List<Rec> entries = new ArrayList<>();
        for (Rec p : recs(b.get("passengers"))) {
            if (!p.str("status").equals("Cancelled")) {
                entries.add(new Rec().with("key", p.str("seat_name"), "value", Store.money(pct(Store.num(p.str("fare")), rate))));
            }
        }
        if (entries.isEmpty()) {
            return Answer.fail("This ticket is already cancelled");
        }
        Object entry = entries.size() == 1 ? entries.get(0) : entries;
        return Answer.ok("Success").with("data", new Rec().with("cancellationCharges", new Rec().with("entry", entry)));
    }

    /**
     * Cancels the seats named in "seat" (comma separated) and credits their fares less the
     * cancellation charge to the wallet; the booking's transaction turns "REFUND" when no seat is
     * left.
     */
    static Object cancelTicket(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec b = busBooking(q, s, caller);
        if (!q.get("txnid").equals(b.str("txn_id"))) {
            return Answer.fail("Transaction id does not match the booking");
        }
        Rec bus = busOf(s, b);
        String rate = cancellationRate(bus, b);
        List<String> seats = new ArrayList<>();
        for (String seat : q.need("seat", "Seat").split(",")) {
            seats.add(seat.trim());
        }
        List<Rec> passengers = recs(b.get("passengers"));
        List<Rec> cancel = new ArrayList<>();
        for (String seat : seats) {
            Rec found = null;
            for (Rec p : passengers) {
                if (p.str("seat_name").equals(seat) && !p.str("status").equals("Cancelled")) {
                    found = p;
                }
            }
            if (found == null) {
                return Answer.fail("Seat " + seat + " is not booked on this ticket");
            }
            cancel.add(found);
        }
        BigDecimal refund = BigDecimal.ZERO;
        for (Rec p : cancel) {
            BigDecimal fare = Store.num(p.str("fare"));
            refund = refund.add(fare.subtract(pct(fare, rate)));
            p.put("status", "Cancelled");
        }
        b.put("passengers", passengers);
        String refundId = s.newTxnId();
        if (refund.signum() > 0) {
            s.post(b.str("userid"), Store.WALLET, refund, refundId, "Bus cancellation " + b.str("booking_id"));
        }
        boolean left = false;
        for (Rec p : passengers) {
            left |= !p.str("status").equals("Cancelled");
        }
        if (!left) {
            b.put("status", "Cancelled");
            Rec txn = s.find("transactions", "txn_id", b.str("txn_id"));
            if (txn != null) {
                txn.with("status", "REFUND", "refund_txn_id", refundId);
            }
        }
        return Answer.ok("Ticket cancelled. Rs " + Store.money(refund) + " refunded to your wallet");
    }

    // ---- flight ----

    static Rec fare(Store s, String resultIndex) {
        Rec f = resultIndex.isEmpty() ? null : s.find("flight_fares", "resultIndex", resultIndex);
        if (f == null) {
            throw new Answer.Failure("This fare is no longer available");
        }
        return f;
    }

    static Rec airport(String code, String name, String city) {
        return new Rec().with("AirportCode", code, "AirportName", name, "CityCode", code, "CountryCode", "IN",
                "CountryName", "India", "CityName", city);
    }

    static List<Rec> segments(Rec fare, String tripIndicator) {
        List<Rec> out = new ArrayList<>();
        int n = 0;
        for (Rec g : recs(fare.get("segments"))) {
            out.add(new Rec().with("Duration", g.str("duration"), "CabinBaggage", g.str("cabinBaggage"),
                    "Baggage", g.str("baggage"), "TripIndicator", tripIndicator, "setSegmentIndicator", String.valueOf(++n),
                    "Airline", new Rec().with("AirlineCode", g.str("airlineCode"), "AirlineName", g.str("airlineName"),
                            "FlightNumber", g.str("flightNumber")),
                    "Origin", new Rec().with("Airport", airport(g.str("origin"), g.str("originName"), g.str("originCity")),
                            "DepTime", g.str("depTime")),
                    "Destination", new Rec().with("Airport", airport(g.str("destination"), g.str("destName"), g.str("destCity")),
                            "ArrTime", g.str("arrTime"))));
        }
        return out;
    }

    static String count(Rec fare, String paxType) {
        return paxType.equals("Adult") ? fare.str("adults") : paxType.equals("Child") ? fare.str("children") : fare.str("infants");
    }

    /** The fares asked for: "resultIndex", and "resultIndex5" on a return trip. */
    static List<Rec> fares(Request q, Store s) {
        List<Rec> out = new ArrayList<>();
        out.add(fare(s, q.get("resultIndex")));
        if (q.get("book_type").equals("Return")) {
            out.add(fare(s, q.get("resultIndex5")));
        }
        return out;
    }

    /** The fare rule of one fare: {"response":{"status_code":"RCS","FareRules":[{FareRuleDetail}]}}. */
    static Object fareRule(Request q, Store s) {
        s.auth(q);
        Rec f = s.find("flight_fares", "resultIndex", q.get("resultIndex"));
        if (f == null) {
            return Answer.fail("This fare is no longer available").with("response",
                    new Rec().with("status_code", "ERR", "desc", "This fare is no longer available"));
        }
        List<Rec> rules = new ArrayList<>();
        rules.add(new Rec().with("FareRuleDetail", f.str("fareRule")));
        return Answer.ok("Success").with("status_code", "RCS",
                "response", new Rec().with("status_code", "RCS", "FareRules", rules));
    }

    /**
     * The quote of the fares asked for: every flight leg (one list per fare) and, per passenger
     * type the search asked for, the count and the fare summed over the fares.
     */
    static Object fareQuote(Request q, Store s) {
        s.auth(q);
        List<Rec> fares;
        try {
            fares = fares(q, s);
        } catch (Answer.Failure e) {
            return Answer.fail(e.getMessage()).with("response", new Rec().with("status_code", "ERR", "desc", e.getMessage()));
        }
        List<List<Rec>> legs = new ArrayList<>();
        Map<String, Rec> breakdown = new LinkedHashMap<>();
        for (int i = 0; i < fares.size(); i++) {
            Rec f = fares.get(i);
            legs.add(segments(f, String.valueOf(i + 1)));
            for (Rec b : recs(f.get("fares"))) {
                String type = b.str("PassengerType");
                if (Store.num(count(f, type)).signum() <= 0) {
                    continue;
                }
                Rec row = breakdown.get(type);
                if (row == null) {
                    row = new Rec().with("Currency", "INR", "PassengerType", type, "PassengerCount", count(f, type),
                            "BaseFare", BigDecimal.ZERO, "Tax", BigDecimal.ZERO, "YQTax", BigDecimal.ZERO);
                    breakdown.put(type, row);
                }
                for (String k : new String[]{"BaseFare", "Tax", "YQTax"}) {
                    row.put(k, ((BigDecimal) row.get(k)).add(Store.num(b.str(k))));
                }
            }
        }
        Rec results = new Rec().with("Segments", legs, "FareBreakdown", new ArrayList<>(breakdown.values()));
        return Answer.ok("Success").with("status_code", "RCS",
                "response", new Rec().with("status_code", "RCS", "Results", results));
    }

    /** Price of the fares for the passengers given (each passenger's type fare, all taxes). */
    static BigDecimal[] price(List<Rec> fares, JsonArray seats) {
        BigDecimal base = BigDecimal.ZERO, tax = BigDecimal.ZERO, yq = BigDecimal.ZERO;
        for (Rec f : fares) {
            for (JsonElement e : seats) {
                String type = text(e.getAsJsonObject(), "PaxType");
                Rec match = null;
                for (Rec b : recs(f.get("fares"))) {
                    if (b.str("PassengerType").equals(type)) {
                        match = b;
                    }
                }
                if (match == null) {
                    throw new Answer.Failure("No " + type + " fare on this flight");
                }
                base = base.add(Store.num(match.str("BaseFare")));
                tax = tax.add(Store.num(match.str("Tax")));
                yq = yq.add(Store.num(match.str("YQTax")));
            }
        }
        return new BigDecimal[]{base, tax, yq};
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /**
     * Books the fares for the passengers in "seats" (JSON text): each needs a first and last name
     * and a date of birth, and the counts per type must be the ones quoted. The wallet is charged
     * the fares' total; the answer carries the booking's transaction id.
     */
    static Object flightHold(Request q, Store s) {
        Rec caller = s.auth(q);
        List<Rec> fares = fares(q, s);
        JsonArray seats;
        try {
            seats = new JsonParser().parse(q.need("seats", "Passenger details")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Answer.fail("Passenger details are not valid");
        }
        String mobile = q.need("mobile", "Mobile number");
        if (!mobile.matches("[0-9]{10}")) {
            return Answer.fail("Enter a valid mobile number");
        }
        q.need("email", "Email");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : seats) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "Fname").isEmpty() || text(p, "Lname").isEmpty() || text(p, "DOB").isEmpty()) {
                return Answer.fail("Enter the name and date of birth of every passenger");
            }
            String type = text(p, "PaxType");
            counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
        }
        Rec first = fares.get(0);
        for (String type : new String[]{"Adult", "Child", "Infant"}) {
            int want = Store.num(count(first, type)).intValue();
            if ((counts.containsKey(type) ? counts.get(type) : 0) != want) {
                return Answer.fail("Passenger details do not match the fare quote");
            }
        }
        BigDecimal[] p = price(fares, seats);
        BigDecimal total = p[0].add(p[1]).add(p[2]);
        List<Rec> firstSegs = recs(first.get("segments"));
        Rec dep = firstSegs.get(0), arr = firstSegs.get(firstSegs.size() - 1);
        String bookingId = s.nextId("FB");
        Rec txn = s.charge(caller, total, new Rec().with("service_type", "flight", "service", "Flight Booking",
                "op_code", q.get("op_code").isEmpty() ? "AIR" : q.get("op_code"), "opid", bookingId,
                "account", dep.str("origin") + " - " + arr.str("destination"), "category", "Booking",
                "des", "Flight Booking " + bookingId));
        List<Rec> passengers = new ArrayList<>();
        int n = 0;
        for (JsonElement e : seats) {
            JsonObject o = e.getAsJsonObject();
            n++;
            passengers.add(new Rec().with("Fname", text(o, "Fname"), "Lname", text(o, "Lname"), "Addr", text(o, "Addr"),
                    "DOB", text(o, "DOB"), "Title", text(o, "Title"), "PaxType", text(o, "PaxType"),
                    "TicketId", bookingId + "-" + n, "TicketNumber", "098" + bookingId.substring(2) + n));
        }
        List<String> indexes = new ArrayList<>();
        for (Rec f : fares) {
            indexes.add(f.str("resultIndex"));
        }
        s.add("flight_bookings", new Rec().with("booking_id", bookingId, "txn_id", txn.str("txn_id"),
                "userid", caller.str("userid"), "pnr", "PNR" + bookingId.substring(2), "fares", indexes,
                "origin", dep.str("origin"), "destination", arr.str("destination"), "airline", dep.str("airlineCode"),
                "base", Store.money(p[0]), "tax", Store.money(p[1]), "yq", Store.money(p[2]), "total", Store.money(total),
                "email", q.get("email"), "mobile", mobile, "status", "Ticketed", "date", Store.now(), "passengers", passengers));
        return Answer.ok("Flight booked. PNR PNR" + bookingId.substring(2)).with("txnid", txn.str("txn_id"));
    }

    static Rec flightBooking(Request q, Store s, Rec caller) {
        return ownBooking(s, caller, "flight_bookings", "txn_id", q.get("txn_id"), "Ticket");
    }

    /** The ticket of a flight booking, by its transaction id ("txn_id"). */
    static Object flightTicket(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec b;
        try {
            b = flightBooking(q, s, caller);
        } catch (Answer.Failure e) {
            return Answer.fail(e.getMessage()).with("status_code", e.getMessage(),
                    "response", new Rec().with("status_code", "ERR", "desc", e.getMessage()));
        }
        List<Rec> pax = new ArrayList<>();
        for (Rec p : recs(b.get("passengers"))) {
            pax.add(new Rec().with("Fname", p.str("Fname"), "Lname", p.str("Lname"), "Addr", p.str("Addr"), "DOB", p.str("DOB"),
                    "Ticket", new Rec().with("TicketId", p.str("TicketId"), "TicketNumber", p.str("TicketNumber"),
                            "IssueDate", Store.day(b.str("date")), "Status", b.str("status"))));
        }
        List<Rec> rules = new ArrayList<>();
        for (Object index : (List<?>) b.get("fares")) {
            Rec f = s.find("flight_fares", "resultIndex", String.valueOf(index));
            if (f != null) {
                List<Rec> segs = recs(f.get("segments"));
                rules.add(new Rec().with("Origin", segs.get(0).str("origin"), "Destination", segs.get(segs.size() - 1).str("destination"),
                        "Airline", segs.get(0).str("airlineCode"), "FareBasisCode", f.str("fareBasis"), "FareRuleDetail", f.str("fareRule")));
            }
        }
        Rec fare = new Rec().with("Currency", "INR", "BaseFare", b.str("base"), "Tax", b.str("tax"), "YQTax", b.str("yq"),
                "OtherCharges", "0.00", "PublishedFare", b.str("total"), "TotalBaggageCharges", "0.00",
                "TotalMealCharges", "0.00", "TotalSeatCharges", "0.00", "TotalSpecialServiceCharges", "0.00");
        Rec itinerary = new Rec().with("IssuancePcc", "", "TripIndicator", "1", "BookingId", b.str("booking_id"),
                "IsCouponAppilcable", "false", "PNR", b.str("pnr"), "IsDomestic", "true", "Source", "1",
                "Origin", b.str("origin"), "Destination", b.str("destination"), "AirlineCode", b.str("airline"),
                "ValidatingAirlineCode", b.str("airline"), "AirlineRemark", "", "IsLCC", "true", "NonRefundable", "false",
                "FareType", "PUB", "CreditNoteNo", "", "Fare", fare, "Passenger", pax, "FareRules", rules);
        return Answer.ok("Success").with("status_code", "RCS", "response", new Rec().with("status_code", "RCS",
                "OrderId", b.str("booking_id"), "TicketStatus", b.str("status"),
                "BookTicket", new Rec().with("FlightItinerary", itinerary)));
    }

    /** Records a request to cancel a flight booking, with the caller's remarks. */
    static Object flightCancel(Request q, Store s) {
        Rec caller = s.auth(q);
        Rec b = flightBooking(q, s, caller);
        String remarks = q.need("remarks", "Remarks");
        if (!b.str("status").equals("Ticketed")) {
            return Answer.fail("Cancellation already requested for this ticket");
        }
        b.put("status", "Cancellation Requested");
        s.add("flight_cancellations", new Rec().with("txn_id", b.str("txn_id"), "userid", caller.str("userid"),
                "remarks", remarks, "status", "Pending", "date", Store.now()));
        return Answer.ok("Cancellation request submitted for PNR " + b.str("pnr"));
    }

    // ---- holiday packages ----

    static Rec pkg(Store s, String id) {
        Rec p = id.isEmpty() ? null : s.find("packages", "id", id);
        if (p == null) {
            throw new Answer.Failure("Package not found");
        }
        return p;
    }

    /** Rows grouped by one key: [{"<value>":[{details, default_status, sub_details}]}]. */
    static List<Rec> grouped(List<Rec> rows, String key) {
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec r : rows) {
            if (!groups.containsKey(r.str(key))) {
                groups.put(r.str(key), new ArrayList<Rec>());
            }
            groups.get(r.str(key)).add(r.pick("details", "default_status", "sub_details"));
        }
        List<Rec> out = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : groups.entrySet()) {
            out.add(new Rec().with(e.getKey(), e.getValue()));
        }
        return out;
    }

    static List<Rec> activePrices(Store s, String pkgId) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : s.where("package_prices", "pkg_id", pkgId)) {
            if (r.str("status").equals("Active")) {
                out.add(r);
            }
        }
        return out;
    }

    static final String[] PACKAGE_KEYS = {"pkg_name", "nights", "days", "locations", "offer", "act_price", "overview",
            "list_image", "image", "image2", "image3", "off_price", "guide", "flights", "highlights", "meals", "cruise",
            "sightseeing", "hotels", "visa"};

    /** A package with its detail groups, places covered and departure airports. */
    static Object packageDetails(Request q, Store s) {
        s.auth(q);
        Rec p = pkg(s, q.get("package_id"));
        List<Rec> packages = new ArrayList<>();
        packages.add(p.pick(PACKAGE_KEYS));
        List<Rec> airports = new ArrayList<>();
        for (Rec r : activePrices(s, p.str("id"))) {
            airports.add(r.pick("id", "air", "airport"));
        }
        return Answer.ok("Success").with("packages", packages,
                "package_details", grouped(s.where("package_details", "pkg_id", p.str("id")), "group"),
                "Places_Covered", grouped(s.where("package_places", "pkg_id", p.str("id")), "place"),
                "airports", airports);
    }

    /** "2" when the package can be booked today (active, with a price row open for booking). */
    static Object packageBookable(Request q, Store s) {
        s.auth(q);
        Rec p = pkg(s, q.get("package_id"));
        if (p.str("status").equals("Active")) {
            for (Rec r : activePrices(s, p.str("id"))) {
                if (Store.between(Store.today(), r.str("booking_from"), r.str("booking_to"))) {
                    return new Rec().with("Action", "2", "message", "Proceed to booking");
                }
            }
        }
        return Answer.fail("This package is not open for booking");
    }

    /** The member's display-commission setting for a package ("Active" unless turned off). */
    static String displayStatus(Store s, String userid, String pkgId) {
        for (Rec r : s.where("package_commission_status", "userid", userid)) {
            if (r.str("pkg_id").equals(pkgId)) {
                return r.str("status");
            }
        }
        return "Active";
    }

    /**
     * The member's commission on the package, for one to four tickets at the twin-sharing price
     * of the first departure; none while the member has turned the display off.
     */
    static Object packageCommissions(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("package_id"));
        List<Rec> rows = new ArrayList<>();
        List<Rec> prices = activePrices(s, p.str("id"));
        if (displayStatus(s, u.str("userid"), p.str("id")).equals("Active") && !prices.isEmpty()) {
            BigDecimal cost = Store.num(prices.get(0).str("douple"));
            BigDecimal margin = pct(cost, p.str("commission"));
            for (int t = 1; t <= 4; t++) {
                BigDecimal n = new BigDecimal(t);
                rows.add(new Rec().with("ticket", String.valueOf(t), "pkg_cost", Store.money(cost),
                        "totcost", Store.money(cost.multiply(n)), "margin", Store.money(margin),
                        "totmargin", Store.money(margin.multiply(n))));
            }
        }
        return Answer.list(rows);
    }

    /** Turns the display of the member's package commission on ("Active") or off ("Inactive"). */
    static Object commissionStatus(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("pkg_id"));
        String status = q.get("status");
        if (!status.equals("Active") && !status.equals("Inactive")) {
            return Answer.fail("Choose Active or Inactive");
        }
        Rec found = null;
        for (Rec r : s.where("package_commission_status", "userid", u.str("userid"))) {
            if (r.str("pkg_id").equals(p.str("id"))) {
                found = r;
            }
        }
        if (found == null) {
            s.add("package_commission_status", new Rec().with("userid", u.str("userid"), "pkg_id", p.str("id"), "status", status));
        } else {
            found.put("status", status);
        }
        return Answer.ok(status.equals("Active") ? "Display commission activated" : "Display commission deactivated");
    }

    static String mobile(Request q, String field) {
        String m = q.need(field, "Mobile number");
        if (!m.matches("[0-9]{10}")) {
            throw new Answer.Failure("Enter a valid 10 digit mobile number");
        }
        return m;
    }

    /** A customer's enquiry about a package (name, mobile, alternate number). */
    static Object packageRequest(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("pak_id"));
        String name = q.need("name", "Name");
        String mobile = mobile(q, "mobilenumber");
        s.add("package_requests", new Rec().with("userid", u.str("userid"), "pkg_id", p.str("id"), "name", name,
                "mobile", mobile, "altnumber", q.get("altnumber"), "date", Store.now(), "status", "Pending"));
        return Answer.ok("Your request for " + p.str("pkg_name") + " is registered. We will call " + name + " soon");
    }

    /** The package's picture, marked for the agent named, as a URL to download. */
    static Object packageImage(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("pak_id"));
        String name = q.need("name", "Name");
        String mobile = mobile(q, "mobile");
        Rec r = s.add("package_images", new Rec().with("userid", u.str("userid"), "pkg_id", p.str("id"), "name", name,
                "mobile", mobile, "date", Store.now()));
        return Answer.ok("Image ready").with("image", q.url("/images/packages/" + p.str("list_image") + "?for=" + r.str("id")));
    }

    /** Sends the package's details to a customer on WhatsApp (recorded). */
    static Object packageWhatsapp(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("pak_id"));
        String mobile = mobile(q, "mobile");
        String name = q.need("contact_name", "Contact name");
        s.add("package_whatsapp", new Rec().with("userid", u.str("userid"), "pkg_id", p.str("id"), "mobile", mobile,
                "contact_name", name, "contact_number", q.get("contact_number"), "date", Store.now()));
        return Answer.ok(p.str("pkg_name") + " details sent to " + mobile + " on WhatsApp");
    }

    static final String[] PRICE_KEYS = {"id", "pkg_id", "air", "airport", "booking_from", "booking_to", "triple", "douple",
            "single", "child", "adult", "act_adult", "child_wb", "act_child_wb", "child_wob", "act_child_wob",
            "display_order", "status", "display_status", "date"};

    /** The package's active price rows, one per departure airport. */
    static Object packagePrices(Request q, Store s) {
        s.auth(q);
        Rec p = pkg(s, q.get("pkg_id"));
        return Answer.ok("Success").with("price_list", Answer.pick(activePrices(s, p.str("id")), PRICE_KEYS));
    }

    /**
     * The price of the rows dcity[i] / adult[i] (Adult, ChildWB, ChildWOB, Infant) / member[i] /
     * sharing[i] (Triple, Double, Single for adults): per type the count and amount, the total,
     * 5% GST, the grand total, the advance (a quarter) and the full amount, both whole rupees.
     */
    static Rec quote(Request q, Store s, Rec p) {
        Map<String, BigDecimal[]> byType = new LinkedHashMap<>();
        for (String t : new String[]{"Adult", "ChildWB", "ChildWOB", "Infant"}) {
            byType.put(t, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
        }
        List<Rec> prices = activePrices(s, p.str("id"));
        int rows = 0;
        for (int i = 0; q.params.containsKey("member[" + i + "]"); i++, rows++) {
            Rec price = null;
            for (Rec r : prices) {
                if (r.str("airport").equals(q.get("dcity[" + i + "]"))) {
                    price = r;
                }
            }
            if (price == null) {
                throw new Answer.Failure("Choose the departure city of row " + (i + 1));
            }
            if (!Store.between(Store.today(), price.str("booking_from"), price.str("booking_to"))) {
                throw new Answer.Failure("Bookings from " + price.str("air") + " are closed");
            }
            String type = q.get("adult[" + i + "]");
            if (!byType.containsKey(type)) {
                throw new Answer.Failure("Choose the traveller type of row " + (i + 1));
            }
            BigDecimal members = Store.num(q.get("member[" + i + "]"));
            if (members.signum() <= 0 || members.scale() > 0) {
                throw new Answer.Failure("Enter the number of travellers of row " + (i + 1));
            }
            String unit;
            if (type.equals("Adult")) {
                String sharing = q.get("sharing[" + i + "]");
                unit = sharing.equals("Triple") ? "triple" : sharing.equals("Double") ? "douple" : sharing.equals("Single") ? "single" : "";
                if (unit.isEmpty()) {
                    throw new Answer.Failure("Choose the room sharing of row " + (i + 1));
                }
            } else {
                unit = type.equals("ChildWB") ? "child_wb" : type.equals("ChildWOB") ? "child_wob" : "child";
            }
            BigDecimal[] t = byType.get(type);
            t[0] = t[0].add(members);
            t[1] = t[1].add(Store.num(price.str(unit)).multiply(members));
        }
        if (rows == 0) {
            throw new Answer.Failure("Add at least one traveller");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal[] t : byType.values()) {
            total = total.add(t[1]);
        }
        BigDecimal gst = pct(total, "5");
        BigDecimal grand = total.add(gst);
        return new Rec().with("AdultCount", whole(byType.get("Adult")[0]), "AdultAmount", Store.money(byType.get("Adult")[1]),
                "Child_WBCount", whole(byType.get("ChildWB")[0]), "Child_WBAmount", Store.money(byType.get("ChildWB")[1]),
                "Child_WOBCount", whole(byType.get("ChildWOB")[0]), "Child_WOBAmount", Store.money(byType.get("ChildWOB")[1]),
                "infantCount", whole(byType.get("Infant")[0]), "infantAmount", Store.money(byType.get("Infant")[1]),
                "Total_amount", Store.money(total), "gst", Store.money(gst), "grand_total", Store.money(grand),
                "pay_advance", whole(grand.divide(new BigDecimal("4"), 2, RoundingMode.HALF_UP)), "pay_full_amount", whole(grand));
    }

    static Object packagePrice(Request q, Store s) {
        s.auth(q);
        Rec p = pkg(s, q.get("package_id").isEmpty() ? q.get("id") : q.get("package_id"));
        Rec answer = Answer.ok("Success");
        answer.putAll(quote(q, s, p));
        return answer;
    }

    /**
     * Books the package for the rows priced as in Calculate_Package_Price2: the payment
     * ("advance", "full", or "wish" with an "amount" between the advance and the full amount) is
     * charged to the wallet and the rest stays due on the booking.
     */
    static Object packageBook(Request q, Store s) {
        Rec u = s.auth(q);
        Rec p = pkg(s, q.get("pak_id"));
        Rec quote = quote(q, s, p);
        String name = q.need("customer_name", "Customer name");
        String mobile = mobile(q, "customer_mobile");
        BigDecimal advance = Store.num(quote.str("pay_advance"));
        BigDecimal full = Store.num(quote.str("pay_full_amount"));
        String method = q.get("payment_method");
        BigDecimal pay;
        if (method.equals("advance")) {
            pay = advance;
        } else if (method.equals("full")) {
            pay = full;
        } else if (method.equals("wish")) {
            pay = q.amount("amount");
            if (pay.compareTo(advance) < 0 || pay.compareTo(full) > 0) {
                return Answer.fail("Pay between Rs " + whole(advance) + " and Rs " + whole(full));
            }
        } else {
            return Answer.fail("Choose a payment method");
        }
        String bookingId = s.nextId("PB");
        Rec txn = s.charge(u, pay, new Rec().with("service_type", "holiday", "service", "Holiday Package",
                "op_code", "PKG", "opid", bookingId, "account", mobile, "account_name", name, "category", "Booking",
                "des", p.str("pkg_name") + " " + bookingId));
        s.add("package_bookings", new Rec(quote).with("booking_id", bookingId, "txn_id", txn.str("txn_id"),
                "userid", u.str("userid"), "pkg_id", p.str("id"), "customer_name", name, "customer_mobile", mobile,
                "payment_method", method, "paid", Store.money(pay), "balance", Store.money(full.subtract(pay)),
                "date", Store.now(), "status", "Booked"));
        return Answer.ok("Package booked. Booking id " + bookingId + ", balance due Rs " + whole(full.subtract(pay)));
    }

    // ---- hotel commission ----

    /** The caller's hotel commission requests, newest first. */
    static Object hotelReport(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec r : s.where("hotel_commissions", "userid", u.str("userid"))) {
            rows.add(0, r.pick("status", "booking_id", "amount", "reg_date"));
        }
        return Answer.list(rows);
    }
}
