/*
 * Handles push messages. It registers the device's MiPush id with the server, saves new incoming
 * messages through RsMessageDao, and marks messages read first locally and then on the server. One
 * lazily created instance holds the DAO and the "SettingStore" preferences, while static fields
 * cache the stored token and the uploaded flag. Network calls run on the AsyncTask thread pool and
 * report back on the main thread.
 */
package com.norvanor.bethune.data.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileType;
import com.norvanor.bethune.data.dao.RsMessageDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.push.RsNotificationManager;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

import roboguice.util.Ln;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageController {

    private static volatile MessageController messageController;
    public static final String TAG = MessageController.class.getSimpleName();

    private RsLogger logger = RsLoggerManager.getLogger();

    private RsNotificationManager rsNotificationManager = RsNotificationManager.getInstance();
    private SharedPreferences mSettingStore;
    private RsMessageDao conversationDao;
    private Application application = NorvanorApplication.getInstance();
    /**
     * An empty value means the token has not yet been loaded from preferences.
     */
    private static String messageToken = "";
    /**
     * Null means not loaded yet, so the next getTokenUploaded call reads the preference.
     */
    private static Boolean isMessageTokenUploaded = null;

    public MessageController() {
        init();
    }

    private void init() {

        mSettingStore = application.getSharedPreferences("SettingStore", Context
                .MODE_PRIVATE);

        // If building the DAO throws, the error is only printed and construction still finishes
        // with conversationDao left null.
        try {
            conversationDao = new RsMessageDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static MessageController uniqueInstance() {
        if (null == messageController) {
            synchronized (MessageController.class) {
                if (null == messageController) {
                    messageController = new MessageController();
                }
            }
        }
        return messageController;
    }

    /**
     * Uploads the registration id only when the push client has one and no upload has succeeded
     * yet; otherwise it does nothing.
     */
    public void initPushToken() {
        String regId = MiPushClient.getRegId(application);
        if (!StringUtils.isEmpty(regId)) {
            if (!getTokenUploaded()) {
                activatingUserToken(regId);
            }
        }

    }


    public void activatingUserToken(final String token) {
        Map<String, Object> params = new HashMap<>();
        // The token is saved locally before the request, so it is kept even if the upload fails.
        addToken(token);
        params.put("token", token);
        params.put("mobileType", MobileType.ANDROID.ordinal());
        params.put("tokenFrom", 3);
        params.put("version", AppUtils.getVersionCode(application));
        // True while no upload has succeeded. On the initPushToken path it is true, because that
        // path runs only when the flag is false.
        params.put("isFirst", !getTokenUploaded());
        // Only onSuccess sets the uploaded flag and records the current time. Until one upload
        // succeeds, each initPushToken call uploads again.
        RestClientFactory.getApiService().uploadUserToken(params).subscribeOn(Schedulers.from
                (AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new BaseSubscriber<String>() {
                           @Override
                           public void onSuccess(String result) {
                               logger.debug(TAG, "用户的token" + token + "激活成功");
                               setTokenUploaded(true);
                               mSettingStore.edit().putInt("activatingUserTokenTime",
                                       DateUtils.getCurrentTime()).apply();

                           }

                       });

    }


    /**
     * Returns true when the message counts as new. A null or zero id counts as new and is not
     * stored. An id not yet in the database gets a random UUID and is saved. An id already stored
     * gives false. A database error is logged and also gives false.
     */
    public boolean receiveNewMessage(RsMessage message) {
        // The null test must come first, because comparing the Long id with 0L unboxes it.
        if (message.getId() == null || message.getId() == 0L) {
            return true;
        }

        try {
            List<RsMessage> messages = conversationDao.queryForEq("id", message
                    .getId());
            if (CollectionUtils.isEmpty(messages)) {
                message.setUuid(UUID.randomUUID().toString());
                conversationDao.createOrUpdate(message);
                return true;
            } else {
                // Each stored copy that is already viewed sends its read mark again, with one
                // readMessage call per copy.
                for (RsMessage m : messages) {
                    if (m.isViewed()) {
                        readMessage(Collections.singletonList(m.getId()));
                    }
                }
            }
        } catch (SQLException e) {
            Ln.e(e);
        }

        return false;

    }


    /**
     * Marks the ids read in the local database and then on the server. A null or empty list does
     * nothing. The server result is only logged, so the local mark stays even if the server call
     * fails.
     */
    public void readMessage(final List<Long> messageIdList) {

        if (CollectionUtils.isEmpty(messageIdList)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The server gets all ids as one string joined with commas.
        final String messageIdStr = StringUtils.join(messageIdList, ",");
        params.put("messageIdStr", messageIdStr);
        conversationDao.readMessage(messageIdList);
        RestClientFactory.getApiService().markConversationAsRead(params).subscribeOn(Schedulers.from
                (AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                Ln.i("message" + messageIdStr + "服务器标记已读成功");
            }

            @Override
            public void onError(Throwable e) {
                Ln.i("message" + messageIdStr + "服务器标记已读失败");
            }
        });
    }


    /**
     * Same store-or-resync logic as receiveNewMessage, but without the null or zero id guard, and
     * it logs database errors through the logger.
     */
    public boolean isNewMessage(RsMessage message) {

        try {
            List<RsMessage> messages = conversationDao.queryForEq("id", message.getId());
            if (CollectionUtils.isEmpty(messages)) {

                message.setUuid(UUID.randomUUID().toString());
                conversationDao.createOrUpdate(message);
                return true;

            } else {

                for (RsMessage msg : messages) {
                    if (msg.isViewed()) {
                        readMessage(Collections.singletonList(msg.getId()));
                    }
                }

            }
        } catch (SQLException e) {
            logger.debug(TAG, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Writes only the preference. The static messageToken cache is not updated, so getToken keeps
     * returning a non-empty value it already cached.
     */
    public void addToken(String messageToken) {
        mSettingStore.edit().putString("message_token", messageToken).apply();
    }

    public String getToken() {
        if (StringUtils.isEmpty(messageToken)) {
            messageToken = mSettingStore.getString("message_token", "");
        }
        return messageToken;
    }

    /**
     * Reads the preference once, then answers from the static cache, which setTokenUploaded and
     * clear both overwrite.
     */
    public boolean getTokenUploaded() {
        if (isMessageTokenUploaded == null) {
            isMessageTokenUploaded = mSettingStore.getBoolean("is_token_uploaded_v3",
                    false);

        }
        return isMessageTokenUploaded;
    }

    public void setTokenUploaded(boolean isTokenUploaded) {

        isMessageTokenUploaded = isTokenUploaded;
        mSettingStore.edit().putBoolean("is_token_uploaded_v3", isTokenUploaded)
                .apply();
    }

    /**
     * Resets only the in-memory caches. Afterwards getTokenUploaded returns false without reading
     * preferences, since the cache is non-null, while getToken reloads the stored token because
     * its cache is empty.
     */
    public void clear() {
        isMessageTokenUploaded = false;
        messageToken = "";
    }

    public void hideMessageNotify() {

        rsNotificationManager.cancelNotification(0);
    }

    public List<Long> getUnReadMessageIdList(long userId) {

        return conversationDao.getUnReadMessageIdList(userId);
    }

    public int getUnreadCount(long userId) {
        return conversationDao.getUnReadCount(userId);
    }


    /**
     * 获取所有会话消息未读数量
     */
    public int getTotalUnreadMsgsCount() {
        return conversationDao.getTotalUnreadMsgsCount();
    }

}
