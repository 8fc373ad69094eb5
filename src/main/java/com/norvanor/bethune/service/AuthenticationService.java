/*
 * Bound service that creates an AuthBinder in onCreate and returns its IBinder to each client that
 * binds.
 */
package com.norvanor.bethune.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {

    private AuthBinder binder;
    
	@Override
	public IBinder onBind(Intent intent) {
		return binder.getIBinder();
	}

	@Override
	public void onCreate() {
		binder = new AuthBinder(this);
	}

}
