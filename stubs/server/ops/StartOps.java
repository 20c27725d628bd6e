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
 * The start path and the dashboard: app config, sign-in, profile, balance, banner, service menu,
 * payment accounts, circles, WhatsApp number, UPI QR, business details, password change.
 */
public class StartOps implements OpSet {

    @Override
    public void register(Server ops) {
        ops.add("GeneralConfigdata", StartOps::config);
        ops.add("login", StartOps::login);
        ops.add("myprofile", StartOps::profile);
        ops.add("balance_check", StartOps::balance);
        ops.add("scrolling_notification", StartOps::notice);
        ops.add("dashboard", StartOps::dashboard);
        ops.add("PaymentTypes", StartOps::paymentTypes);
        ops.add("circle", StartOps::circles);
        ops.add("Whatapp", StartOps::whatsapp);
        ops.add("upi_txn", StartOps::upiQr);
        ops.add("BusinessInfo", StartOps::businessInfo);
        ops.add("changepassword", StartOps::changePassword);
    }

    /** True when the role list ("1,2,3"; blank = every role) takes the member's role. */
    static boolean forRole(String roles, Rec user) {
        return roles.trim().isEmpty() || Arrays.asList(roles.replace(" ", "").split(",")).contains(user.str("roleid"));
    }

    /** "Yes" for a member that can have members below it (any role but retailer), else "No". */
    static String distributor(Store s, Rec user) {
        return "6".equals(user.str("roleid")) ? "No" : "Yes";
    }

    /**
     * App settings: the seeded config with its "/..." paths made URLs on this server, "domain"
     * this server, and "update" "1" when the caller's appversioncode is below min_versioncode.
     */
    static Object config(Request q, Store s) {
        Rec c = s.object("config");
        Rec m = new Rec();
        for (String k : c.keySet()) {
            if (!k.equals("min_versioncode") && !k.equals("updatemessage")) {
                m.put(k, q.url(c.str(k)));
            }
        }
        m.put("domain", q.base);
        int min = (int) Store.num(c.str("min_versioncode")).longValue();
        int have = (int) Store.num(q.get("appversioncode")).longValue();
        m.put("update", have < min ? "1" : "0");
        List<Rec> message = new ArrayList<>();
        message.add(m);
        return Answer.ok("Success").with("message", message, "updatemessage", c.get("updatemessage"));
    }

    /**
     * Sign-in with the registered mobile number (or user id) and password. A wrong password,
     * an unknown number or a blocked account is refused; success starts a session and returns
     * what the app keeps in its session prefs.
     */
    static Object login(Request q, Store s) {
        String mobile = q.need("mobile", "Mobile number");
        String password = q.need("password", "Password");
        Rec u = s.find("users", "mobile", mobile);
        if (u == null) {
            u = s.user(mobile);
        }
        if (u == null || !u.str("password").equals(password)) {
            return Answer.fail("Invalid mobile number or password");
        }
        if (!"Active".equalsIgnoreCase(u.str("status"))) {
            return Answer.fail("Your account is blocked. Please contact your distributor");
        }
        String token = s.signIn(u);
        String userid = u.str("userid");
        return Answer.ok("Login successful").with(
                "userid", userid, "token", token, "roleid", u.str("roleid"),
                "rolename", s.roleName(u.str("roleid")), "parent", u.str("parent"),
                "name", u.str("name"), "mobile", u.str("mobile"), "email", u.str("email"),
                "balance", s.balance(userid), "outstanding", s.outstanding(userid),
                "kyc_status", u.str("kyc_status"), "distributor", distributor(s, u));
    }

