package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's dispatch server and the outside servers the app calls (PayApp API,
 * Tilko, the OCR gateway): one in-process HTTP(S) server for tests and the start command.
 *
 * Contract:
 * - {@link #start()} (static, idempotent per class loader): reloads {@link StubState} fresh from
 *   stubs/stub-data.json (working dir = project basedir, else -Dstub.data) and clears the request
 *   log; starts HTTP on -Dstub.ip (127.0.0.1):80 if not running; (re)starts HTTPS on :443 on every
 *   call with an SSLContext from Security.getProviders()[0] (Conscrypt under Robolectric) and the
 *   PKCS12 keystore -Dstub.keystore (password changeit). The host names are mapped to stub.ip by
 *   stubs/hosts (-Djdk.net.hosts.file).
 * - {@link #state()} is the live state (tests may read and change it); {@link #requests()} lists every
 *   request that reached the server (method, host, path, params).
 * - Routing is by path (all the app's hosts share it); an outside server's route may name its host.
 *   Endpoint classes have `static void register(Router r)` and are listed once in registerAll below:
 *   adding an area is one line there. A handler takes a {@link Req} and returns a {@link Resp}.
 *   Handlers run one at a time (under the state lock), so they may change the state freely.
 */
public final class StubServer {

    /** The endpoint classes; add one line per area. */
    private static void registerAll(Router r) {
        LoginEndpoints.register(r);
        OrderEndpoints.register(r);
        ChatEndpoints.register(r);
        LicenseEndpoints.register(r);
        PaymentEndpoints.register(r);
        CardEndpoints.register(r);
        CashTransferEndpoints.register(r);
        BackgroundEndpoints.register(r);
        AffiliateEndpoints.register(r);
        ChatServerEndpoints.register(r);
        SettingsEndpoints.register(r);
        MyOrdersEndpoints.register(r);
        MainTabsEndpoints.register(r);
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static StubState state;
    private static final List<Req> REQUESTS = Collections.synchronizedList(new ArrayList<Req>());
    private static Router router;
    /** While set, each reply waits for it to open (at most 5 s), as on a slow network. */
    public static volatile CountDownLatch hold;

    private StubServer() {}

    public static synchronized void start() {
        state = StubState.load();
        REQUESTS.clear();
        hold = null;
        if (router == null) {
            router = new Router();
            registerAll(router);
        }
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        try {
            if (executor == null) executor = Executors.newFixedThreadPool(6);
            if (http == null) {
                try {
                    http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
                    http.createContext("/", new Dispatcher(false));
                    http.setExecutor(executor);
                    http.start();
                } catch (BindException e) {
                    http = null;
                    System.err.println("StubServer: port 80 in use: " + e);
                }
            }
            if (https != null) {
                https.stop(0);
                https = null;
            }
            String ks = System.getProperty("stub.keystore");
            if (ks != null && new java.io.File(ks).exists()) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) {
                    keyStore.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, "changeit".toCharArray());
                // Under Robolectric the first provider is Conscrypt (the JDK's TLS fails there); a plain
                // JVM's first provider has no TLS, so the default one serves.
                Provider first = Security.getProviders()[0];
                SSLContext ssl = first.getService("SSLContext", "TLS") != null
                        ? SSLContext.getInstance("TLS", first) : SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", new Dispatcher(true));
                https.setExecutor(executor);
                https.start();
            }
        } catch (Exception e) {
            throw new RuntimeException("StubServer start failed", e);
        }
    }

    /** Stops both listeners (a standalone run uses it; tests leave the server running). */
    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        http = null;
        https = null;
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    public static StubState state() {
        return state;
    }

    public static List<Req> requests() {
        return REQUESTS;
    }

    /** Requests whose path ends with the given text (e.g. "get_gisa_login_yn_info.php"). */
    public static List<Req> requests(String pathEnd) {
        List<Req> out = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Req r : REQUESTS) if (r.path.endsWith(pathEnd)) out.add(r);
        }
        return out;
    }

    // ------------------------------------------------------------------ routing

    public interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** Path routes, optionally limited to one host (lower case). A path ending in "*" is a prefix. */
    public static final class Router {
        private final Map<String, Handler> routes = new LinkedHashMap<>();

        public void on(String path, Handler h) {
            routes.put("|" + path, h);
        }

        public void on(String host, String path, Handler h) {
            routes.put(host.toLowerCase(Locale.ROOT) + "|" + path, h);
        }

        Handler find(String host, String path) {
            Handler h = routes.get(host + "|" + path);
            if (h == null) h = routes.get("|" + path);
            if (h != null) return h;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String k = e.getKey();
                if (!k.endsWith("*")) continue;
                int bar = k.indexOf('|');
                String kh = k.substring(0, bar), kp = k.substring(bar + 1, k.length() - 1);
                if ((kh.isEmpty() || kh.equals(host)) && path.startsWith(kp)) return e.getValue();
            }
            return null;
        }
    }

    /** One request: query and form params merged (form wins), multipart parts, raw body, headers (lower-case names). */
    public static final class Req {
        public final String method, host, path;
        public final boolean https;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> parts = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Req(String method, String host, String path, boolean https) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.https = https;
        }

        /** The parameter, or "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    public static final class Part {
        public String name, filename, contentType;
        public byte[] data = new byte[0];

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static final class Resp {
        public int status = 200;
        public String contentType;
        public byte[] body;

        public Resp(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        /** Any object (Map, List, row) as JSON through Gson. */
        public static Resp json(Object o) {
            return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o));
        }

        public static Resp xml(String xml) {
            return new Resp(200, "text/xml; charset=utf-8", xml);
        }

        public static Resp html(String html) {
            return new Resp(200, "text/html; charset=utf-8", html);
        }

        public static Resp text(String s) {
            return new Resp(200, "text/plain; charset=utf-8", s);
        }

        /** k=v&... (URL-encoded values), as PayApp answers. */
        public static Resp form(Map<String, String> kv) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : kv.entrySet()) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
            return new Resp(200, "text/plain; charset=utf-8", sb.toString());
        }

        public static Resp status(int code, String text) {
            return new Resp(code, "text/plain; charset=utf-8", text);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** An ordered map from alternating keys and values: map("result", "Y", "msg", "..."). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** Escapes text for an XML element. */
    public static String xmlText(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // values the app appends unencoded (e.g. a stray %) stay as sent
        }
    }

    private static void parseMultipart(Req req, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = req.body;
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(data, delim, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int end = next - 2; // CRLF before the delimiter
            part.data = java.util.Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, end));
            if (part.name != null) {
                req.parts.put(part.name, part);
                if (part.filename == null) req.params.put(part.name, part.text());
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        String key = name + "=\"";
        int i = line.indexOf("; " + key);
        if (i < 0) return null;
        i += 2 + key.length();
        int j = line.indexOf('"', i);
        return j < 0 ? null : line.substring(i, j);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static final class Dispatcher implements HttpHandler {
        private final boolean secure;

        Dispatcher(boolean secure) {
            this.secure = secure;
        }

        @Override
        public void handle(HttpExchange ex) {
            Resp resp;
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.toLowerCase(Locale.ROOT);
                int colon = host.indexOf(':');
                if (colon >= 0) host = host.substring(0, colon);
                Req req = new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath() == null ? "/"
                        : decode(ex.getRequestURI().getRawPath()), secure);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
                parseQuery(ex.getRequestURI().getRawQuery(), req.params);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (InputStream in = ex.getRequestBody()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
                }
                req.body = bo.toByteArray();
                String ct = req.headers.get("content-type");
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(req.bodyText(), req.params);
                } else if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    parseMultipart(req, ct);
                }
                REQUESTS.add(req);
                CountDownLatch wait = hold;
                if (wait != null) wait.await(5, TimeUnit.SECONDS);
                Handler h = router.find(host, req.path);
                if (h == null) {
                    resp = Resp.status(404, "no stand-in for " + host + req.path);
                } else {
                    synchronized (StubServer.class) {
                        resp = h.handle(req);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                resp = Resp.status(500, String.valueOf(t));
            }
            try {
                ex.getResponseHeaders().set("Content-Type", resp.contentType);
                ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            } catch (Exception ignored) {
            } finally {
                ex.close();
            }
        }
    }
}
