package stubserver;

import com.google.gson.JsonObject;

/**
 * What the doctors' side, which the app doesn't serve, does to the stand-in's state in the chat
 * services' tests: a reply, the end of the user's open urgent or free request, a care card, a
 * medical record's to-do, and switching the urgent service's availability in its data.
 */
public final class DoctorSide {

    private DoctorSide() {
    }

    /** A text message from the doctor to the user, unread, as the chat pulls it. */
    public static void reply(StubServer s, long userId, long doctorId, String text) {
        JsonObject sender = new JsonObject();
        sender.addProperty("role", 1);
        sender.addProperty("userId", doctorId);
        JsonObject receiver = new JsonObject();
        receiver.addProperty("role", 2);
        receiver.addProperty("userId", userId);
        JsonObject payload = new JsonObject();
        payload.addProperty("content", text);
        JsonObject m = new JsonObject();
        m.addProperty("uuid", "doctor-" + s.store.nextId());
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("sendStatus", 0);
        m.addProperty("sender", sender.toString());
        m.addProperty("receiver", receiver.toString());
        m.addProperty("doctorId", doctorId);
        m.addProperty("type", Chat.TEXT);
        m.addProperty("payload", payload.toString());
        m.addProperty("viewed", false);
        m.addProperty("inboxMsg", true);
        s.store.add("messages", userId, m);
    }

    public static void endRequests(StubServer s, long userId) {
        for (JsonObject q : s.store.rows("urgentRequests", userId, "open", true)) {
            q.addProperty("open", false);
        }
    }

    public static boolean hasOpenRequest(StubServer s, long userId) {
        return !s.store.rows("urgentRequests", userId, "open", true).isEmpty();
    }

    public static long sendCard(StubServer s, long userId, long personId, String title, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("personId", personId);
        c.addProperty("title", title);
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("isread", 0);
        return s.store.add("cards", userId, c).get("id").getAsLong();
    }

    public static boolean hasCard(StubServer s, long userId, long id) {
        return s.store.row("cards", userId, "id", id) != null;
    }

    /** A to-do the doctor sets in one of the user's medical records, not yet done; time in seconds. */
    public static long todo(StubServer s, long userId, long recordId, long time, String content) {
        JsonObject t = new JsonObject();
        t.addProperty("recordId", recordId);
        t.addProperty("time", time);
        t.addProperty("content", content);
        t.addProperty("status", 0);
        return s.store.add("todos", userId, t).get("id").getAsLong();
    }

    public static int todoStatus(StubServer s, long userId, long id) {
        return s.store.row("todos", userId, "id", id).get("status").getAsInt();
    }

    /** 1: urgent help can be asked for, 2: the doctors are busy. */
    public static void urgentEnable(StubServer s, int enable) {
        s.store.data("packages.json").getAsJsonObject().getAsJsonObject("urgentConfig").addProperty("enable", enable);
    }
}
