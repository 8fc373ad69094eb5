/*
 * Stand-in for the app's backend server (the service behind api.RsAPI and the few plain URLs the
 * app opens). That server is not part of this project, so this small in-memory program answers
 * the same paths for the app's jobs under test: it stores what the app posts and answers from what
 * it holds. SMS and voice codes are made here and printed to the log; nothing is ever sent, and no
 * payment is ever confirmed except through markPaid, which only a test calls.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Envelope status of a good answer. */
    static final int OK = 200;
    /** Envelope status the app turns into NotLoginException. */
    static final int NOT_LOGIN = 401;
    /** Envelope status of a refused request (wrong code, wrong password, missing field). */
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int SERVER_ERROR = 500;
    /** Envelope status of a wrong phone/password pair. */
    static final int PWD_WRONG = 402;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler answers the data of the envelope, or throws Fail. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: answered as the error envelope with this status. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(trimSlash(sb.toString()));
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    final Store store;
    private final Chat chat;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(Store store) {
        this.store = store;
        new Accounts(this).register();
        new Family(this).register();
        new Payments(this).register();
        new Content(this).register();
        new Records(this).register();
        chat = new Chat(this);
        chat.register();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer s = start(port);
        s.print("stub server listening on http://127.0.0.1:" + s.port());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) {
        StubServer s = new StubServer(new Store());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.store.baseUrl = "http://127.0.0.1:" + s.port();
        s.chat.connectMqtt();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        chat.disconnectMqtt();
    }

    /** Every line printed so far (SMS and voice codes among them). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * The only way a payment is ever confirmed: marks the user's open orders paid and gives what
     * they bought (VIP days or urgent cards). Only a test calls this.
     */
    public void markPaid(long userId) {
        store.markPaid(userId);
        print("payment confirmed by test for user " + userId);
    }

    /**
     * The doctor's side of the chat, played by a test: a message of the given type and payload
     * (JSON of the app's payload class) from the doctor to the user, stored and pushed over MQTT.
     * Answers the message's id.
     */
    public long doctorSends(long userId, long doctorId, int type, String payload) {
        return chat.fromDoctor(userId, doctorId, type, GSON.fromJson(payload, JsonObject.class));
    }

    void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    // ---------------------------------------------------------------- routing

    /** A path for logged-in users: without a valid sid the "not logged in" envelope is answered. */
    void route(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    /** A path open without a session (/app/ns/..., /app/login, static pages). */
    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Route found = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(r.method)) {
                    continue;
                }
                for (int i = 0; i < route.names.size(); i++) {
                    r.vars.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                found = route;
                break;
            }
            if (found == null) {
                print(r.method + " " + r.path + " -> 404");
                send(ex, 404, envelope(pathKnown ? 405 : NOT_FOUND, null, "接口不存在"), null);
                return;
            }
            r.userId = store.userOfSession(r.sid);
            if (!found.open && r.userId == null) {
                print(r.method + " " + r.path + " -> not logged in");
                send(ex, 200, envelope(NOT_LOGIN, null, "未登录"), null);
                return;
            }
            Object data;
            try {
                data = found.handler.handle(r);
            } catch (Fail f) {
                print(r.method + " " + r.path + " -> " + f.status + " " + f.getMessage());
                send(ex, 200, envelope(f.status, null, f.getMessage()), r.newSid);
                return;
            }
            print(r.method + " " + r.path + " -> ok");
            if (data instanceof Paged) {
                Paged pg = (Paged) data;
                JsonObject o = GSON.fromJson(envelope(OK, pg.items, null), JsonObject.class);
                JsonObject page = new JsonObject();
                page.addProperty("pageNo", pg.pageNo);
                page.addProperty("pageSize", pg.pageSize);
                page.addProperty("hasNextPage", pg.hasNext);
                o.add("page", page);
                send(ex, 200, GSON.toJson(o), r.newSid);
            } else if (data instanceof Raw) {
                Raw raw = (Raw) data;
                sendBytes(ex, 200, raw.type, raw.bytes, r.newSid);
            } else {
                send(ex, 200, envelope(OK, data, null), r.newSid);
            }
        } catch (Exception e) {
            print("error: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            send(ex, 200, envelope(SERVER_ERROR, null, "服务器错误"), null);
        }
    }

    /** The answer envelope the app's DataModel reads. */
    static String envelope(int status, Object data, String errorMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", GSON.toJsonTree(data));
        o.addProperty("errorMsg", errorMsg);
        return GSON.toJson(o);
    }

    /**
     * One page of a list, answered with the envelope's "page". first is the number of the first
     * page (the app counts from 0 on some paths, from 1 on others).
     */
    static class Paged {
        final List<?> items;
        final long pageNo;
        final long pageSize;
        final boolean hasNext;

        Paged(List<?> all, long pageNo, long pageSize, int first) {
            long size = pageSize > 0 ? pageSize : 20;
            long from = Math.max(0, (pageNo - first) * size);
            int a = (int) Math.min(all.size(), from);
            int b = (int) Math.min(all.size(), from + size);
            this.items = new ArrayList<>(all.subList(a, b));
            this.pageNo = pageNo;
            this.pageSize = size;
            this.hasNext = b < all.size();
        }
    }

    /** A handler's answer that is not an envelope (a page, a plain JSON file). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, String text) {
            this(type, text.getBytes(StandardCharsets.UTF_8));
        }

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static void send(HttpExchange ex, int code, String json, String sid) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), sid);
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] b, String sid) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (sid != null) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        }
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
        ex.close();
    }

    static String trimSlash(String p) {
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    // ---------------------------------------------------------------- requests

    /** One request: its parameters from the query, a form body and multipart text parts alike. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        String body = "";
        String sid;
        Long userId;
        /** Set by a login handler: answered as Set-Cookie. */
        String newSid;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            path = trimSlash(p.replaceAll("/+", "/"));
            parseForm(ex.getRequestURI().getRawQuery(), params);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
                if (h.getKey().equalsIgnoreCase("Cookie")) {
                    for (String line : h.getValue()) {
                        for (String c : line.split(";")) {
                            String[] kv = c.trim().split("=", 2);
                            if (kv.length == 2 && kv[0].equals("sid") && !kv[1].isEmpty()) {
                                sid = kv[1];
                            }
                        }
                    }
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(raw, type);
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, params);
                }
            }
        }

        String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = str(name);
            if (v == null) {
                throw new Fail(BAD_REQUEST, "缺少参数 " + name);
            }
            return v;
        }

        long num(String name, long dflt) {
            String v = str(name);
            if (v == null) {
                return dflt;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, "参数不是数字 " + name);
            }
        }

        long var(String name) {
            try {
                return Long.parseLong(vars.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, "参数不是数字 " + name);
            }
        }

        long user() {
            return userId;
        }

        private void parseMultipart(byte[] raw, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) {
                return;
            }
            // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!nm.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String lower = head.toLowerCase();
                boolean text = lower.contains("content-type: text/") || lower.contains("content-type: application/json");
                if (head.contains("filename=") || FILE_PARTS.contains(nm.group(1)) || (lower.contains("content-type:") && !text)) {
                    files.put(nm.group(1), bytes);
                } else {
                    params.put(nm.group(1), unquote(new String(bytes, StandardCharsets.UTF_8)));
                }
            }
        }
    }

    /** Parts that carry a file even when sent without a file name. */
    static final List<String> FILE_PARTS = java.util.Arrays.asList("imageFile", "photoFile", "videoFile", "avatar");

    /** Retrofit's converter writes String parts as JSON strings ("\"abc\""): take the text. */
    static String unquote(String v) {
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            try {
                return GSON.fromJson(v, String.class);
            } catch (RuntimeException e) {
                return v;
            }
        }
        return v;
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
