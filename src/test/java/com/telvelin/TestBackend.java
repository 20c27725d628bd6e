package com.telvelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in (stubs/server) for a Robolectric test: started in the test's JVM on a
 * free port with fresh state from stubs/server/seed.json (and the app's shared AppState and
 * AppUtils session values cleared), the app pointed at it
 * (AppUtils.primaryServerUrl), a seeded member signed in into the session prefs the way
 * check_login and the sign-in form leave them, and a wait that runs the main looper until the
 * app's network answers have arrived.
 *
 * <pre>
 *   TestBackend backend = TestBackend.start();          // in @Before
 *   backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
 *   ... start the screen ...
 *   TestBackend.waitFor(() -> list.getAdapter() != null);
 *   backend.stop();                                      // in @After
 * </pre>
 */
public final class TestBackend {

    /** Seeded members (stubs/server/seed.json): mobile numbers and passwords. */
    public static final String ADMIN = "9000000100", ADMIN_PASSWORD = "admin@123";
    public static final String SUPER_DISTRIBUTOR = "9000000101", SUPER_DISTRIBUTOR_PASSWORD = "super@123";
    public static final String DISTRIBUTOR = "9000000102", DISTRIBUTOR_PASSWORD = "dist@123";
    public static final String RETAILER = "9000000103", RETAILER_PASSWORD = "retail@123";

    public final Server server;
    /** The running stand-in's state; its operations change it holding this lock (Server.call). */
    private static Object state = new Object();

    private TestBackend(Server server) {
        this.server = server;
    }

    /** Starts the stand-in on a free port with fresh state and points the app at it. */
    public static TestBackend start() throws Exception {
        Server s = Server.start(0);
        state = s.store();
        AppUtils.primaryServerUrl = s.url();
        // Each test starts as a new process would: no data handed on by an earlier test's screens.
        Field instance = AppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppUtils.selectedPlanAmount = AppUtils.groupListChange = AppUtils.transactionId = AppUtils.mobileNumber = "";
        AppUtils.beneficiaryListChange = AppUtils.customerName = AppUtils.customerListChange = AppUtils.deviceId = "";
        return new TestBackend(s);
    }

    /**
     * Stops the stand-in once the app's calls in flight have ended, so that no answer reaches the
     * main looper after this test, where it would run in the next test against this one's screens.
     */
    public void stop() {
        try {
            awaitCalls();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    /** Answers one call (type and fields as name, value pairs) as JSON text, over HTTP. */
    public String post(String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/webservice/services.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Signs a seeded member in the way the app does: the app config (GeneralConfigdata) into
     * prefs as check_login stores it, then the sign-in ("login") and its answer into the session
     * prefs ("instantpay") as the sign-in form stores them. Returns the sign-in answer.
     */
    public JSONObject signIn(String mobile, String password) throws Exception {
        PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        JSONObject config = new JSONObject(post("type", "GeneralConfigdata", "admin_id", "10001",
                "appversion", "1.0.3", "appversioncode", AppUtils.appVersionCode));
        JSONObject settings = config.getJSONArray("message").getJSONObject(0);
        for (Iterator<String> it = settings.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("update")) {
                prefs.writeString(k, settings.getString(k));
            }
        }
        prefs.writeString("color", settings.getString("app_color"));
        prefs.writeString("network1", "");
        prefs.writeString("network2", "");
        prefs.writeString("networktype", "");
        JSONObject answer = new JSONObject(post("type", "login", "admin_id", "10001", "mobile", mobile,
                "password", password, "deviceid", "", "eDevice", "ANDROID", "appversion", "1.0.3",
                "appversioncode", AppUtils.appVersionCode));
        if (!"1".equals(answer.optString("Action"))) {
            throw new AssertionError("sign-in refused: " + answer);
        }
        for (String k : new String[]{"userid", "token", "roleid", "rolename", "parent", "name", "mobile",
                "email", "balance", "outstanding", "distributor"}) {
            prefs.writeString(k, answer.getString(k));
        }
        prefs.writeString("kycstatus", answer.getString("kyc_status"));
        return answer;
    }

    /** A condition a test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper (where Retrofit and Volley deliver the answers) and sleeps 20 ms in
     * turn until the condition holds; fails after 10 seconds. A condition on the stand-in's state
     * can hold before the app has its answer, so it then also lets the app's Retrofit calls in
     * flight be answered (for up to 10 seconds more). The condition is checked under the lock the
     * stand-in's operations hold, so it never reads a table while an operation changes it.
     */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds;
            synchronized (state) {
                holds = condition.holds();
            }
            if (holds) {
                awaitCalls();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend stand-in's answer");
            }
            Thread.sleep(20);
        }
    }

    /** Sleeps until the app's Retrofit calls in flight have ended, for up to 10 seconds. */
    private static void awaitCalls() throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        for (long end = System.currentTimeMillis() + 10000;
                calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    /** Waits for the screen to start the given screen; the intent it started it with. */
    public static Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A local server that answers every post with reply[0] as it is then, for replies the stand-in
     * never gives; the app's address points at it. Stop it after.
     */
    public static com.sun.net.httpserver.HttpServer answering(final String[] reply) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer other = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            byte[] body = reply[0].getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        other.start();
        AppUtils.primaryServerUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        return other;
    }

    /** The session prefs the screens read ("instantpay"). */
    public static PrefsManager prefs() {
        return new PrefsManager(RuntimeEnvironment.getApplication());
    }
}
