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
 * A retailer's saved customers (CustomerSearch, MyCustomerActivity) and the numbers saved under
 * each (CustomerSearchSubdata, MySubCustomer). Customers (table "customers"): id, userid (the
 * member who saved them), mobile, name, hint, provider_key, status, date. Numbers (table
 * "customer_data"): id, cust_id, userid, account, zone, service (the operator's name),
 * provider_key, hint, status, date. A customer's own mobile is also its first number.
 */
public class CustomerOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("mycustomers", CustomerOps::customers);
        ops.add("mycustomers_data", CustomerOps::numbers);
        ops.add("add_customer", CustomerOps::addCustomer);
        ops.add("add_customers_data", CustomerOps::addNumber);
    }

    static final String[] CUSTOMER_KEYS = {"id", "userid", "mobile", "name", "hint", "provider_key", "status", "date"};
    static final String[] NUMBER_KEYS = {"id", "cust_id", "account", "zone", "service", "provider_key", "hint", "status", "date"};

    /** The caller's customers, newest first; Action "0" when there are none. */
    static Object customers(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec c : s.where("customers", "userid", u.str("userid"))) {
            rows.add(0, c.pick(CUSTOMER_KEYS));
        }
        return (rows.isEmpty() ? Answer.fail("No customers found") : Answer.ok("Success")).with("customer", rows);
    }

    /** The numbers saved under one of the caller's customers ("id"), newest first. */
    static Object numbers(Request q, Store s) {
        Rec u = s.auth(q);
        Rec c = customerOf(s, u, q.need("id", "Customer"));
        List<Rec> rows = new ArrayList<>();
        for (Rec n : s.where("customer_data", "cust_id", c.str("id"))) {
            rows.add(0, n.pick(NUMBER_KEYS));
        }
        return (rows.isEmpty() ? Answer.fail("No numbers found") : Answer.ok("Success")).with("customer_data", rows);
    }

    /**
     * Saves a customer: a name, a 10-digit mobile not saved yet by this member, and a known
     * operator ("mnetwork", its provider key) for the mobile, which becomes the first number.
     */
    static Object addCustomer(Request q, Store s) {
        Rec u = s.auth(q);
        String name = q.need("fname", "Customer name");
        String mobile = q.need("mobile", "Mobile number");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return Answer.fail("Enter a valid mobile number");
        }
        Rec operator = operator(s, q.need("mnetwork", "Operator"));
        for (Rec c : s.where("customers", "userid", u.str("userid"))) {
            if (c.str("mobile").equals(mobile)) {
                return Answer.fail("Customer " + mobile + " is already saved");
            }
        }
        Rec c = s.add("customers", new Rec().with("id", s.nextId("C"), "userid", u.str("userid"), "mobile", mobile,
                "name", name, "hint", q.get("hints"), "provider_key", operator.str("provider_key"), "status", "Active",
                "date", Store.now()));
        addNumberRow(s, u, c, mobile, operator, q.get("hints"));
        return Answer.ok("Customer " + name + " added").with("id", c.str("id"));
    }

    /** Saves one more number ("account") with its operator under one of the caller's customers. */
    static Object addNumber(Request q, Store s) {
        Rec u = s.auth(q);
        Rec c = customerOf(s, u, q.need("cust_id", "Customer"));
        String account = q.need("account", "Number");
        Rec operator = operator(s, q.need("mnetwork", "Operator"));
        for (Rec n : s.where("customer_data", "cust_id", c.str("id"))) {
            if (n.str("account").equals(account) && n.str("provider_key").equals(operator.str("provider_key"))) {
                return Answer.fail(account + " is already saved for " + operator.str("service_provider"));
            }
        }
        Rec n = addNumberRow(s, u, c, account, operator, q.get("hints"));
        return Answer.ok("Number " + account + " added").with("id", n.str("id"));
    }

    static Rec addNumberRow(Store s, Rec u, Rec c, String account, Rec operator, String hint) {
        return s.add("customer_data", new Rec().with("id", s.nextId("N"), "cust_id", c.str("id"), "userid", u.str("userid"),
                "account", account, "zone", u.str("zone"), "service", operator.str("service_provider"),
                "provider_key", operator.str("provider_key"), "hint", hint, "status", "Active", "date", Store.now()));
    }

    static Rec customerOf(Store s, Rec u, String id) {
        Rec c = s.find("customers", "id", id);
        if (c == null || !c.str("userid").equals(u.str("userid"))) {
            throw new Answer.Failure("Customer not found");
        }
        return c;
    }

    static Rec operator(Store s, String providerKey) {
        Rec o = s.find("operators", "provider_key", providerKey);
        if (o == null) {
            throw new Answer.Failure("Select a valid operator");
        }
        return o;
    }
}
