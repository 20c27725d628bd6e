// Part of the backend stand-in for the app's services.php (stubs/server; see Server.java).
package server.ops;

import server.Answer;
import server.OpSet;
import server.Rec;
import server.Request;
import server.Server;
import server.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Money transfer (MoneytransferActivity, AddBeneficiaryFragment, AddBeneficiaryFragment2,
 * AEPSActivity's bank list): remitters (senders, verified by OTP), their beneficiaries (added
 * and removed with an OTP), account-name lookup against a seeded bank directory, and transfers
 * that debit the member's wallet by the amount plus the fee (settings object "remittance")
 * within the remitter's monthly limit. A first transfer to a beneficiary never paid before is
 * confirmed by OTP (MoneyTransferConfirmotp).
 */
public class MoneyOps implements OpSet {

    static final String[] BENE_KEYS = {"id", "name", "account", "bank", "status", "last_success_date", "ifsc", "imps"};

    @Override
    public void register(Server ops) {
        ops.add("bank_details", MoneyOps::banks);
        ops.add("BankServerDown", MoneyOps::bankStatus);
        ops.add("remitter", MoneyOps::remitter);
        ops.add("addremitter", MoneyOps::addRemitter);
        ops.add("addremitterotp", MoneyOps::addRemitterOtp);
        ops.add("remitterotp", MoneyOps::remitterOtp);
        ops.add("beneficiary_get_name", MoneyOps::accountName);
        ops.add("get_name_estimate", MoneyOps::nameCheckEstimate);
        ops.add("get_name_confirmation", MoneyOps::nameCheck);
        ops.add("addbeneficiary", MoneyOps::addBeneficiary);
        ops.add("beneficiaryotp", MoneyOps::beneficiaryOtp);
        ops.add("beneficiary_resend_otp", MoneyOps::beneficiaryResendOtp);
        ops.add("beneficiary_remove", MoneyOps::removeBeneficiary);
        ops.add("beneficiary_remove_otp", MoneyOps::removeBeneficiaryOtp);
        ops.add("MoneyTransferEstimate", MoneyOps::estimate);
        ops.add("EstimateDMT", MoneyOps::estimate);
        ops.add("MoneyTransferConfirm", MoneyOps::transfer);
        ops.add("ProcessDMT", MoneyOps::transfer);
        ops.add("MoneyTransferConfirmotp", MoneyOps::transferOtp);
    }

