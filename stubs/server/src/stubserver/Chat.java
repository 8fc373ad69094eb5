package stubserver;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.Req;

/**
 * The chat with the doctor (data.model.RsMessage), over HTTP and MQTT: what the user sends is
 * stored and listed back; images and videos are kept and served at /files/{id}. On MQTT it is a
 * client of the app's broker (system property "bethune.mqtt"): it takes what the app sends on
 * /app/message/send, stores it and answers on response_<uuid>. The doctors' side is not here, so
 * nothing answers on its own; a test plays it (StubServer.doctorSends), pushed on
 * /app/message/receive.
 */
class Chat implements MqttCallback {
    static final int TEXT = 1;
    static final int IMAGE = 5;
    static final int VIDEO = 9;

    private final StubServer s;
    private final Store st;
    private MqttAsyncClient mqtt;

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
        return message(r.user(), doctor, false, type, payload, r.str("uuid"));
    }

    /** Stores a message between the user and the doctor, sent by the doctor when fromDoctor. */
    private JsonObject message(long userId, long doctor, boolean fromDoctor, int type, JsonObject payload, String uuid) {
        JsonObject user = new JsonObject();
        user.addProperty("role", 2);
        user.addProperty("userId", userId);
        JsonObject doc = new JsonObject();
        doc.addProperty("role", doctor == 1 ? 4 : 1);
        doc.addProperty("userId", doctor);
        JsonObject m = new JsonObject();
        m.addProperty("uuid", uuid);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("sendStatus", 0);
        m.addProperty("sender", (fromDoctor ? doc : user).toString());
        m.addProperty("receiver", (fromDoctor ? user : doc).toString());
        m.addProperty("doctorId", doctor);
        m.addProperty("type", type);
        m.addProperty("payload", payload.toString());
        m.addProperty("viewed", !fromDoctor);
        m.addProperty("inboxMsg", fromDoctor);
        return st.add("messages", userId, m);
    }

    /** A doctor's message to the user (played by a test): stored, and pushed to the app over MQTT. */
    long fromDoctor(long userId, long doctor, int type, JsonObject payload) {
        JsonObject m = message(userId, doctor, true, type, payload, null);
        publish("/app/message/receive", m.toString());
        return m.get("id").getAsLong();
    }

    /** Joins the broker; without one the chat works over HTTP only. */
    void connectMqtt() {
        try {
            mqtt = new MqttAsyncClient(System.getProperty("bethune.mqtt", "tcp://127.0.0.1:1883"),
                    "stubserver_" + s.port(), new MemoryPersistence());
            mqtt.setCallback(this);
            mqtt.connect().waitForCompletion(5000);
            mqtt.subscribe("/app/message/send", 1).waitForCompletion(5000);
        } catch (MqttException e) {
            s.print("no MQTT broker: " + e);
        }
    }

    void disconnectMqtt() {
        try {
            if (mqtt != null && mqtt.isConnected()) {
                mqtt.disconnect();
            }
        } catch (MqttException e) {
            s.print("MQTT disconnect: " + e);
        }
    }

    private void publish(String topic, String message) {
        try {
            if (mqtt != null && mqtt.isConnected()) {
                mqtt.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, false);
            }
        } catch (MqttException e) {
            s.print("MQTT publish to " + topic + ": " + e);
        }
    }

    /** What the app sends on /app/message/send: {payload, receiver, sender, type, uuid}. */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        JsonObject in = StubServer.GSON.fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), JsonObject.class);
        long userId = Store.longOf(in.getAsJsonObject("sender"), "userId");
        if (st.user(userId) == null) {
            return; // a user of another server on the same broker
        }
        JsonObject m = message(userId, Store.longOf(in.getAsJsonObject("receiver"), "userId"), false,
                in.get("type").getAsInt(), in.getAsJsonObject("payload"), in.get("uuid").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", StubServer.OK);
        reply.addProperty("data", m.toString());
        publish("response_" + m.get("uuid").getAsString(), reply.toString());
    }

    @Override
    public void connectionLost(Throwable cause) {
        s.print("MQTT connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
