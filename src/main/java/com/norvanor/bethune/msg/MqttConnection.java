/*
 * Keeps one process-wide MQTT connection for the signed-in user and builds its TLS client. It also
 * tracks chat messages that are still waiting for a reply. connectIfNeeded creates or reconnects
 * the static instance from the user id and cookie. sendMessage subscribes to a per-message reply
 * topic, records the message and its subscriber in two maps keyed by that topic, and then
 * publishes. SimpleMqttCallback and SimpleActionListener reach this state through getInstance,
 * where they complete or fail the subscriber and remove both entries. reportRequestLog batches
 * request timings and publishes them only on Wi-Fi.
 */
package com.norvanor.bethune.msg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.mqtt.MqttConn;
import com.norvanor.bethune.utils.CommonUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttConnection {

    private static final String logTag = MqttConnection.class.getSimpleName();
    private MqttAndroidClient mqttClient;
    private Context context;
    private String userId;
    private String cookie;
    /**
     * Keys are RESPONSE_PREFIX plus the message's uuid (a log report's: its MQTT message id); a chat
     * message's publish carries its key as the token's user context. SimpleMqttCallback
     * looks them up by the topic a reply arrives on.
     */
    private ConcurrentHashMap<String, RsMessage> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Uses the same keys as pendingMessages, except that log reports put no entry here; each
     * subscriber later receives the reply, a publish failure or a connection loss for its message.
     */
    private ConcurrentHashMap<String, BaseSubscriber<RsMessage>> pendingSubscribers =
            new ConcurrentHashMap<>();
    /**
     * The listener and callback read this through getInstance; it is null until createInstance or
     * setInstance runs, and again after close.
     */
    public static MqttConnection instance;
    private RsLogger logger = RsLoggerManager.getLogger();

    private MqttConnection(Context context, String userId, String cookie) {
        this.userId = userId;
        this.cookie = cookie;
        this.context = context;
    }

    public static MqttConnection getInstance() {
        return instance;
    }

    public static void setInstance(MqttConnection conn) {
        instance = conn;
    }

    /**
     * Closes the previous instance, if any, and replaces it.
     */
    public static MqttConnection createInstance(Context context, String userId, String cookie) {
        if (instance != null) {
            instance.close();
        }
        instance = new MqttConnection(context, userId, cookie);
        return instance;
    }

    /**
     * Returns at once when the current instance is connected. Otherwise it connects only for a
     * positive user id outside the quick-login stage and with a non-empty cookie, and any
     * exception is printed and swallowed.
     */
    public static void connectIfNeeded() {
        MqttConnection conn = getInstance();
        if (conn != null && conn.isConnected()) return;

        try {
            int userId = UserManager.getInstance().getUserId();
            if(userId > 0 &&!UserManager.isQuickLoginStage()) {
                String cookie = RsCookieManager.getCookie();
                if (!StringUtils.isEmpty(cookie)) {
                    if (conn == null) {
                        NorvanorApplication app = NorvanorApplication.getInstance();
                        // With no instance, one is built on the application context; the int id
                        // becomes a string, so 42 turns into "42".
                        createInstance(app, userId + "", cookie).connect(true);
                    } else if (!conn.isConnected()) {
                        // An existing instance reconnects with the user id and cookie it was
                        // created with, not the cookie just read.
                        conn.connect(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after connection loss, once every pending subscriber has been told of it.
     */
    public void clearPending() {
        this.pendingMessages.clear();
        pendingSubscribers.clear();
    }

    public void putPendingMessage(String id, RsMessage message) {
        this.pendingMessages.put(id, message);
    }

    public RsMessage removePendingMessage(String id) {
        return this.pendingMessages.remove(id);
    }

    public BaseSubscriber<RsMessage> removePendingSubscriber(String id) {
        return this.pendingSubscribers.remove(id);
    }

    public void putPendingSubscriber(String id, BaseSubscriber<RsMessage> subscriber) {
        this.pendingSubscribers.put(id, subscriber);
    }

    /**
     * Returns the map itself, so removals through it change the pending state here.
     */
    public ConcurrentHashMap<String, BaseSubscriber<RsMessage>> getPendingSubscribers() {
        return this.pendingSubscribers;
    }

    /**
     * Loads one X.509 certificate from a raw resource and stores it as the only entry of an empty
     * key store. It then builds a TLS context whose trust managers accept server chains rooted in
     * that certificate, with no key managers. On any exception it prints the error and returns
     * null, which connect hands to the builder unchanged.
     */
    private SocketFactory createSocketFactory(Context context) {
        SSLSocketFactory factory = null;
        try {
            InputStream caInput = context.getResources().openRawResource(R.raw.cacert);
            Certificate cert;
            try {
                cert = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
            } finally {
                // Closing in finally releases the resource stream even when parsing the
                // certificate throws.
                caInput.close();
            }
            SSLContext sslContext;
            TrustManagerFactory trustManagerFactory;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty store; setCertificateEntry needs a loaded
            // store.
            keyStore.load(null);
            keyStore.setCertificateEntry("caCert", cert);
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return factory;
    }

    /**
     * Builds a new client on every call, releasing the previous one first. The CONNECT listener closes
     * this connection if connecting fails.
     */
    public void connect(boolean sync) {
        releaseClient();
        try {
            MqttConn.MqttConnectionBuilder connectionBuilder = new MqttConn.MqttConnectionBuilder();
            // The callback handles arriving messages and connection loss; the CONNECT listener
            // receives the connect outcome.
            connectionBuilder.setContext(context).setUserId(userId).setCookie(cookie).setCallback(new SimpleMqttCallback(context)).setSocketFactory
                    (createSocketFactory(context)).setActionListener(new SimpleActionListener(context,
                    SimpleActionListener.Action.CONNECT));
            // If build or connect throws MqttException, mqttClient stays null after releaseClient,
            // so isConnected reports false.
            mqttClient = connectionBuilder.build().connect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the client. The static instance is cleared as well, so getInstance returns null until
     * a new one is created.
     */
    public void close() {
        releaseClient();
        instance = null;
    }

    /**
     * unregisterResources still runs when close throws.
     */
    private void releaseClient() {
        if (mqttClient != null) {
            try {
                mqttClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mqttClient.unregisterResources();
        }
        mqttClient = null;
    }

    /**
     * Any exception from the client counts as not connected.
     */
    public boolean isConnected() {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Every failure before or during publish reaches the subscriber through onError; success
     * arrives later through SimpleMqttCallback.messageArrived on the reply topic.
     */
    public void sendMessage(Context context, RsMessage message, BaseSubscriber<RsMessage>
            subscriber) {
        logger.debug(logTag, "send msg by mqtt");
        if (isConnected()) {
            try {
                JSONObject messageJson = new JSONObject();
                messageJson.put("payload", message.getPayloadObj());
                messageJson.put("receiver", message.getReceiverObj());
                messageJson.put("type", message.getType());
                // the broker is shared: the sender says who sends, and the reply comes on the
                // topic of the message's uuid, subscribed before it is sent
                messageJson.put("sender", message.getSenderObj());
                messageJson.put("uuid", message.getUuid());
                // A uuid of "abc" gives the key and reply topic "response_abc".
                String id = SimpleMqttCallback.RESPONSE_PREFIX + message.getUuid();
                // QoS 1 asks the broker for at-least-once delivery of replies on this topic.
                mqttClient.subscribe(id, 1);
                String publishMessage = JSON.toJSONString(messageJson);
                SimpleActionListener listener = SimpleActionListener.create(SimpleActionListener
                        .Action.PUBLISH, context);

                // Both entries are registered before publishing, so a reply or failure callback
                // that fires during publish finds them.
                putPendingMessage(id, message);
                putPendingSubscriber(id, subscriber);

                try {
                    // The key travels as the token's user context, and handlePublishFailure reads
                    // it back from there; the message is sent at QoS 1 and is not retained.
                    mqttClient.publish("/app/message/send", publishMessage
                            .getBytes(), 1, false, id, listener);
                } catch (Exception e) {
                    // When publish throws, both entries are removed before rethrowing, so the
                    // outer catch reports the error once and nothing stays pending.
                    removePendingMessage(id);
                    removePendingSubscriber(id);
                    throw e;
                }
            } catch (Exception e) {
                subscriber.onError(e);
                e.printStackTrace();
            }
        } else {
            // Also taken when a client exists but is not connected.
            subscriber.onError(new RuntimeException("mqtt client is null"));
        }
    }

    //上报请求相关的数据运营
    public void reportRequestLog(Context context, URL url, long startTimestamp, long endTimestamp) {
        RsMessage rsMessage = new RsMessage();
        SimpleActionListener listener = new SimpleActionListener(context, SimpleActionListener
                .Action.PUBLISH);
        if (mqttClient != null) {
            try {
                JSONObject logJsonObj = new JSONObject();
                JSONArray dataArray = UserManager.getCachedJsonArray();
                Long intervalStartTime = UserManager.getCachedId();

                long curTimeStamp = System.currentTimeMillis();
                // Counts whole minutes since the cached interval start, rounded up: 61,000 ms
                // gives 1.017, which rounds to 2, and 600,000 ms gives exactly 10.
                int intervalTime = (int) Math.ceil((curTimeStamp - intervalStartTime) * 1.0f /
                        (1000 * 60));
                JSONObject jsonObj = new JSONObject();
                // Multiplying by 1e6 yields a double, so 1000 becomes 1.0E9.
                jsonObj.put("x-request-id", startTimestamp * 1e6);
                jsonObj.put("url", url.getProtocol() + "://" + url.getHost() + url.getPath());
                jsonObj.put("networkStatus", CommonUtils.getNetworkType(context));
                jsonObj.put("startTime", startTimestamp);
                jsonObj.put("endTime", endTimestamp);
                dataArray.add(jsonObj);
                logJsonObj.put("type", 1);
                logJsonObj.put("data", dataArray);
                //缓存超过一定数量的log，并且当前是wifi，上报服务器
                if (CommonUtils.getNetworkType(context).equals("wifi")) {
                    // The batch is sent at 1000 records, or after 10 minutes with at least one
                    // record; for example, 3 records at 12 minutes are sent, while 999 records at
                    // 5 minutes wait.
                    if (dataArray.size() >= 1000 || (intervalTime >= 10 && dataArray.size() > 0)) {
                        IMqttDeliveryToken token = mqttClient.publish("/app/message/log",
                                JSON.toJSONString(logJsonObj).getBytes(), 1,
                                false, null, listener);
                        RsRole sender = new RsRole();
                        sender.setUserId(UserManager.getInstance().getUserId());
                        sender.setRole(2);
                        rsMessage.setSender(JSON.toJSONString(sender));
                        // The log publish carries no user context, so handlePublishFailure falls
                        // back to this same "response_" plus message-id key.
                        putPendingMessage(SimpleMqttCallback.RESPONSE_PREFIX + token.getMessageId(),
                                rsMessage);
                        // The interval is reset and the cache cleared only after publish returns a
                        // token; if publish throws, both steps are skipped.
                        UserManager.setCachedId(System.currentTimeMillis());
                        UserManager.clearJsonArray();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
