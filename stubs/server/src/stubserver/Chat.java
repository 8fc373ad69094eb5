package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.Req;

/**
 * The chat with the doctor over HTTP (data.model.RsMessage): what the user sends is stored and
 * listed back; images and videos are kept and served at /files/{id}. The doctors' side is not
 * here, so nothing answers on its own.
 */
class Chat {
    static final int TEXT = 1;
    static final int IMAGE = 5;
    static final int VIDEO = 9;

    private final StubServer s;
    private final Store st;

    Chat(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("POST", "/app/conversation/send", r -> {
            String content = r.need("content");
            JsonObject payload = new JsonObject();
            payload.addProperty("content", content);
            return message(r, (int) r.num("type", TEXT), payload);
        });
        s.route("POST", "/app/conversation/sendImage", r -> {
            byte[] image = r.files.get("imageFile");
            if (image == null) {
                throw new Fail(BAD_REQUEST, "缺少图片");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("url", st.putFile(image));
            for (String f : new String[]{"width", "height"}) {
                if (r.str(f) != null) {
                    payload.addProperty(f, r.num(f, 0));
                }
            }
            JsonObject m = message(r, IMAGE, payload);
            JsonObject o = Content.copy(payload);
            o.add("id", m.get("id"));
            return o;
        });
        s.route("POST", "/app/conversation/video", r -> {
            byte[] video = r.files.get("videoFile");
            if (video == null) {
                throw new Fail(BAD_REQUEST, "缺少视频");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("url", st.putFile(video));
            JsonObject m = message(r, VIDEO, payload);
            JsonObject o = Content.copy(payload);
            o.add("id", m.get("id"));
            o.addProperty("videoUrl", payload.get("url").getAsString());
            return o;
        });
        s.route("GET", "/app/conversation/list", r -> {
            // the "size" messages before "timestamp" (all when 0), newest first
            long before = r.num("timestamp", 0);
            long size = r.num("size", 20);
            List<JsonObject> all = conversation(r);
            List<JsonObject> out = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && out.size() < size; i--) {
                if (before <= 0 || Store.longOf(all.get(i), "createTime") < before) {
                    out.add(all.get(i));
                }
            }
            return out;
        });
        s.route("GET", "/app/conversation/unread", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.rows("messages", r.user())) {
                if (m.get("inboxMsg").getAsBoolean() && !m.get("viewed").getAsBoolean()) {
                    out.add(m);
                }
            }
            return out;
        });
        s.route("POST", "/app/conversation/read", r -> {
            for (JsonObject m : conversation(r)) {
                m.addProperty("viewed", true);
            }
            return "ok";
        });
        s.route("DELETE", "/app/conversation/msg/{msgId}", r -> {
            if (!st.remove("messages", r.user(), r.var("msgId"))) {
                throw new Fail(NOT_FOUND, "消息不存在");
            }
            return null;
        });
    }

    /** The user's messages with the doctor given as companionId (all doctors when not given). */
    private List<JsonObject> conversation(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.rows("messages", r.user())) {
            if (r.str("companionId") == null || Store.longOf(m, "doctorId") == r.num("companionId", 0)) {
                out.add(m);
            }
        }
        return out;
    }

    /** Stores a message from the user to the doctor and answers it as RsMessage. */
    private JsonObject message(Req r, int type, JsonObject payload) {
        JsonObject user = st.user(r.user());
        long doctor = r.str("companionId") != null ? r.num("companionId", 0) : Store.longOf(user, "companionId");
        JsonObject sender = new JsonObject();
        sender.addProperty("role", 2);
        sender.addProperty("userId", r.user());
        JsonObject receiver = new JsonObject();
        receiver.addProperty("role", doctor == 1 ? 4 : 1);
        receiver.addProperty("userId", doctor);
        JsonObject m = new JsonObject();
        m.addProperty("uuid", r.str("uuid"));
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("sendStatus", 0);
        m.addProperty("sender", sender.toString());
        m.addProperty("receiver", receiver.toString());
        m.addProperty("doctorId", doctor);
        m.addProperty("type", type);
        m.addProperty("payload", payload.toString());
        m.addProperty("viewed", true);
        m.addProperty("inboxMsg", false);
        return st.add("messages", r.user(), m);
    }
}
