/*
 * Handles push broadcasts, chosen by the integer "action" extra. Code 10001 carries a JSON payload
 * that becomes a Conversation. That Conversation is stored through MessageController, passed to
 * each registered listener, and, unless MainActivity is on top showing the chat tab, announced by
 * a notification with the unread count. Code 10002 carries a client id that is only logged. The
 * payload is dropped, in this order, when nobody is logged in, when its messageType is above 10,
 * when it is addressed to another user, or when the controller reports nothing new.
 */
package com.norvanor.bethune.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import vendor.lib.collections.map.MapValueUtils;

import com.google.inject.Inject;
import com.lib.json.JsonCodec;
import com.norvanor.bethune.activity.MainActivity;
import com.norvanor.bethune.activity.MainActivityMode;
import com.norvanor.bethune.config.SettingStore;
import com.norvanor.bethune.listener.ConversationListener;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.model.Conversation;
import com.norvanor.bethune.notification.RsNotificationHelper;
import com.norvanor.bethune.account.LoginManager;
import com.norvanor.bethune.account.UserInfoStore;
import com.norvanor.bethune.util.ActivityUtils;
import com.norvanor.bethune.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.receiver.RoboBroadcastReceiver;
import roboguice.util.Ln;

public class GeTuiPushMessageReceiver extends RoboBroadcastReceiver {

    @Inject
    private MessageController messageController;
    @Inject
    RsNotificationHelper rsNotificationManager;
    @Inject
    @SettingStore
    private SharedPreferences mSettingStore;
    @Inject
    private Application application;
    @Inject
    private LoginManager loginManager;
    @Inject
    private UserInfoStore userInfoStore;

    /**
     * A static list shared by all receiver instances; a listener added twice is called twice for
     * each message, and removeListener drops one occurrence.
     */
    private static List<ConversationListener> listeners = new ArrayList<ConversationListener>();

    public static void addListener(ConversationListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Bundle bundle = intent.getExtras();
        Ln.d("onReceive() action=" + bundle.getInt("action"));

        // Bundle.getInt returns 0 when "action" is absent, so such broadcasts fall to the default
        // case.
        switch (bundle.getInt("action")) {

        case 10001: // 获取透传数据
            // A user id of zero or below means no one is logged in; this returns before the
            // payload is even read.
            if (loginManager.getUserId() <= 0) {
                // 未登录，不能处理新消息通知。
                return;
            }
            byte[] payload = bundle.getByteArray("payload");
            String data = null;
            if (payload != null) {
                // Decoded with the platform default charset and then parsed as a flat JSON object
                // into a map keyed by field name.
                data = new String(payload);
                Map<String, String> messageMap = JsonCodec.parse(data, Map.class);
                // Types above 10 are logged and skipped: "12" stops here while "3" goes on. A
                // missing messageType makes Integer.valueOf throw a NumberFormatException.
                if (Integer.valueOf(messageMap.get("messageType")) > 10) {
                    Ln.w("不能识别该消息类型:" + data);
                    break;
                }
                String content = messageMap.get("content");

                Conversation conversation = new Conversation();
                conversation.setId(MapValueUtils.getLongValue(messageMap, "id"));
                conversation.setType(MapValueUtils.getIntValue(messageMap, "type"));
                conversation.setUserId(MapValueUtils.getLongValue(messageMap, "userId"));
                conversation.setViewed(false);
                conversation.setCompanionId(MapValueUtils.getLongValue(messageMap, "companionId"));
                conversation
                        .setContentType(MapValueUtils.getIntValue(messageMap, "contentType"));
                conversation.setTime(DateUtils.toDate(Integer.valueOf(MapValueUtils.getInteger(messageMap, "time"))));
                conversation.setContent(content);
                // The message's userId must equal the logged-in user, so a message for another
                // account is dropped before anything is stored.
                if (loginManager.getUserId() != conversation.getUserId()) {
                    Ln.w("该消息发送给" + conversation.getUserId()
                            + "，但接收方是" + loginManager.getUserId());
                    break;
                }
                boolean hasUpdateOrInsertNewData = messageController
                        .receiveNewMessage(conversation);
                // A false result ends handling here, so listeners and the notification run only
                // when the controller reports inserted or updated data.
                if (!hasUpdateOrInsertNewData) {
                    Ln.i("收到消息" + conversation.getId() + "但不是最新的");
                    break;
                }

                for (ConversationListener listener : listeners) {
                    listener.onConversationReceived(conversation);
                }

                // Listeners have already been told at this point; only the notification is left
                // out while the chat tab of MainActivity is in front.
                if (ActivityUtils.isActivityOnTop(MainActivity.class,
                        context)
                        && MainActivity.currentTab == MainActivityMode.CHAT) {
                    break;
                }

                // Read only after receiveNewMessage has run; it is passed with the message text to
                // the notification helper.
                int unreadCount = messageController.getUnreadCount();

                rsNotificationManager.notifyNewMessage(unreadCount, conversation.getContent());
            }
            // Also reached when the payload is null, in which case nothing happens.
            break;

        case 10002:
            // 获取ClientID(CID)
            String cid = bundle.getString("clientid");
            // The client id is only logged; it is not stored here.
            Ln.i("获取到个推的cid:" + cid);
            break;

        default:
            // Logs the intent's action string, not the numeric code that missed every case.
            Ln.d("Unhandled intent - " + intent.getAction());
            break;
        }
    }
}
