package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's backend, <server>/webservice/services.php: a small HTTP server that
 * takes the app's calls (form POSTs, the one multipart POST, query-string GETs), dispatches each
 * on its "type" to an operation registered by a class in server.ops, and answers from the state
 * seeded from seed.json (see Store). It reaches no outside service.
 *
 * Run: java server.Server [port] [seed.json]   (port 0 = a free port; default 8080 and
 * stubs/server/seed.json, or the system property server.seed).
 */
public class Server {

    private final Map<String, Op> ops = new TreeMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService pool;
    private static final boolean LOG = Boolean.getBoolean("server.log");

    private Server(Store store) {
        this.store = store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in listening on " + s.url() + "/webservice/services.php ("
                + s.ops.size() + " operations)");
    }

    /** Starts a server with fresh state from the default seed file. */
    public static Server start(int port) throws IOException {
        return start(port, defaultSeed());
    }

    /** Starts a server on the port (0 = a free one) with fresh state from the seed file. */
    public static Server start(int port, Path seed) throws IOException {
        Server s = new Server(new Store(seed));
        for (OpSet set : findOpSets()) {
            set.register(s);
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::exchange);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    /** The seed file: the system property server.seed, else stubs/server/seed.json. */
    public static Path defaultSeed() {
        return Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the value for AppUtils.primaryServerUrl. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers an operation; two handlers for one type is a mistake and fails the start. */
    public void add(String type, Op op) {
        if (ops.containsKey(type)) {
            throw new IllegalStateException("server: two handlers for type " + type);
        }
        ops.put(type, op);
    }

    public boolean handles(String type) {
        return ops.containsKey(type);
    }

    /** Answers one call as the HTTP endpoint would, without HTTP (for tools and debugging). */
    public String call(Request q) {
        Object answer;
        String type = q.type();
        Op op = ops.get(type);
        if (op == null) {
            System.err.println("server: no operation for type \"" + type + "\"");
            answer = Answer.fail("Unknown request type " + type);
        } else {
            synchronized (store) {
                try {
                    answer = op.handle(q, store);
                } catch (Answer.Failure f) {
                    answer = Answer.fail(f.getMessage());
                } catch (Answer.Expired e) {
                    answer = Answer.expired(e.getMessage());
                } catch (Exception e) {
                    System.err.println("server: type " + type + " failed: " + e);
                    e.printStackTrace();
                    answer = Answer.fail("Server error: " + e.getMessage());
                }
            }
        }
        String body = answer instanceof String ? (String) answer : Answer.json(answer);
        if (LOG) {
            System.err.println("server: " + q.params + " -> " + body);
        }
        return body;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.endsWith("/services.php")) {
                send(ex, 404, "text/plain", "Not found: " + path);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request q = new Request("http://" + (host != null ? host : "127.0.0.1:" + port()));
            parseForm(ex.getRequestURI().getRawQuery(), q);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, q);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), q);
            }
            send(ex, 200, "application/json; charset=utf-8", call(q));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error: " + e);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Request q) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            q.params.put(k, v);
        }
    }

    /** multipart/form-data: text parts become fields, parts with a filename become uploads. */
    static void parseMultipart(byte[] body, String contentType, Request q) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = "";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    q.files.put(name, new Request.Upload(fileName, partType, data));
                    q.params.put(name, fileName);
                } else {
                    q.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- finding the operation sets ----

    /** Every public OpSet class in package server.ops, from a class directory or a jar. */
    static List<OpSet> findOpSets() throws IOException {
        ClassLoader loader = Server.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> dirs = loader.getResources("server/ops");
        while (dirs.hasMoreElements()) {
            URL u = dirs.nextElement();
            if ("file".equals(u.getProtocol())) {
                File[] files = new File(URLDecoder.decode(u.getPath(), "UTF-8")).listFiles();
                if (files != null) {
                    for (File f : files) {
                        names.add(f.getName());
                    }
                }
            } else if ("jar".equals(u.getProtocol())) {
                URLConnection c = u.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = ((JarURLConnection) c).getJarFile()) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("server/ops/") && n.indexOf('/', 11) < 0) {
                            names.add(n.substring(11));
                        }
                    }
                }
            }
        }
        List<OpSet> sets = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || n.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName("server.ops." + n.substring(0, n.length() - 6), true, loader);
                if (OpSet.class.isAssignableFrom(c) && !c.isInterface()
                        && java.lang.reflect.Modifier.isPublic(c.getModifiers())) {
                    sets.add((OpSet) c.getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("server: cannot load server.ops." + n, e);
            }
        }
        return sets;
    }
}