    /** The banks, with the IFSC prefix under both names the screens read. */
    static Object banks(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec b : s.table("banks")) {
            Rec r = b.pick("id", "ifsc_code", "bank", "aeps", "imps", "short_name");
            r.put("ifsc_alias", b.str("ifsc_code"));
            rows.add(r);
        }
        return Answer.list(rows);
    }

    static Object bankStatus(Request q, Store s) {
        s.auth(q);
        List<Rec> rows = new ArrayList<>();
        for (Rec b : s.table("banks")) {
            Rec r = b.pick("id", "bank", "imps", "status", "is_down");
            r.put("logo", q.url(b.str("logo")));
            rows.add(r);
        }
        return Answer.list(rows);
    }

    static Rec remitterByMobile(Store s, String mobile) {
        return s.find("remitters", "mobile", mobile);
    }

    /** This month's successful transfers of a remitter. */
    static BigDecimal usedThisMonth(Store s, Rec r) {
        String month = Store.today().substring(0, 7);
        BigDecimal used = BigDecimal.ZERO;
        for (Rec t : s.table("transactions")) {
            if (t.str("service_type").equals("REMITTANCE") && t.str("optional1").equals(r.str("mobile"))
                    && t.str("request_date").startsWith(month) && !t.str("status").equals("FAILURE")) {
                used = used.add(Store.num(t.str("amount")));
            }
        }
        return used;
    }

    static BigDecimal remaining(Store s, Rec r) {
        return Store.num(r.str("total_limit")).subtract(usedThisMonth(s, r)).max(BigDecimal.ZERO);
    }

    /** statuscode TXN: the remitter, its limits and its beneficiaries. */
    static Rec remitterDetails(Store s, Rec r) {
        List<Rec> benes = new ArrayList<>();
        for (Rec b : s.where("beneficiaries", "remitterid", r.str("remitterid"))) {
            benes.add(b.pick(BENE_KEYS));
        }
        return Answer.ok("Success").with("statuscode", "TXN", "otp_status", "0",
                "user_name", (r.str("name") + " " + r.str("lastname")).trim(), "cmobile", r.str("mobile"),
                "cust_id", r.str("remitterid"), "total_limit", Store.money(Store.num(r.str("total_limit"))),
                "remaining_limit", Store.money(remaining(s, r)), "get_name", "1", "beneficiary", benes);
    }

    static String mobileOf(Request q) {
        String m = q.need("mobileno", "Mobile number");
        if (!m.matches("[6-9][0-9]{9}")) {
            throw new Answer.Failure("Enter a valid mobile number");
        }
        return m;
    }

    /**
     * A sender by mobile number: TXN with details when verified; otp_status "1" (an OTP is
     * issued) when registered but not verified; RNF when unknown; ERR for a bad number.
     */
    static Object remitter(Request q, Store s) {
        s.auth(q);
        String m = q.get("mobileno");
        if (!m.matches("[6-9][0-9]{9}")) {
            return new Rec().with("Action", "1", "statuscode", "ERR", "otp_status", "0", "message", "Enter a valid mobile number");
        }
        Rec r = remitterByMobile(s, m);
        if (r == null) {
            return new Rec().with("Action", "1", "statuscode", "RNF", "otp_status", "0", "message", "Sender not registered");
        }
        if (!r.str("status").equals("Verified")) {
            s.newOtp("remitter", m);
            return new Rec().with("Action", "1", "statuscode", "OTP", "otp_status", "1", "remitterid", r.str("remitterid"),
                    "message", "OTP sent to " + m);
        }
        return remitterDetails(s, r);
    }

    /** Registers a sender (pending until its OTP is given back) and issues the OTP. */
    static Object addRemitter(Request q, Store s) {
        s.auth(q);
        String m = mobileOf(q);
        String name = q.need("name", "Name");
        if (!q.get("pincode").matches("[1-9][0-9]{5}")) {
            return Answer.fail("Enter a valid pincode");
        }
        Rec r = remitterByMobile(s, m);
        if (r != null && r.str("status").equals("Verified")) {
            return Answer.fail("Sender " + m + " is already registered");
        }
        if (r == null) {
            r = s.add("remitters", new Rec().with("remitterid", s.nextId("R"), "mobile", m, "name", name,
                    "lastname", q.get("lastname"), "pincode", q.get("pincode"), "status", "Pending",
                    "total_limit", "25000.00", "created", Store.now()));
        }
        s.newOtp("remitter", m);
        return Answer.ok("OTP sent to " + m).with("otp_status", "1", "remitterid", r.str("remitterid"));
    }

    static Object verifyRemitter(Request q, Store s) {
        s.auth(q);
        String m = mobileOf(q);
        Rec r = remitterByMobile(s, m);
        if (r == null) {
            return new Rec().with("Action", "2", "statuscode", "RNF", "message", "Sender not registered");
        }
        if (!s.checkOtp("remitter", m, q.get("otp"))) {
            return new Rec().with("Action", "0", "statuscode", "ERR", "message", "Invalid OTP");
        }
        r.put("status", "Verified");
        return remitterDetails(s, r).with("message", "Sender verified");
    }

    static Object addRemitterOtp(Request q, Store s) {
        return verifyRemitter(q, s);
    }

    static Object remitterOtp(Request q, Store s) {
        return verifyRemitter(q, s);
    }

    /** The account holder in the seeded bank directory; the IFSC must be the same bank's. */
    static Rec directory(Store s, String account, String ifsc) {
        Rec a = s.find("bank_accounts", "account", account);
        if (a == null || ifsc.length() < 4 || !a.str("ifsc").substring(0, 4).equalsIgnoreCase(ifsc.substring(0, 4))) {
            throw new Answer.Failure("Account " + account + " not found at this bank");
        }
        return a;
    }

    static Rec bankOf(Store s, String ifsc) {
        return ifsc.length() < 4 ? null : s.find("banks", "ifsc_code", ifsc.substring(0, 4).toUpperCase());
    }

    static Object accountName(Request q, Store s) {
        s.auth(q);
        String ifsc = q.need("ifsc", "IFSC");
        Rec a = directory(s, q.need("account", "Account number"), ifsc);
        Rec b = bankOf(s, ifsc);
        return Answer.ok("Success").with("ifsc_code", a.str("ifsc"), "bank", b != null ? b.str("bank") : "", "name", a.str("name"));
    }

    /** The fee for checking an account holder's name (settings "name_check_fee"). */
    static Object nameCheckEstimate(Request q, Store s) {
        Rec u = s.auth(q);
        String ifsc = q.need("ifsc", "IFSC");
        String account = q.need("account", "Account number");
        BigDecimal fee = Store.num(s.object("remittance").str("name_check_fee"));
        if (s.balance(u.str("userid")).compareTo(fee) < 0) {
            return Answer.fail("Insufficient balance");
        }
        Rec b = bankOf(s, ifsc);
        return Answer.ok("Success").with("image", b != null ? q.url(b.str("logo")) : "", "pay_amt", Store.money(fee),
                "data", new Rec().with("Account", account, "IFSC", ifsc.toUpperCase(),
                        "Bank", b != null ? b.str("bank") : "", "Charge", Store.money(fee)));
    }

    /** Checks the account holder's name: the fee is debited, the name returned. */
    static Object nameCheck(Request q, Store s) {
        Rec u = s.auth(q);
        String account = q.need("account", "Account number");
        Rec a = directory(s, account, q.need("ifsc", "IFSC"));
        BigDecimal fee = Store.num(s.object("remittance").str("name_check_fee"));
        s.charge(u, fee, new Rec().with("amount", Store.money(fee), "service_type", "REMITTANCE",
                "service", "Account Verification", "category", "Money Transfer", "op_code", q.get("op_code"),
                "account", account, "account_name", a.str("name")));
        return Answer.ok("Success").with("benename", a.str("name"), "balance", s.balance(u.str("userid")));
    }

    static Rec remitterById(Store s, String id) {
        Rec r = s.find("remitters", "remitterid", id);
        if (r == null || !r.str("status").equals("Verified")) {
            throw new Answer.Failure("Sender not found. Search the sender again");
        }
        return r;
    }

    /** Adds a beneficiary to a verified sender; it stays pending until its OTP is given back. */
    static Object addBeneficiary(Request q, Store s) {
        s.auth(q);
        Rec r = remitterById(s, q.need("remitter_id", "Sender"));
        String account = q.need("account", "Account number");
        String ifsc = q.need("ifsc", "IFSC").toUpperCase();
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return Answer.fail("Enter a valid IFSC");
        }
        Rec bank = bankOf(s, ifsc);
        if (bank == null) {
            return Answer.fail("Bank not supported");
        }
        for (Rec b : s.where("beneficiaries", "remitterid", r.str("remitterid"))) {
            if (b.str("account").equals(account)) {
                return Answer.fail("Beneficiary with account " + account + " already added");
            }
        }
        Rec b = s.add("beneficiaries", new Rec().with("id", s.nextId("B"), "remitterid", r.str("remitterid"),
                "name", q.need("name", "Beneficiary name"), "account", account, "bank", bank.str("bank"), "ifsc", ifsc,
                "status", "Pending", "last_success_date", "", "imps", bank.str("imps")));
        s.newOtp("beneficiary", b.str("id"));
        return Answer.ok("Success").with("bene_id", b.str("id"), "trans_id", b.str("id"), "otp_status", "1");
    }

    static Rec beneficiary(Store s, String id) {
        Rec b = s.find("beneficiaries", "id", id);
        if (b == null) {
            throw new Answer.Failure("Beneficiary not found");
        }
        return b;
    }

    static Object beneficiaryOtp(Request q, Store s) {
        s.auth(q);
        Rec b = beneficiary(s, q.need("bene_id", "Beneficiary"));
        if (!s.checkOtp("beneficiary", b.str("id"), q.get("otp"))) {
            return Answer.fail("Invalid OTP");
        }
        b.put("status", "Active");
        return Answer.ok("Beneficiary " + b.str("name") + " added");
    }

    static Object beneficiaryResendOtp(Request q, Store s) {
        s.auth(q);
        Rec b = beneficiary(s, q.need("bene_id", "Beneficiary"));
        Rec r = s.find("remitters", "remitterid", b.str("remitterid"));
        s.newOtp("beneficiary", b.str("id"));
        return Answer.ok("OTP sent to " + (r != null ? r.str("mobile") : "the sender"));
    }

    /**
     * Removing a beneficiary: without "otp" an OTP is issued (otp_status "1"); with it, the
     * beneficiary is removed when the OTP is right.
     */
    static Object removeBeneficiary(Request q, Store s) {
        s.auth(q);
        Rec b = beneficiary(s, q.need("bene_id", "Beneficiary"));
        if (!q.has("otp")) {
            s.newOtp("remove", b.str("id"));
            return Answer.ok("Success").with("otp_status", "1");
        }
        return removeBeneficiaryOtp(q, s);
    }

    static Object removeBeneficiaryOtp(Request q, Store s) {
        s.auth(q);
        Rec b = beneficiary(s, q.need("bene_id", "Beneficiary"));
        if (!s.checkOtp("remove", b.str("id"), q.get("otp"))) {
            return Answer.fail("Invalid OTP");
        }
        s.table("beneficiaries").remove(b);
        return Answer.ok("Beneficiary " + b.str("name") + " removed");
    }

    /** The transfer fee: fee_percent of the amount, at least min_fee. */
    static BigDecimal fee(Store s, BigDecimal amount) {
        Rec set = s.object("remittance");
        BigDecimal f = amount.multiply(Store.num(set.str("fee_percent"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        return f.max(Store.num(set.str("min_fee")));
    }

    /** The transfer form's fields, by either form's names (MoneyTransfer* or *DMT). */
    static Rec form(Request q) {
        boolean dmt = q.type().endsWith("DMT");
        String account = dmt ? q.need("acc_bene_nubmer", "Account number") : q.need("account", "Account number");
        if (dmt && !account.equals(q.get("cacc_bene_nubmer"))) {
            throw new Answer.Failure("Account numbers do not match");
        }
        BigDecimal amount = q.amount("amount");
        if (dmt && q.has("amount_pw") && Store.num(q.get("amount_pw")).compareTo(amount) != 0) {
            throw new Answer.Failure("Amounts do not match");
        }
        return new Rec().with("account", account, "amount", amount,
                "name", dmt ? q.get("acc_bene_name") : q.get("bene_name"),
                "bank", dmt ? q.get("acc_bank") : q.get("bene_bank"),
                "ifsc", dmt ? q.get("ifsc_code") : q.get("ifsc"),
                "mode", dmt ? q.get("acc_bene_imps") : q.get("mode"),
                "mobile", dmt ? q.get("acc_mobile_number") : q.get("mobileno"));
    }

    /** Checks a transfer against the per-transaction cap, the sender's limit and the balance. */
    static BigDecimal check(Request q, Store s, Rec u, Rec f) {
        BigDecimal amount = (BigDecimal) f.get("amount");
        BigDecimal cap = Store.num(s.object("remittance").str("max_per_txn"));
        if (amount.compareTo(cap) > 0) {
            throw new Answer.Failure("Maximum Rs " + Store.money(cap) + " per transfer");
        }
        Rec r = remitterByMobile(s, f.str("mobile"));
        if (r != null && amount.compareTo(remaining(s, r)) > 0) {
            throw new Answer.Failure("Sender's monthly limit left is Rs " + Store.money(remaining(s, r)));
        }
        BigDecimal total = amount.add(fee(s, amount));
        if (s.balance(u.str("userid")).compareTo(total) < 0) {
            throw new Answer.Failure("Insufficient balance");
        }
        return total;
    }

    static Object estimate(Request q, Store s) {
        Rec u = s.auth(q);
        Rec f = form(q);
        BigDecimal total = check(q, s, u, f);
        BigDecimal amount = (BigDecimal) f.get("amount");
        Rec b = bankOf(s, f.str("ifsc"));
        return Answer.ok("Success").with("image", b != null ? q.url(b.str("logo")) : "",
                "Hint", "The amount reaches the beneficiary instantly by IMPS", "pay_amt", "Pay &#8377; " + Store.money(total),
                "data", new Rec().with("Beneficiary", f.str("name"), "Account", f.str("account"),
                        "Bank", f.str("bank").isEmpty() && b != null ? b.str("bank") : f.str("bank"),
                        "Amount", Store.money(amount), "Charge", Store.money(fee(s, amount)), "Total", Store.money(total)));
    }

    /**
     * Makes a transfer: debits amount + fee and records a REMITTANCE transaction (optional1 =
     * sender mobile, optional2 = beneficiary id). To a beneficiary never paid before the
     * transaction waits (PENDING, otp_status "1") for the sender's OTP.
     */
    static Object transfer(Request q, Store s) {
        Rec u = s.auth(q);
        Rec f = form(q);
        if (q.has("dummy") && s.find("transactions", "optional3", q.get("dummy")) != null) {
            return Answer.fail("This transfer has already been made");
        }
        BigDecimal total = check(q, s, u, f);
        Rec b = q.has("bene_id") ? beneficiary(s, q.get("bene_id")) : null;
        if (b != null && !b.str("status").equals("Active")) {
            return Answer.fail("Beneficiary is not verified");
        }
        boolean needsOtp = b != null && b.str("last_success_date").isEmpty();
        Rec t = s.charge(u, total, new Rec().with("amount", Store.money((BigDecimal) f.get("amount")),
                "service_type", "REMITTANCE", "service", "Money Transfer (" + (f.str("mode").isEmpty() ? "IMPS" : f.str("mode")) + ")",
                "category", "Money Transfer", "op_code", q.get("provider_key"), "account", f.str("account"),
                "account_name", f.str("name"), "optional1", f.str("mobile"), "optional2", b != null ? b.str("id") : "",
                "optional3", q.get("dummy"), "status", needsOtp ? "PENDING" : "SUCCESS"));
        if (needsOtp) {
            t.put("bankrefno", "BR" + t.str("id"));
            s.newOtp("transfer", t.str("txn_id"));
            return Answer.ok("OTP sent to " + f.str("mobile")).with("otp_status", "1", "bankrefno", t.str("bankrefno"),
                    "txn_id", t.str("txn_id"), "balance", s.balance(u.str("userid")));
        }
        if (b != null) {
            b.put("last_success_date", Store.now());
        }
        return Answer.ok("Rs " + Store.money((BigDecimal) f.get("amount")) + " sent to " + f.str("name") + " ("
                + f.str("account") + "). Txn " + t.str("txn_id")).with("balance", s.balance(u.str("userid")), "txn_id", t.str("txn_id"));
    }

    /** The sender's OTP for a waiting transfer: right -> SUCCESS; the transfer stays waiting otherwise. */
    static Object transferOtp(Request q, Store s) {
        Rec u = s.auth(q);
        Rec t = s.find("transactions", "txn_id", q.need("txn_id", "Transaction"));
        if (t == null || !t.str("userid").equals(u.str("userid")) || !t.str("status").equals("PENDING")) {
            return Answer.fail("No transfer is waiting for an OTP");
        }
        if (!s.checkOtp("transfer", t.str("txn_id"), q.get("otp"))) {
            return Answer.fail("Invalid OTP");
        }
        t.put("status", "SUCCESS");
        Rec b = s.find("beneficiaries", "id", t.str("optional2"));
        if (b != null) {
            b.put("last_success_date", Store.now());
        }
        return Answer.ok("Rs " + t.str("amount") + " sent to " + t.str("account_name") + ". Txn " + t.str("txn_id"))
                .with("balance", s.balance(u.str("userid")));
    }
}
