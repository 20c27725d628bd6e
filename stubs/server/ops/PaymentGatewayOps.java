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
 * The history of the member's payment-gateway top-ups (table "pg_payments", filled by ComplaintAndPurchaseOps'
 * PG_Payment and PGPaymentCancel), for PaymentGatewayHistoryActivity.
 */
public class PaymentGatewayOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("PGPaymentReport", PaymentGatewayOps::report);
    }

    /** The caller's top-ups, newest first: date, txn_id, amount, pr_amount, status, error_msg. */
    static Object report(Request q, Store s) {
        Rec u = s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec p : s.where("pg_payments", "userid", u.str("userid"))) {
            rows.add(0, p.pick("date", "txn_id", "amount", "pr_amount", "status", "error_msg"));
        }
        return Answer.list(rows);
    }
}
