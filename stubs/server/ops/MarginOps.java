// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Margin plans and variable charges (MarginSettingsActivity, MarginEditOption, VariableMargin,
 * VariableMarginUpdateActivity, CommissionActivity, the menu's margin tiles). A plan ("margins")
 * belongs to the member that made it (parent) and holds one rate per operator
 * ("margin_rates"); members on it (users.margin_id) earn those rates on their recharges. A
 * variable ("variables") holds amount slabs with their charges ("variable_slabs").
 */
public class MarginOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("user_margin_type", MarginOps::plans);
        ops.add("AddNewMargin", MarginOps::addPlan);
        ops.add("user_margin", MarginOps::rates);
        ops.add("commissions", MarginOps::myRates);
        ops.add("variable", MarginOps::variables);
        ops.add("VariableIDSelection", MarginOps::variables);
        ops.add("AddNewVariable", MarginOps::addVariable);
        ops.add("ViewVariableMargins", MarginOps::slabs);
        ops.add("variable_margins", MarginOps::slabsForEdit);
        ops.add("variable_margins_update", MarginOps::updateSlab);
    }

    /** The caller's plans, each with the number of members on it ("count"). */
    static Object plans(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec m : s.where("margins", "parent", u.str("userid"))) {
            Rec r = m.pick("id", "margin_name", "parent", "notes", "status");
            r.put("count", String.valueOf(s.where("users", "margin_id", m.str("id")).size()));
            rows.add(r);
        }
        int services = 0;
        for (Rec o : s.table("operators")) {
            services += o.str("service_type").equals("Connection") ? 0 : 1;
        }
        return Answer.list(rows).with("servicecount", String.valueOf(services));
    }

    /**
     * A new plan of the caller, its rates copied from the operators' standard margins; with a
     * "uid", the new name and notes of that plan of the caller.
     */
    static Object addPlan(Request q, Store s) {
        Rec u = s.auth(q);
        String name = q.need("margin_name", "Margin name");
        for (Rec m : s.where("margins", "parent", u.str("userid"))) {
            if (m.str("margin_name").equalsIgnoreCase(name) && !m.str("id").equals(q.get("uid"))) {
                return Answer.fail("A plan named " + name + " already exists");
            }
        }
        if (q.has("uid")) {
            own(s, u, "margins", q.get("uid"), "Margin plan").with("margin_name", name, "notes", q.get("notes"));
            return Answer.ok("Margin plan " + name + " updated");
        }
        Rec plan = s.add("margins", new Rec().with("id", s.nextId("M"), "margin_name", name, "parent", u.str("userid"),
                "notes", q.get("notes"), "status", "Active"));
        for (Rec o : s.table("operators")) {
            if (!o.str("service_type").equals("Connection")) {
                s.table("margin_rates").add(new Rec().with("margin_id", plan.str("id"), "provider_key", o.str("provider_key"),
                        "service_type", o.str("service_type"), "service_provider", o.str("service_provider"),
                        "margin", o.str("margin"), "margin_type", "PER", "maximum", "0", "type", "PER", "mstatus", "Active",
                        "m_margin", o.str("margin"), "ustatus", "Active", "variable_id", "", "m_variable_id", "", "billing", "Instant"));
            }
        }
        return Answer.ok("Margin plan " + name + " added");
    }

    static final String[] RATE_KEYS = {"margin", "mstatus", "margin_type", "maximum", "type", "provider_key",
            "service_type", "m_margin", "ustatus", "service_provider", "variable_id", "m_variable_id"};

    /** The rates of one of the caller's plans ("margin_id"). */
    static Object rates(Request q, Store s) {
        Rec u = s.auth(q);
        Rec plan = s.find("margins", "id", q.need("margin_id", "Margin plan"));
        if (plan == null || !plan.str("parent").equals(u.str("userid"))) {
            return Answer.fail("Margin plan not found");
        }
        return Answer.list(Answer.pick(s.where("margin_rates", "margin_id", plan.str("id")), RATE_KEYS));
    }

    /** The caller's own commission per operator: its plan's rates, else the operators' standard. */
    static Object myRates(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec o : s.table("operators")) {
            if (o.str("service_type").equals("Connection")) {
                continue;
            }
            Rec rate = rateOf(s, u, o.str("provider_key"));
            rows.add(new Rec().with("variable_id", rate != null ? rate.str("variable_id") : "",
                    "billing", rate != null ? rate.str("billing") : "Instant",
                    "service_type", o.str("service_type"), "service_provider", o.str("service_provider"),
                    "provider_key", o.str("provider_key"), "min_amt_user", o.str("min_amount"),
                    "max_amt_user", o.str("max_amount"), "type", rate != null ? rate.str("type") : "PER",
                    "margin", rate != null ? rate.str("margin") : o.str("margin"),
                    "margin_type", rate != null ? rate.str("margin_type") : "PER"));
        }
        return Answer.list(rows);
    }

    /** The member's rate for an operator from its margin plan; null when it has none. */
    public static Rec rateOf(Store s, Rec user, String providerKey) {
        if (user.str("margin_id").isEmpty()) {
            return null;
        }
        for (Rec r : s.where("margin_rates", "margin_id", user.str("margin_id"))) {
            if (r.str("provider_key").equals(providerKey)) {
                return r;
            }
        }
        return null;
    }

    static Object variables(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec v : s.where("variables", "parent", u.str("userid"))) {
            Rec r = v.pick("id", "variable_name", "parent", "notes", "status");
            r.put("count", String.valueOf(s.where("variable_slabs", "variable_id", v.str("id")).size()));
            rows.add(r);
        }
        return Answer.list(rows).with("variablecount", String.valueOf(rows.size()));
    }

    /** A new variable of the caller; with a "uid", the new name and notes of that variable of the caller. */
    static Object addVariable(Request q, Store s) {
        Rec u = s.auth(q);
        String name = q.need("variable_name", "Variable name");
        if (q.has("uid")) {
            own(s, u, "variables", q.get("uid"), "Variable").with("variable_name", name, "notes", q.get("notes"));
            return Answer.ok("Variable " + name + " updated");
        }
        s.add("variables", new Rec().with("id", s.nextId("V"), "variable_name", name, "parent", u.str("userid"),
                "notes", q.get("notes"), "status", "Active"));
        return Answer.ok("Variable " + name + " added");
    }

    static Rec variable(Request q, Store s, Rec u) {
        return own(s, u, "variables", q.need("variable_id", "Variable"), "Variable");
    }

    /** The caller's own plan or variable (table "margins" / "variables") with that id; an answer "0" when none. */
    static Rec own(Store s, Rec u, String table, String id, String what) {
        Rec r = s.find(table, "id", id);
        if (r == null || !r.str("parent").equals(u.str("userid"))) {
            throw new Answer.Failure(what + " not found");
        }
        return r;
    }

    /** The slabs of one of the caller's variables, or of one that a rate of the caller's plan uses. */
    static Object slabs(Request q, Store s) {
        Rec u = s.auth(q);
        boolean onPlan = false;
        if (!u.str("margin_id").isEmpty()) {
            for (Rec r : s.where("margin_rates", "margin_id", u.str("margin_id"))) {
                onPlan |= r.str("variable_id").equals(q.get("variable_id"));
            }
        }
        Rec v = onPlan ? s.find("variables", "id", q.get("variable_id")) : variable(q, s, u);
        return Answer.list(Answer.pick(s.where("variable_slabs", "variable_id", v.str("id")),
                "id", "min_amt", "max_amt", "type", "maximum", "charges"));
    }

    /** The slabs for editing: the rows under "message", with vstatus ("1" when active) and v_margin (the charge). */
    static Object slabsForEdit(Request q, Store s) {
        Rec u = s.auth(q);
        Rec v = variable(q, s, u);
        List<Rec> rows = new ArrayList<>();
        for (Rec r : s.where("variable_slabs", "variable_id", v.str("id"))) {
            Rec row = r.pick("id", "min_amt", "max_amt", "type", "maximum");
            row.put("vstatus", r.str("vstatus").equals("Active") ? "1" : "0");
            row.put("v_margin", r.str("charges"));
            rows.add(row);
        }
        return new Rec().with("Action", "1", "message", rows);
    }

    /** Sets the charge of one slab (matched by its amount range), or adds the slab. */
    static Object updateSlab(Request q, Store s) {
        Rec u = s.auth(q);
        Rec v = variable(q, s, u);
        String min = q.need("min_amt", "From amount");
        String max = q.need("max_amt", "To amount");
        if (Store.num(min).compareTo(Store.num(max)) > 0) {
            return Answer.fail("From amount is above the to amount");
        }
        String type = q.get("txntype").isEmpty() ? "PER" : q.get("txntype");
        if (!type.equals("PER") && !type.equals("TXN")) {
            return Answer.fail("Charge type must be PER or TXN");
        }
        Rec slab = null;
        for (Rec r : s.where("variable_slabs", "variable_id", v.str("id"))) {
            if (r.str("min_amt").equals(min) && r.str("max_amt").equals(max)) {
                slab = r;
            }
        }
        if (slab == null) {
            slab = s.add("variable_slabs", new Rec().with("variable_id", v.str("id"), "min_amt", min, "max_amt", max,
                    "vstatus", "Active"));
        }
        slab.with("type", type, "charges", q.need("charges", "Charges"), "maximum", q.get("maximum"));
        return Answer.ok("Charges updated");
    }
}
