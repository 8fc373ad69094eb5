package com.norvanor.bethune.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.data.model.RsPayload;
import com.norvanor.bethune.data.model.RsRole;
import com.norvanor.bethune.listener.OnNewMessageListener;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.log.stats.DefaultEventLog;
import com.norvanor.bethune.push.RsNotificationManager;
import com.norvanor.bethune.ui.base.GlobalDialog;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.RsPayloadUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.roboguice.shaded.goole.common.collect.Lists;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Started service that polls the message client every 10 seconds for unread conversations. Each
 * new message goes to notifications, the RxBus dialog path and an optional static listener.
 */
public class PullMsgService extends Service {
	private static final String tag = PullMsgService.class.getSimpleName();
	private ScheduledExecutorService scheduler;
	private RsAPI api;
	/**
	 * Request parameters shared by every poll; built once when the class loads and never changed
	 * here.
	 */
	private static Map<String, String> pullParams = new HashMap<String, String>() {
		{
			put("pullMsgType", "1");
		}
	};
	private static RsLogger logger = RsLoggerManager.getLogger();

	private MessageController messageController = MessageController.uniqueInstance();
	private Subscription subscription;

	/**
	 * Static, so a screen can register without binding. Only one listener is held and a later set
	 * replaces it; callers should clear it when they go away, since the static field keeps it
	 * reachable.
	 */
	private static OnNewMessageListener newMessageListener;

	public static void setNewMessageListener(OnNewMessageListener onNewMessageListener) {
		newMessageListener = onNewMessageListener;
	}

	public static void clearNewMessageListener() {
		newMessageListener = null;
	}

	public static void start(Context ctx) {
		ctx.startService(new Intent(ctx, PullMsgService.class));
	}

	public static void stop(Context ctx) {
		ctx.stopService(new Intent(ctx, PullMsgService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		api = new RestAdapterBuilder(true).build().create(RsAPI.class);
		// A single thread, so scheduled fetch runs never overlap on the scheduler.
		scheduler = Executors.newScheduledThreadPool(1);
		scheduleFetch();
		logger.warn(tag, "Create " + tag);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.warn(tag, "StartCommand " + tag);
		// Reschedules only when the executor has fully terminated, so a repeated start on a live
		// service adds no second polling task.
		if (scheduler != null && scheduler.isTerminated()) {
			logger.warn(tag, "start polling message");
			scheduleFetch();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void scheduleFetch() {
		// First run is immediate, then 10 seconds after each run returns. Run only issues the
		// request, so the delay counts from issuing it, not from the response.
		scheduler.scheduleWithFixedDelay(new FetchConversation(), 0, 10, TimeUnit.SECONDS);
	}


	@Override
	public IBinder onBind(Intent intent) {
		logger.warn(tag, "PullMsgService bound");
		// Null means binding yields no interface; the service is driven only through start and
		// stop.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		logger.warn(tag, "PullMsgService unbound");
		return super.onUnbind(intent);
	}

	private class FetchConversation implements Runnable {

		@Override
		public void run() {
			fetchConversations();
		}
	}

	private void fetchConversations() {
		BaseSubscriber subscriber = new BaseSubscriber() {
			@Override
			public void onSuccess(Object data) {
				List<RsMessage> response = (List<RsMessage>) data;
				processMessages(response);
			}

			public void processMessages(List<RsMessage> response) {
				// Records the time of the last successful pull, even when the list is empty.
				NorvanorApplication.counter = DateUtils.now();
				if (!CollectionUtils.isEmpty(response)) {
					for (RsMessage message : Lists.reverse(response)) {
						if(messageController == null){
							return;
						}
						// A type 3 message whose tipsType is 48 carries a nested JSON string in
						// "tips", which becomes a GlobalDialog posted on RxBus. The message still
						// goes through the normal handling below.
						if (message.getType() == 3) {
							JSONObject jsonMessage = new JSONObject();
							jsonMessage = JSONObject.parseObject(message.getPayload());
							String tips = jsonMessage.getString("tips");
							int tipsType = jsonMessage.getInteger("tipsType");
							if (tipsType == 48) {
								JSONObject msgData = JSONObject.parseObject(tips);
								GlobalDialog data = new GlobalDialog();
								data.setBoxid(msgData.getString("id"));
								data.setTitle(msgData.getString("title"));
								data.setContent(msgData.getString("content"));
								data.setCancelOption(msgData.getString("cancelOption"));
								data.setConfirmOption(msgData.getString("confirmOption"));
								data.setMessageID(message.getId());
								data.setRsMessage(message);
								RxBus.getInstance().post(data);
							}
						}
						if (!fillMessage(PullMsgService.this, message)) {
							continue;
						}
						DefaultEventLog.logEvent(PullMsgService.this, "MESSAGE_NEW_SRC_PULL_SERVICE");
						if (newMessageListener != null)
							newMessageListener.onNewMessage(message);
					}
				}
			}
		};

		RestClientFactory.getMessageClient().unreadConversations(pullParams)
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);

	}

	/**
	 * Fills what a message arriving as JSON lacks (sender, receiver, payload object, inbox mark,
	 * doctor id), stores it and, while the app is in the background, shows its notification; false
	 * for a message already held. Callers hand a new message to their listener whether or not it
	 * was notified.
	 */
	public static boolean fillMessage(Context context, RsMessage message) {
		MessageController messageController = MessageController.uniqueInstance();
		// Sender and receiver arrive as JSON strings; they must be parsed before
		// doctorId is read from the sender.
		message.setSenderObj(JSON.parseObject(message.getSender(), RsRole.class));
		message.setReceiverObj(JSON.parseObject(message.getReceiver(), RsRole.class));
		message.setInboxMsg(true);
		message.setDoctorId(message.getSenderObj().getUserId());
		// Type 12 skips payload parsing and only raises its unread flag. In both
		// branches isNewMessage drops repeats before any flag, log, notification
		// or listener call.
		if (message.getType() == 12) {
			boolean isNewMessage = messageController.isNewMessage(message);
			if (!isNewMessage) {
				return false;
			}
			context.getSharedPreferences("com.norvanor.bethune.config", MODE_PRIVATE).edit().putBoolean("KEY_UNREAD_SOPMESSAGE_COUNT", true).apply();
		} else {
			// The payload class is looked up by type as a string; types with no
			// mapping keep a null payloadObj.
			Class payloadClass = RsPayloadUtils.getPayloadClass(message.getType() + "");
			if (payloadClass != null) {
				RsPayload payload = (RsPayload) JSON.parseObject(message.getPayload(), payloadClass);
				message.setPayloadObj(payload);
			}
			//判读是否为最新的消息
			boolean isNewMessage = messageController.isNewMessage(message);
			if (!isNewMessage) {
				logger.warn(tag, "Received message id:  " + message.getId() + ",但不是最新的");
				return false;
			}
			if (message.getSenderObj().getRole() == 4) {
				context.getSharedPreferences("com.norvanor.bethune.config", MODE_PRIVATE).edit().putBoolean("KEY_UNREAD_XIAOHU_MESSAGE", true).apply();
			}
		}
		// System notifications are shown only while the app is in the background.
		if (!UIUtils.isAppForeground(context.getApplicationContext())) {
			RsNotificationManager.getInstance().showNotification(message);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shutdown lets a run in progress finish but stops further fixed-delay runs.
		if (scheduler != null && !scheduler.isShutdown())
			scheduler.shutdown();
		if (subscription != null && !subscription.isUnsubscribed())
			subscription.unsubscribe();
		logger.warn(tag, "Destroy " + tag);
	}

}
