/*
 * Handles events from the MQTT client for the current MqttConnection. An arriving message is first
 * matched against the pending reply topics, and a match completes or fails that message's
 * subscriber. Otherwise, two fixed topics trigger either a local archive-update broadcast or an
 * app broadcast that carries the raw payload. Losing the connection fails and completes every
 * pending subscriber, then empties both pending maps.
 */
package com.norvanor.bethune.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.HttpStatus;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.RpcResponse;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.ui.archive.NewArchiveFragment;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.Collection;

public class SimpleMqttCallback implements MqttCallback {

    public static final String logTag = SimpleMqttCallback.class.getSimpleName();
    private Context context;
    private RsLogger logger = RsLoggerManager.getLogger();
    /**
     * Replies to a sent message are expected on the topic "response_<uuid>".
     */
    public static final String RESPONSE_PREFIX = "response_";

    public SimpleMqttCallback(Context context) {
        this.context = context;
    }

    @Override
    public void connectionLost(Throwable cause) {
        logger.info(logTag, "mqtt connectionLost", cause);
        MqttConnection conn = MqttConnection.getInstance();
        if (conn != null) {
            // Each pending subscriber gets onError and then onCompleted before the maps are
            // cleared.
            Collection<BaseSubscriber<RsMessage>> pendings = conn.getPendingSubscribers()
                    .values();
            for (BaseSubscriber<RsMessage> subscriber : pendings) {
                subscriber.onError(new RuntimeException("发送失败"));
                subscriber.onCompleted();
            }
            conn.clearPending();
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        logger.debug(logTag, "mqtt deliveryComplete:" + iMqttDeliveryToken.toString());
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage)  {
        // Without a context no broadcast can be sent, so every message is dropped here, replies
        // included.
        if (context == null) return;
        // The payload bytes are decoded with the platform default charset.
        String message = new String(mqttMessage.getPayload());
        logger.info(logTag, message);

        //优先判断是否为途中返回的问题消息回执
        MqttConnection conn = MqttConnection.getInstance();
        // With no current MqttConnection instance, no entry is pending.
        RsMessage rsMessage = conn == null ? null : conn.removePendingMessage(topic);
        // Both entries are removed on the first reply, so a duplicate reply on the same topic
        // finds nothing and falls through to the topic checks, which do not match it.
        if (rsMessage != null) {
            BaseSubscriber<RsMessage> sub = conn.removePendingSubscriber(topic);
            // Log reports register no subscriber, so their reply only removes the stored message.
            if (sub != null) {
                RpcResponse response = JSON.parseObject(message, RpcResponse.class);
                // Success needs a parsed response whose status equals the OK code; its data is
                // then parsed as an RsMessage.
                if (response != null && response.getStatus() == HttpStatus.OK.getCode()) {
                    RsMessage serverMessage = JSON.parseObject(response.getData(), RsMessage.class);
                    if (serverMessage == null) {
                        sub.onError(new RuntimeException("数据解析失败"));
                    } else {
                        DataModel<RsMessage> data = new DataModel<>();
                        // The subscriber receives the locally stored message, updated with the
                        // server's id, send status 0 and the response's errorMsg.
                        rsMessage.setId(serverMessage.getId());
                        rsMessage.setSendStatus(0);
                        data.setData(rsMessage);
                        data.setErrorMsg(response.getErrorMsg());
                        data.setStatus(HttpStatus.OK.getCode());
                        sub.onNext(data);
                        sub.onCompleted();
                    }
                } else {
                    sub.onError(new RuntimeException("数据解析失败"));
                }
            }
        } else if (topic.equalsIgnoreCase("/app/notify/updateConfigure")) {
            sendArchiveUpdateBroadcast();
        } else if (topic.equalsIgnoreCase("/app/message/receive")) {
            Intent broadcastIntent = new Intent("com.norvanor.bethune.intent.message_received");
            // Setting the package limits delivery to receivers in this app; the extras carry the
            // raw payload text and a source value of 2.
            broadcastIntent.setPackage(context.getPackageName());
            broadcastIntent.putExtra("message_data", message);
            broadcastIntent.putExtra("message_src", 2);
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered there for this action get
     * it.
     */
    private void sendArchiveUpdateBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent updateArchiveIntent = new Intent();
        updateArchiveIntent.setAction("com.norvanor.bethune.action.update_archive_fragment");
        updateArchiveIntent.setClass(context, NewArchiveFragment.class);
        lbm.sendBroadcast(updateArchiveIntent);
    }
}
