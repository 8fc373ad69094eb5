/*
 * Opens an MQTT connection for one user through Paho's Android client. MqttConnectionBuilder
 * collects the context, user id, cookie, message callback, optional socket factory and action
 * listener, and build wraps them in an MqttConn. Each connect call creates a new client and starts
 * an asynchronous connect. On success the client subscribes to the push topics and then tells the
 * listener. Incoming messages and connection loss go to the callback set on the client.
 */
package com.norvanor.bethune.msg.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import javax.net.SocketFactory;

/**
 * One MQTT session of the logged-in user: user name is the user id, password the session cookie.
 * Once connected it subscribes to the topics the server pushes on.
 */
public class MqttConn {
    /**
     * The broker, a setting: system property "bethune.mqtt" (tcp://host:port or ssl://host:port).
     */
    public static final String serverUri = System.getProperty("bethune.mqtt", "tcp://127.0.0.1:1883");
    /**
     * Subscribed together on each successful connect, each at the QoS in the matching slot of the
     * array passed to subscribe.
     */
    private static final String[] topics = {"/app/message/receive", "/app/notify/updateConfigure"};

    private final MqttConnectionBuilder builder;

    private MqttConn(MqttConnectionBuilder builder) {
        this.builder = builder;
    }

    /**
     * Starts connecting and returns the client at once; the action listener hears how it ends.
     */
    public MqttAndroidClient connect() throws MqttException {
        // The client id is "android_" plus the user id, so user 42 connects as android_42, and a
        // null user id gives android_null.
        final MqttAndroidClient client = new MqttAndroidClient(builder.context, serverUri, "android_" + builder.userId);
        client.setCallback(builder.callback);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(builder.userId);
        // A null cookie is sent as an empty password rather than being left unset.
        options.setPassword(builder.cookie == null ? new char[0] : builder.cookie.toCharArray());
        if (serverUri.startsWith("ssl") && builder.socketFactory != null) {
            options.setSocketFactory(builder.socketFactory);
        }
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                try {
                    // Both topics use QoS 1, which is at least once, so a message may arrive
                    // twice. A failed subscribe is only printed, and the listener still hears
                    // onSuccess.
                    client.subscribe(topics, new int[]{1, 1});
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                if (builder.actionListener != null) {
                    builder.actionListener.onSuccess(token);
                }
            }

            @Override
            public void onFailure(IMqttToken token, Throwable throwable) {
                if (builder.actionListener != null) {
                    builder.actionListener.onFailure(token, throwable);
                }
            }
        });
        return client;
    }

    /**
     * MqttConn keeps this builder itself, not a copy, so a setter called after build still changes
     * what a later connect uses.
     */
    public static class MqttConnectionBuilder {
        private Context context;
        private String userId;
        private String cookie;
        private MqttCallback callback;
        private SocketFactory socketFactory;
        private IMqttActionListener actionListener;

        public MqttConnectionBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MqttConnectionBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public MqttConnectionBuilder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public MqttConnectionBuilder setCallback(MqttCallback callback) {
            this.callback = callback;
            return this;
        }

        public MqttConnectionBuilder setSocketFactory(SocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }

        public MqttConnectionBuilder setActionListener(IMqttActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public MqttConn build() {
            return new MqttConn(this);
        }
    }
}
