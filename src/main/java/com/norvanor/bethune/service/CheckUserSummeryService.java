package com.norvanor.bethune.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the user-summary check; UserManager stops it on logout.
 */
public class CheckUserSummeryService extends Service {

	public static void stop(Context context) {
		context.stopService(new Intent(context, CheckUserSummeryService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