    /** The profile as a top-level array: [{"user_data":[...],"user_details":[...]}]. */
    static Object profile(Request q, Store s) {
        Rec u = s.auth(q);
        Rec data = u.pick("kyc_status", "alter_mobile", "pkg_status", "dob", "email", "address", "city",
                "state", "gps_location", "shop_name", "GSTIN", "pan_upload", "pan_number", "aadhaar_number",
                "aadhaar_upload", "otherdoc_upload", "business_address", "business_city", "business_state",
                "business_pincode", "pan_status", "aadhaar_status", "otherdoc_status", "pincode", "gender");
        data.put("logo", q.url(u.str("logo")));
        data.put("rolename", s.roleName(u.str("roleid")));
        data.put("distributor", distributor(s, u));
        Rec details = u.pick("name", "mobile", "zone", "two_factor", "multi_session", "whatsapp", "pkg_status", "pg_limit");
        details.put("admin_id", s.object("config").str("admin_id"));
        details.put("balance", s.balance(u.str("userid")));
        details.put("role", u.str("roleid"));
        List<Rec> userData = new ArrayList<>();
        userData.add(data);
        List<Rec> userDetails = new ArrayList<>();
        userDetails.add(details);
        List<Rec> out = new ArrayList<>();
        out.add(new Rec().with("user_data", userData, "user_details", userDetails));
        return out;
    }

    /**
     * Balance and outstanding from the ledger; with a credit limit, cs_status "3" and the
     * available limit (credit limit less outstanding).
     */
    static Object balance(Request q, Store s) {
        Rec u = s.auth(q);
        String id = u.str("userid");
        BigDecimal out = s.outstanding(id);
        BigDecimal limit = Store.num(u.str("credit_limit"));
        Rec a = Answer.ok(limit.signum() > 0 ? "Credit limit available" : "Balance")
                .with("balance", s.balance(id), "outstanding", out);
        if (limit.signum() > 0) {
            a.with("cs_status", "3", "ava_limit", limit.subtract(out).max(BigDecimal.ZERO), "credit_limit", limit);
        } else {
            a.with("cs_status", "0", "ava_limit", "0.00", "credit_limit", "0.00");
        }
        return a;
    }

    /** The banner of the page asked ("page"), for the member's role; "scrolling" "0" if none. */
    static Object notice(Request q, Store s) {
        Rec u = s.auth(q);
        for (Rec n : s.where("notices", "page", q.get("page"))) {
            if (forRole(n.str("roles"), u)) {
                return Answer.ok("Success").with("scrolling", "1", "message", n.pick("Text", "Fontcolor", "FontSize", "Color"));
            }
        }
        return new Rec().with("Action", "0", "scrolling", "0", "message", "No notification");
    }

    /**
     * The service menu for the member's role: shortcuts, kyc_status and data.sidebar, the menu
     * rows (id, parent_id "0" for a group, name, service_tag, url, type, image) whose roles take
     * the member and whose group does too.
     */
    static Object dashboard(Request q, Store s) {
        Rec u = s.session(q);
        if (u == null) {
            // DashboardFragment reads "shortcuts" before it looks at Action, so an ended session
            // still carries them, or its logout dialog would never show.
            return Answer.expired("Session expired. Please login again").with("shortcuts", s.object("dashboard").get("shortcuts"));
        }
        List<String> shown = new ArrayList<>();
        List<Rec> sidebar = new ArrayList<>();
        for (Rec m : s.table("menu")) {
            boolean group = m.str("parent_id").equals("0");
            if (forRole(m.str("roles"), u) && (group || shown.contains(m.str("parent_id")))) {
                shown.add(m.str("id"));
                Rec row = m.pick("id", "parent_id", "name", "service_tag", "url", "type", "image");
                row.put("image", q.url(m.str("image")));
                sidebar.add(row);
            }
        }
        return Answer.ok("Success").with("shortcuts", s.object("dashboard").get("shortcuts"),
                "kyc_status", u.str("kyc_status"), "data", new Rec().with("sidebar", sidebar));
    }

