/*
 * Keeps an MQTT connection up while a user is logged in. onStartCommand arms a periodic check on a
 * two-thread scheduler, and each check connects only when the network is up and the shared
 * MqttConnection instance is absent or disconnected. Later start commands reuse the scheduled task
 * and run one immediate check instead. onDestroy shuts the scheduler down and closes and clears
 * the shared connection, while onTaskRemoved sets a one-shot alarm to restart the service and
 * calls the native startDaemon with the process uid.
 */
package com.norvanor.bethune.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.utils.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RsPushService extends Service {
	private static final String tag = RsPushService.class.getSimpleName();
	private ScheduledExecutorService scheduler;
	/**
	 * Non-null means the periodic check is already scheduled; onDestroy clears it so the next
	 * start schedules again.
	 */
	private ScheduledFuture checkFuture;
	private RsLogger logger = RsLoggerManager.getLogger();
	private UserManager userManager;

	public native void startDaemon(String appUid);
	static {
		// Runs once when the class loads. The library is not shipped with these sources, so a
		// failure is only logged; startDaemon is then unavailable but start/stop still work.
		try {
			System.loadLibrary("rs.d");
		} catch (UnsatisfiedLinkError e) {
			Log.w(tag, e);
		}
	}

	public static void start(Context context) {
		context.startService(new Intent(context, RsPushService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, RsPushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		userManager = UserManager.getInstance();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		scheduleMqttCheck();
		logger.info("pushtest", "onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, so
		// onStartCommand runs again, possibly with a null intent, which this method does not read.
		return START_STICKY;
	}

	private void scheduleMqttCheck() {
		if (scheduler == null)
			scheduler = Executors.newScheduledThreadPool(2);
		if (checkFuture == null) {
			// The first check runs 1 second after scheduling, then 300 seconds after each run
			// ends, so a slow connect delays the next check rather than overlapping it.
			checkFuture =
					scheduler.scheduleWithFixedDelay(new CheckMqttConnectedRunnable(), 1, 300L, TimeUnit.SECONDS);
		} else {
			// Runs synchronously on the thread that delivered onStartCommand, not on the
			// scheduler.
			new CheckMqttConnectedRunnable().run();
		}
	}

	private void disconnectMqtt() {
		MqttConnection connection = MqttConnection.getInstance();
		if (connection != null) {
			connection.close();
			// Clearing the shared instance makes later checks see null and build a new connection.
			MqttConnection.setInstance(null);
		}
	}

	private void connectMqtt() {
		try {
			int uid = userManager.getUserId();
			logger.debug(tag, "uid: " + uid);
			// Connects only for a positive user id outside the quick-login stage; otherwise
			// nothing happens and the next periodic check tries again.
			if (uid > 0 && !UserManager.isQuickLoginStage()) {
				// 重连
				String sid = RsCookieManager.getCookie();
				logger.debug(tag, "sid: " + sid);
				if (!StringUtils.isEmpty(sid)) {
					MqttConnection connection = MqttConnection.getInstance();
					// 建立MQTT连接
					if (connection == null || !connection.isConnected()) {
						logger.debug(tag, "MQTT 新建连接");
						// The numeric id is passed as text, e.g. uid 42 becomes "42", together
						// with the cookie session id.
						connection = MqttConnection.createInstance(this, uid + "", sid);
						connection.connect(true);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed; the next scheduled check is the retry.
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.e(tag, "onTaskRemoved ");
		Intent restartServiceIntent = new Intent(getApplicationContext(),
				this.getClass());
		restartServiceIntent.setPackage(getPackageName());

		// Request code 1 with FLAG_ONE_SHOT makes this pending intent usable for a single start.
		PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// 10 * 60 * 1000 = 600000 ms, ten minutes of elapsed realtime, which counts deep sleep and
		// wakes the device when it fires.
		alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10 * 60 * 1000, restartServicePendingIntent);
		super.onTaskRemoved(rootIntent);

		try {
			startDaemon(Process.myUid() + "");
		} catch (UnsatisfiedLinkError e) {
			Log.w(tag, e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy ");
		if (scheduler != null && !scheduler.isShutdown())
			scheduler.shutdown();
		// Nulling both lets scheduleMqttCheck build a new pool and schedule a new task if the
		// service is started again.
		scheduler = null;
		checkFuture = null;
		disconnectMqtt();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Null when there is no active network; both available and connected are required.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	private class CheckMqttConnectedRunnable implements Runnable {

		@Override
		public void run() {
			// When offline a check does nothing, and nothing retries until the next period.
			if (isNetworkAvailable()) {
				MqttConnection connection = MqttConnection.getInstance();
				if (connection == null || !connection.isConnected()) {
					connectMqtt();
				}
			}
		}
	}
}
