package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in holds, in memory. Stored things are plain JSON objects carrying the
 * field names of the app's model classes, so what the app posts is kept as it came and answered
 * back the same way. Content the app only reads is loaded from the files in stubs/server/data.
 */
class Store {
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    final Map<Long, JsonObject> users = new HashMap<>();
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    /** Last code sent to each phone, SMS or voice alike. */
    final Map<String, String> codes = new HashMap<>();
    /** Per table name, every row; rows carry the owning "userId". */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    /** Files the app uploads (photos, videos), served back at /files/{id}. */
    final Map<Long, byte[]> files = new HashMap<>();
    /** "http://127.0.0.1:port", set once the server listens. */
    String baseUrl = "";

    long nextId() {
        return ids.incrementAndGet();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    synchronized String putFile(byte[] bytes) {
        long id = nextId();
        files.put(id, bytes);
        return baseUrl + "/files/" + id;
    }

    // ---------------------------------------------------------------- sessions

    synchronized String openSession(long userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    synchronized Long userOfSession(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    synchronized void closeSession(String sid) {
        sessions.remove(sid);
    }

    // ---------------------------------------------------------------- users

    synchronized JsonObject user(long id) {
        return users.get(id);
    }

    synchronized JsonObject userBy(String field, String value) {
        for (JsonObject u : users.values()) {
            if (u.has(field) && !u.get(field).isJsonNull() && u.get(field).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- tables

    synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a fresh "id" (and the owner's "userId"). */
    synchronized JsonObject add(String table, long userId, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull() || row.get("id").getAsLong() == 0) {
            row.addProperty("id", nextId());
        }
        row.addProperty("userId", userId);
        if (!row.has("createdAt")) {
            row.addProperty("createdAt", System.currentTimeMillis());
        }
        table(table).add(row);
        return row;
    }

    /** The user's rows whose given fields all equal the given values (pairs of name, value). */
    synchronized List<JsonObject> rows(String table, long userId, Object... where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.get("userId").getAsLong() == userId && matches(row, where)) {
                out.add(row);
            }
        }
        return out;
    }

    synchronized JsonObject row(String table, long userId, Object... where) {
        List<JsonObject> l = rows(table, userId, where);
        return l.isEmpty() ? null : l.get(0);
    }

    synchronized boolean remove(String table, long userId, long id) {
        return table(table).removeIf(r -> r.get("userId").getAsLong() == userId && r.get("id").getAsLong() == id);
    }

    static boolean matches(JsonObject row, Object... where) {
        for (int i = 0; i + 1 < where.length; i += 2) {
            JsonElement v = row.get((String) where[i]);
            if (v == null || v.isJsonNull() || !v.getAsString().equals(String.valueOf(where[i + 1]))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- payments

    /** Marks the user's unpaid orders paid and gives what each bought. */
    synchronized void markPaid(long userId) {
        JsonObject user = users.get(userId);
        for (JsonObject order : rows("orders", userId, "paid", false)) {
            order.addProperty("paid", true);
            order.addProperty("paidAt", System.currentTimeMillis());
            if (user == null) {
                continue;
            }
            if ("urgent".equals(order.get("kind").getAsString())) {
                user.addProperty("_leftUrgentCard", intOf(user, "_leftUrgentCard") + order.get("count").getAsInt());
            } else {
                long now = System.currentTimeMillis();
                long from = Math.max(now, longOf(user, "_expireDate"));
                user.addProperty("_expireDate", from + order.get("days").getAsLong() * 86400000L);
            }
        }
    }

    static int intOf(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    static long longOf(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsLong() : 0L;
    }

    static String strOf(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
    }

    // ---------------------------------------------------------------- shipped content

    /** A file of stubs/server/data, parsed once. */
    synchronized JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> new JsonParser().parse(readData(n)));
    }

    JsonArray dataArray(String name) {
        return data(name).getAsJsonArray();
    }

    /**
     * Looks in the folder the system property "stubserver.data" names, then on the class path,
     * then in stubs/server/data above the working folder or above where these classes lie.
     */
    static String readData(String name) {
        try {
            String dir = System.getProperty("stubserver.data");
            if (dir != null && new File(dir, name).isFile()) {
                return read(new File(dir, name));
            }
            InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name);
            if (in != null) {
                try (InputStream i = in) {
                    return new String(StubServer.readAll(i), StandardCharsets.UTF_8);
                }
            }
            List<File> starts = new ArrayList<>();
            starts.add(new File("").getAbsoluteFile());
            try {
                starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (URISyntaxException | RuntimeException ignored) {
                // no code source: the working folder alone is searched
            }
            for (File f : starts) {
                for (; f != null; f = f.getParentFile()) {
                    File candidate = new File(f, "stubs/server/data/" + name);
                    if (candidate.isFile()) {
                        return read(candidate);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
        throw new IllegalStateException("data file not found: " + name);
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
