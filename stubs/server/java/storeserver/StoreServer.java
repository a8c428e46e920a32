// Stands in for the store's backend server: HTTP, routing and request parsing of the replacement store server.
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves an in-memory store over the JDK HTTP server: paths under /images/ get a generated PNG
 * cached per name, /uploads/, /sms/ and /invoice/ return stored bytes or text (404 when absent),
 * and every other path is parsed as an API call. An API request merges query, urlencoded or
 * multipart fields into a Req, resolves the user from the Auth header's session and a guest key
 * from deviceId, Device-Id or the client address, then runs the Op registered under its act param,
 * refusing unknown acts and, without a session, any act outside OPEN. Op lookup and run happen
 * while holding the current Store's monitor, and reset swaps in a freshly loaded Store. API
 * failures, including thrown exceptions, reply with status 200 and a JSON body whose result is
 * failure.
 */
public class StoreServer {

    interface Op {
        Map<String, Object> run(Store s, Req r);
    }

    static class Part {
        String name, fileName;
        byte[] data;
    }

    static class Req {
        String act;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        HttpExchange exchange;
        Store.User user;
        String token, guest;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        String owner() {
            return user != null ? user.id : guest;
        }
    }

    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Set<String> OPEN = Set.of("checkAutoLogin", "registerNewUser", "sendOtp", "resendOtp", "validatedOtp",
            "resetPassword", "login", "getHomePageDataNew", "getDashboardCategories", "getsmartgiftfinderspinner",
            "getsmartgiftfinder", "getAllProducts", "getBannerLinkProducts", "getFilteredLists", "getFilteredProduct",
            "getSortBylist", "getSortedProduct", "searchProduct", "getProductVariant", "getProductOtherVariant",
            "reviewDetails", "getVariantPersonalizedData", "validatePin", "addToCart", "cartDetails", "removeCartItems",
            "checkCoupon", "newNotificationCount", "getCountrySpinner", "getStateSpinner", "getCitySpinner");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();
    private final String base;
    private volatile Store store;

    private StoreServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        base = config("store.baseUrl", "STORE_BASE_URL", "http://localhost:" + server.getAddress().getPort() + "/");
        store = Store.load(base);
        AccountOps.register(ops);
        CatalogueOps.register(ops);
        CartOps.register(ops);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("store server did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void reset() {
        try {
            store = Store.load(base);
        } catch (Exception e) {
            throw new IllegalStateException("seed did not load", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        StoreServer s = start(Integer.parseInt(config("store.port", "STORE_PORT", "8080")));
        System.out.println("Store server listening on " + s.base);
    }

    static String config(String property, String env, String fallback) {
        String v = System.getProperty(property);
        if (v == null || v.isEmpty()) v = System.getenv(env);
        return v == null || v.isEmpty() ? fallback : v;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("result", "success");
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return obj("result", "failure", "message", message);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                String name = path.substring(8).replaceFirst("\\.png$", "");
                send(ex, 200, "image/png", placeholders.computeIfAbsent(name, StoreServer::placeholder));
            } else if (path.startsWith("/uploads/") || path.startsWith("/sms/") || path.startsWith("/invoice/")) {
                content(ex, path);
            } else {
                send(ex, 200, JSON_TYPE, JSON.toJson(api(ex)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, JSON_TYPE, JSON.toJson(fail("Server error")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void content(HttpExchange ex, String path) throws IOException {
        Store s = store;
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] data;
        String type;
        synchronized (s) {
            if (path.startsWith("/uploads/")) {
                data = s.uploads.get(name);
                type = "image/jpeg";
            } else {
                boolean sms = path.startsWith("/sms/");
                String text = sms ? s.sms.get(name) : CartOps.invoice(s, name);
                data = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
                type = sms ? "text/plain; charset=utf-8" : "text/html; charset=utf-8";
            }
        }
        send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
    }

    private Map<String, Object> api(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        decode(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
        r.act = r.p("act");
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().entrySet());
        Store s = store;
        synchronized (s) {
            r.token = r.header("Auth");
            String userId = s.sessions.get(r.token);
            r.user = userId == null ? null : s.user(userId);
            String device = !r.header("deviceId").isEmpty() ? r.header("deviceId") : r.header("Device-Id");
            r.guest = "guest:" + (device.isEmpty() ? ex.getRemoteAddress().getAddress().getHostAddress() : device);
            Op op = ops.get(r.act);
            if (op == null) return fail("unknown act");
            if (r.user == null && !OPEN.contains(r.act)) return fail("notLoggedIn");
            return op.run(s, r);
        }
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : next;
            part.data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            if (part.name != null) {
                if (part.fileName != null) r.files.add(part);
                else r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header.substring(header.indexOf(':') + 1));
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] placeholder(String name) {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(245, 245, 245));
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.getHSBColor((h & 0xffff) / 65536f, 0.45f + ((h >>> 16) & 0xff) / 1020f, 0.85f));
        g.fillOval(40, 40, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
