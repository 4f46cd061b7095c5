package com.eldero.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backends (new API, PHP API, media hosts). The app reaches it as an HTTP proxy
 * (http.proxyHost/http.proxyPort), so each request line carries the absolute URL; routing is on its path
 * (a route may also name the host: "admin.example/home/install/notice").
 */
public final class StandInServer {
    /** Base of every media URL the stand-in hands out; answered by this server through the proxy. */
    public static final String MEDIA = "http://app.campus.example:8081/media/";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler { Object handle(Req q) throws Exception; }

    /** Thrown by handlers: answered as HTTP 200 with {"status":status,"message":message}. */
    public static class Fail extends RuntimeException {
        final String status;
        public Fail(String status, String message) { super(message); this.status = status; }
    }

    /** A non-JSON answer (media, pages). */
    public static class Raw {
        final byte[] body; final String type;
        public Raw(byte[] body, String type) { this.body = body; this.type = type; }
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static byte[] png;

    /** Starts once per JVM (later calls just return the port) and points the JVM's HTTP proxy at it. */
    public static synchronized int start() {
        if (server == null) {
            // every stubs/server/com/eldero/server/*Routes.java registers its routes
            try (java.nio.file.DirectoryStream<java.nio.file.Path> files = java.nio.file.Files.newDirectoryStream(
                    java.nio.file.Paths.get("stubs/server/com/eldero/server"), "*Routes.java")) {
                for (java.nio.file.Path f : files) {
                    java.lang.reflect.Method register = Class.forName("com.eldero.server."
                            + f.getFileName().toString().replace(".java", "")).getDeclaredMethod("register");
                    register.setAccessible(true);
                    register.invoke(null);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bos);
                png = bos.toByteArray();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StandInServer::dispatch);
            server.start();
        }
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.clearProperty("http.nonProxyHosts");
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in listening on port " + start());
        Thread.currentThread().join();
    }

    public static void route(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    public static Map<String, Object> ok(Object data) {
        return map("status", "00000", "message", "success", "data", data);
    }

    /** An ordered map from key, value pairs (JSON objects of the answers). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** PHP API envelope; callers may put further keys into the returned map. */
    public static Map<String, Object> php(Object status, Object list, Object record) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("list", list);
        m.put("record", record);
        return m;
    }

    /** Absolute URL of a media name (seed values such as "t1.png"); empty stays empty. */
    public static String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : MEDIA + name;
    }

    /** Keeps an uploaded file and returns the URL that serves it. */
    public static String saveMedia(String fileName, byte[] data) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "u" + Store.get().newId() + (dot < 0 ? "" : fileName.substring(dot));
        media.put("/media/" + name, data);
        return MEDIA + name;
    }

    /** Requests being answered now (tests wait for 0). */
    public static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    private static void dispatch(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            Req q = new Req(ex);
            Handler h = routes.get(q.method + " " + q.host + q.path);
            if (h == null) h = routes.get(q.method + " " + q.path);
            if (h != null) {
                out = h.handle(q);
            } else if (q.method.equals("GET") && q.path.lastIndexOf('.') > q.path.lastIndexOf('/')) {
                out = placeholder(q.path);
            } else {
                System.out.println("[stand-in] no route: " + q.method + " " + q.host + q.path);
                code = 404;
                out = fail("40400", "no route " + q.path);
            }
        } catch (Fail f) {
            out = fail(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = fail("50000", String.valueOf(e));
        }
        byte[] body;
        String type;
        if (out instanceof Raw) {
            body = ((Raw) out).body;
            type = ((Raw) out).type;
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, Object> fail(String status, String message) {
        return map("status", status, "message", message);
    }

    private static Raw placeholder(String path) {
        byte[] stored = media.get(path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type;
        switch (ext) {
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp": type = "image/png"; break;
            case "mp3": case "amr": case "aac": case "wav": type = "audio/mpeg"; break;
            case "mp4": case "3gp": case "avi": case "rmvb": type = "video/mp4"; break;
            case "html": case "htm": type = "text/html;charset=utf-8"; break;
            default: type = "application/octet-stream";
        }
        if (stored != null) return new Raw(stored, type);
        if (type.equals("image/png")) return new Raw(png, type);
        if (type.startsWith("text/html")) return new Raw("<html><body></body></html>".getBytes(StandardCharsets.UTF_8), type);
        return new Raw(new byte[1024], type);
    }

    /** One request: query, form, multipart text fields and top-level JSON fields all land in params. */
    public static class Req {
        public final String method, host, path;
        public final HttpExchange ex;
        public final Map<String, List<String>> params = new HashMap<>();
        public final Map<String, List<Part>> files = new HashMap<>();
        public JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            URI uri = ex.getRequestURI();
            method = ex.getRequestMethod();
            String h = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            host = h;
            path = uri.getPath();
            parseForm(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (ct.startsWith("application/json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> f : json.entrySet())
                        if (f.getValue().isJsonPrimitive()) add(f.getKey(), f.getValue().getAsString());
                }
            } else if (ct.startsWith("multipart/")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** First value of a parameter, or null. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** Integer parameter with a default for absent or blank. */
        public int i(String name, int def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        /** The caller: the session of the "tk" header; PHP calls carry no token, so they act for the last user who logged in. */
        public Store.Teacher user() {
            Store s = Store.get();
            String tk = ex.getRequestHeaders().getFirst("tk");
            String uid = tk != null ? s.sessions.get(tk) : "admin.campus.example".equals(host) ? s.lastUserId : null;
            Store.Teacher t = uid == null ? null : s.teacher(uid);
            if (t == null) throw new Fail("10002", "登录已失效，请重新登录");
            return t;
        }

        private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2; // skip CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName == null) add(name, new String(data, StandardCharsets.UTF_8));
                else files.computeIfAbsent(name, x -> new ArrayList<>()).add(new Part(fileName, data));
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** An uploaded file of a multipart request. */
    public static class Part {
        public final String fileName;
        public final byte[] data;
        Part(String fileName, byte[] data) { this.fileName = fileName; this.data = data; }
    }
}