    /**
     * Accounts a payment can go to: the company's (parent "0"), the member's parent's
     * ("parentid", else the stored parent) and the member's own; with the payment modes.
     */
    static Object paymentTypes(Request q, Store s) {
        Rec u = s.auth(q);
        String parent = q.has("parentid") ? q.get("parentid") : u.str("parent");
        List<Rec> data = new ArrayList<>();
        for (Rec a : s.table("accounts")) {
            String p = a.str("parent");
            if (p.equals("0") || p.equals(parent) || p.equals(u.str("userid"))) {
                Rec row = a.pick("id", "type", "name", "ac_number", "ifsc_code", "branch", "logo", "parent");
                row.put("logo", q.url(a.str("logo")));
                data.add(row);
            }
        }
        return Answer.list(data).with("modes", s.table("paymodes"));
    }

    static Object circles(Request q, Store s) {
        s.auth(q);
        return Answer.ok("Success").with("circle",
                Answer.pick(s.table("circles"), "state_id", "code", "state_name", "state_code", "eStatus", "circle"));
    }

    /** Saves the member's WhatsApp number (10 digits). */
    static Object whatsapp(Request q, Store s) {
        Rec u = s.auth(q);
        String number = q.need("number", "WhatsApp number");
        if (!number.matches("\\d{10}")) {
            return Answer.fail("Enter a valid 10 digit WhatsApp number");
        }
        u.put("whatsapp", number);
        return Answer.ok("WhatsApp number updated");
    }

    /** The member's UPI QR (payee address "vpa"); refused when the member has none. */
    static Object upiQr(Request q, Store s) {
        Rec u = s.auth(q);
        if (u.str("vpa").isEmpty()) {
            return Answer.fail("UPI QR is not enabled for your account");
        }
        String name = u.str("shop_name").isEmpty() ? u.str("name") : u.str("shop_name");
        String psp = "upi://pay?pa=" + u.str("vpa") + "&pn=" + name.replace(" ", "%20") + "&cu=INR"
                + (q.has("amount") ? "&am=" + q.get("amount") : "");
        String img = q.base + "/images/upi/" + u.str("userid") + ".png";
        return Answer.ok("Success").with("logo", q.url(s.object("config").str("logo_path")),
                "qr_psp_url", psp, "qr_img_url", img, "download", img, "name", name);
    }

    /**
     * Business details (the multipart form): saved on the member, the logo file with them. The
     * form sends the address parts and GSTIN it did not change empty: those keep their stored value.
     */
    static Object businessInfo(Request q, Store s) {
        Rec u = s.auth(q);
        String email = q.get("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.fail("Enter a valid email address");
        }
        u.put("shop_name", q.get("shop_name"));
        u.put("email", email);
        for (String k : new String[]{"business_address", "business_city", "business_state", "business_pincode", "gstin"}) {
            if (q.has(k)) {
                u.put(k.equals("gstin") ? "GSTIN" : k, q.get(k));
            }
        }
        if (q.has("latitude")) {
            u.put("gps_location", q.get("latitude") + "," + q.get("longitude"));
        }
        Request.Upload logo = q.files.get("logo");
        if (logo != null && logo.data.length > 0) {
            String path = "/uploads/" + u.str("userid") + "/" + logo.fileName;
            s.add("uploads", new Rec().with("path", path, "userid", u.str("userid"), "size", logo.data.length));
            u.put("logo", path);
        }
        return Answer.ok("Business details updated");
    }

    static Object changePassword(Request q, Store s) {
        Rec u = s.auth(q);
        if (!u.str("password").equals(q.get("currentpassword"))) {
            return Answer.fail("Current password is wrong");
        }
        String next = q.need("newpassword", "New password");
        if (!next.equals(q.get("reenternewpassword"))) {
            return Answer.fail("New passwords do not match");
        }
        if (next.length() < 6) {
            return Answer.fail("Password must have at least 6 characters");
        }
        u.put("password", next);
        return Answer.ok("Password changed successfully");
    }
}
