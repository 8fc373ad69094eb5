/*
 * DefaultHttpClient built from a given connection manager and parameters that also keeps an
 * Application and a UserManager alongside them.
 */
package com.norvanor.bethune.net;

import android.app.Application;

import com.norvanor.bethune.managers.UserManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class RsDefaultHttpClient extends DefaultHttpClient {

    private Application application;
    private UserManager mLoginManager;

    public RsDefaultHttpClient(ClientConnectionManager conman,
                               HttpParams params, Application application, UserManager loginManager) {
        super(conman, params);

        this.application = application;
        mLoginManager = loginManager;
    }

}
