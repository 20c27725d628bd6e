// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nepal remittance: the remitter search and its receivers (IMTBeneficiaryDetails) and adding a
 * receiver (BeneficiaryAddFragment). Remitters (table "nepal_remitters"): id, mobile, name,
 * kycid, documents (comma separated), date. Receivers (table "nepal_beneficiaries"): id,
 * remitter_id, name, account, bank, branchid, address, mode (Cash/Account), status
 * (Pending until its OTP is confirmed, then Active), last_success_date, last_success_name,
 * last_success_imps, date. Branches (table "nepal_branches"): branchid, branch_name, address,
 * bank_name, is_down. Adding and deleting a receiver are confirmed with an OTP.
 */
public class NepalOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("nepal_bank_details", NepalOps::branches);
        ops.add("Nepal_Search", NepalOps::search);
        ops.add("Nepal_AddBene", NepalOps::addReceiver);
        ops.add("Nepal_AddBeneOTP", NepalOps::addReceiverOtp);
        ops.add("Nepal_BeneResendOTP", NepalOps::resendOtp);
        ops.add("Nepal_DelBene", NepalOps::deleteReceiver);
        ops.add("Nepal_DelBeneOTP", NepalOps::deleteReceiverOtp);
    }

    static final String[] RECEIVER_KEYS = {"id", "name", "account", "bank", "status", "last_success_date",
            "last_success_name", "last_success_imps", "mode"};

    static Object branches(Request q, Store s) {
        s.auth(q);
        return Answer.list(Answer.pick(s.table("nepal_branches"), "branchid", "branch_name", "address", "bank_name", "is_down"));
    }

    /**
     * The remitter with mobile "mobileno": Action "1", statuscode "TXN", its details, documents
     * and active receivers; Action "0" with empty details when the number is not registered.
     */
    static Object search(Request q, Store s) {
        s.auth(q);
        String mobile = q.need("mobileno", "Mobile number");
        Rec r = s.find("nepal_remitters", "mobile", mobile);
        if (r == null) {
            return Answer.fail("Remitter " + mobile + " is not registered").with("statuscode", "RNF", "cust_id", "",
                    "cmobile", mobile, "user_name", "", "kycid", "", "document_list", new ArrayList<String>(),
                    "beneficiary", new ArrayList<Rec>());
        }
        List<Rec> receivers = new ArrayList<>();
        for (Rec b : s.where("nepal_beneficiaries", "remitter_id", r.str("id"))) {
            if (b.str("status").equals("Active")) {
                receivers.add(b.pick(RECEIVER_KEYS));
            }
        }
        List<String> documents = r.str("documents").isEmpty() ? new ArrayList<String>()
                : Arrays.asList(r.str("documents").split(","));
        return Answer.ok("Success").with("statuscode", "TXN", "cust_id", r.str("id"), "cmobile", r.str("mobile"),
                "user_name", r.str("name"), "kycid", r.str("kycid"), "document_list", documents, "beneficiary", receivers);
    }

    /**
     * Adds a receiver for the remitter ("remitter_id"): a name and address; with an account
     * number, a known branch ("branchid") whose bank is not down (Account mode), else Cash mode.
     * The receiver stays Pending until the OTP sent now is confirmed.
     */
    static Object addReceiver(Request q, Store s) {
        s.auth(q);
        Rec r = remitter(q, s);
        String name = q.need("c_name", "Receiver name");
        String address = q.need("address", "Receiver address");
        String account = q.get("account");
        Rec branch = null;
        if (!account.isEmpty()) {
            branch = s.find("nepal_branches", "branchid", q.need("branchid", "Bank branch"));
            if (branch == null) {
                return Answer.fail("Select a valid bank branch");
            }
            if (branch.str("is_down").equals("1")) {
                return Answer.fail(branch.str("bank_name") + " is down, try later");
            }
            for (Rec b : s.where("nepal_beneficiaries", "remitter_id", r.str("id"))) {
                if (b.str("account").equals(account) && b.str("branchid").equals(branch.str("branchid"))) {
                    return Answer.fail("Receiver with account " + account + " is already added");
                }
            }
        }
        Rec b = s.add("nepal_beneficiaries", new Rec().with("id", s.nextId("NB"), "remitter_id", r.str("id"), "name", name,
                "account", account, "bank", branch == null ? "" : branch.str("bank_name"),
                "branchid", branch == null ? "" : branch.str("branchid"), "address", address,
                "mode", account.isEmpty() ? "Cash" : "Account", "status", "Pending", "last_success_date", "",
                "last_success_name", "", "last_success_imps", "", "date", Store.now()));
        s.newOtp("nepal_add", b.str("id"));
        return Answer.ok("OTP sent to the remitter's mobile").with("bene_id", b.str("id"), "otp_status", "1");
    }

    static Object addReceiverOtp(Request q, Store s) {
        s.auth(q);
        Rec b = receiver(q, s, remitter(q, s), "Pending");
        if (!s.checkOtp("nepal_add", b.str("id"), q.need("otp", "OTP"))) {
            return Answer.fail("Invalid OTP");
        }
        b.with("status", "Active");
        return Answer.ok("Receiver " + b.str("name") + " added");
    }

    static Object resendOtp(Request q, Store s) {
        s.auth(q);
        Rec b = receiver(q, s, remitter(q, s), "Pending");
        s.newOtp("nepal_add", b.str("id"));
        return Answer.ok("OTP sent again").with("otp_status", "1");
    }

    /** Asks to delete an active receiver of the remitter; the OTP sent now confirms it. */
    static Object deleteReceiver(Request q, Store s) {
        s.auth(q);
        Rec b = receiver(q, s, remitter(q, s), "Active");
        s.newOtp("nepal_delete", b.str("id"));
        return Answer.ok("OTP sent to the remitter's mobile").with("otp_status", "1");
    }

    static Object deleteReceiverOtp(Request q, Store s) {
        s.auth(q);
        Rec b = receiver(q, s, remitter(q, s), "Active");
        if (!s.checkOtp("nepal_delete", b.str("id"), q.need("otp", "OTP"))) {
            return Answer.fail("Invalid OTP");
        }
        s.table("nepal_beneficiaries").remove(b);
        return Answer.ok("Receiver " + b.str("name") + " deleted");
    }

    static Rec remitter(Request q, Store s) {
        Rec r = s.find("nepal_remitters", "id", q.need("remitter_id", "Remitter"));
        if (r == null) {
            throw new Answer.Failure("Remitter not found");
        }
        return r;
    }

    static Rec receiver(Request q, Store s, Rec r, String status) {
        Rec b = s.find("nepal_beneficiaries", "id", q.need("beneficiaryid", "Receiver"));
        if (b == null || !b.str("remitter_id").equals(r.str("id")) || !b.str("status").equals(status)) {
            throw new Answer.Failure("Receiver not found");
        }
        return b;
    }
}
