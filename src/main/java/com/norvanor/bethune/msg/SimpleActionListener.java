/*
 * Receives the outcome of MQTT connect, disconnect, subscribe and publish actions and chooses its
 * handling by the Action it was built with. Most outcomes are only logged. A failed publish
 * removes that message's pending entries from the current MqttConnection and fails its subscriber.
 * A failed connect closes the current MqttConnection, which clears the static instance so that the
 * next connectIfNeeded builds a new one.
 */
package com.norvanor.bethune.msg;

import android.content.Context;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class SimpleActionListener implements IMqttActionListener {

    private static final String logTag = SimpleActionListener.class.getSimpleName();
    private Action action;
    private Context context;
    private RsLogger logger = RsLoggerManager.getLogger();

    /**
     * Package-private, so MqttConnection picks the action from within this package.
     */
    enum Action {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }

    /**
     * Leaves both action and context unset.
     */
    public SimpleActionListener() {
    }

    public SimpleActionListener(Context context, Action action) {
        this.context = context;
        this.action = action;
    }

    public static SimpleActionListener create(Action action, Context context) {
        return new SimpleActionListener(context, action);
    }

    private void logPublishSuccess() {
        logger.debug(logTag, "MQTT publish success");
    }

    /**
     * Drops the pending pair for this message (the key its publish carries, else its message id)
     * and hands the failure to its subscriber, if it has one. Does nothing to them when there is no
     * current MqttConnection instance.
     */
    private void handlePublishFailure(IMqttToken iMqttToken, Throwable throwable) {
        // A chat publish carrying "response_abc" uses that key; a log report with no user context
        // and message id 7 uses "response_7".
        String key = iMqttToken.getUserContext() instanceof String ? (String) iMqttToken.getUserContext()
                : SimpleMqttCallback.RESPONSE_PREFIX + iMqttToken.getMessageId();
        MqttConnection conn = MqttConnection.getInstance();
        if (conn != null) {
            BaseSubscriber<RsMessage> subscriber = conn.removePendingSubscriber(key);
            conn.removePendingMessage(key);
            if (subscriber != null) {
                subscriber.onError(throwable);
            }
        }
        logger.debug(logTag, "MQTT publish failed!", throwable);
    }

    private void logSubscribeSuccess() {
        logger.debug(logTag, "MQTT subscribe success");
    }

    private void logSubscribeFailure(Throwable throwable) {
        logger.debug(logTag, "MQTT subscribe failed!", throwable);

    }

    private void logDisconnectSuccess() {
        logger.debug(logTag, "MQTT disconnect success");
    }

    private void logDisconnectFailure(Throwable throwable) {
        logger.debug(logTag, "MQTT disconnect failed!", throwable);
    }

    private void logReconnectSuccess() {
        logger.debug(logTag, "MQTT reconnect success");
    }

    /**
     * Instead of retrying, this closes the connection; because close sets the static instance to
     * null, connectIfNeeded then creates a fresh one.
     */
    private void handleConnectFailure(Throwable throwable) {
        logger.debug(logTag, "MQTT reconnect failed!", throwable);
        logger.info(logTag, "MQTT Connection reconnect");
        MqttConnection oldConnection = MqttConnection.getInstance();
        if (oldConnection != null) {
            try {
                oldConnection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // Each of the four actions has a case, so there is no default branch.
        switch (action) {
            case CONNECT:
                handleConnectFailure(throwable);
                break;
            case DISCONNECT:
                logDisconnectFailure(throwable);
                break;
            case SUBSCRIBE:
                logSubscribeFailure(throwable);
                break;
            case PUBLISH:
                handlePublishFailure(iMqttToken, throwable);
                break;
        }
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        // Success only logs; a sent message stays pending until its reply arrives or the
        // connection is lost.
        switch (action) {
            case CONNECT:
                logReconnectSuccess();
                break;
            case DISCONNECT:
                logDisconnectSuccess();
                break;
            case SUBSCRIBE:
                logSubscribeSuccess();
                break;
            case PUBLISH:
                logPublishSuccess();
                break;
        }
    }
}
