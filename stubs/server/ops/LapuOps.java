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
import java.util.List;

/**
 * LAPU numbers (LapActivity; its networks, Lapu_Networks, are in UpiLapuAndMemberInfoOps), holidays (the payment request tile)
 * and the operator list of the customer screens (mnetworkall). LAPU rows (table
 * "lapu_numbers"): id, userid, lapu_number, network (code), network_name, zone, otf, margin,
 * day_limit, status, date.
 */
public class LapuOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("Lapu_Details", LapuOps::numbers);
        ops.add("Add_LapuNumber", LapuOps::addNumber);
        ops.add("Holidays", LapuOps::holidays);
        ops.add("mnetworkall", LapuOps::operators);
    }

    static Object numbers(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec l : s.where("lapu_numbers", "userid", u.str("userid"))) {
            rows.add(0, l.pick("id", "userid", "lapu_number", "network", "network_name", "zone", "otf", "margin",
                    "day_limit", "status", "date"));
        }
        return (rows.isEmpty() ? Answer.fail("No data Found") : Answer.ok("Success")).with("lapu_details", rows);
    }

    /**
     * Registers a LAPU number: 10 digits, not registered yet, a known network, a margin within
     * the network's range, one of its OTF shares, a zone (ALL/TN/KL) and a day limit.
     */
    static Object addNumber(Request q, Store s) {
        Rec u = s.auth(q);
        String number = q.need("lapu_number", "LAPU number");
        if (!number.matches("[6-9][0-9]{9}")) {
            return Answer.fail("Enter a valid LAPU number");
        }
        if (s.find("lapu_numbers", "lapu_number", number) != null) {
            return Answer.fail("LAPU number " + number + " is already registered");
        }
        Rec net = s.find("lapu_networks", "code", q.need("network", "Network"));
        if (net == null) {
            return Answer.fail("Select a network");
        }
        BigDecimal margin = Store.num(q.need("margin", "Margin"));
        if (margin.compareTo(Store.num(net.str("min_margin"))) < 0 || margin.compareTo(Store.num(net.str("max_margin"))) > 0) {
            return Answer.fail("Margin must be between " + net.str("min_margin") + " and " + net.str("max_margin"));
        }
        if (!Arrays.asList(net.str("otf").split(",")).contains(q.get("otf"))) {
            return Answer.fail("Select an OTF share");
        }
        if (!Arrays.asList("ALL", "TN", "KL").contains(q.get("zone"))) {
            return Answer.fail("Select a zone");
        }
        q.amount("day_limit");
        s.add("lapu_numbers", new Rec().with("id", s.nextId(""), "userid", u.str("userid"), "lapu_number", number,
                "network", net.str("code"), "network_name", net.str("network"), "zone", q.get("zone"), "otf", q.get("otf"),
                "margin", q.get("margin"), "day_limit", q.get("day_limit"), "status", "Pending", "date", Store.now()));
        return Answer.ok("LAPU number " + number + " added. It is active once approved");
    }

    /** The holidays of the caller's zone and of every zone. */
    static Object holidays(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec h : s.table("holidays")) {
            if (h.str("zone").equals("ALL") || h.str("zone").equals(u.str("zone"))) {
                rows.add(h.pick("date", "description", "zone"));
            }
        }
        return Answer.list(rows);
    }

    /** Every operator (for the customer screens' operator picker). */
    static Object operators(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec o : s.table("operators")) {
            if (!o.str("service_type").equals("Connection")) {
                Rec r = o.pick("id", "service_provider", "service_type", "provider_key");
                r.put("image", q.url(o.str("image")));
                rows.add(r);
            }
        }
        return Answer.ok("Success").with("operator", rows);
    }
}
