/*
 * Serves the Android account framework for this app. A request to add an account is answered with
 * a Bundle that carries an intent for LoginActivity. The requester's response object travels with
 * that intent to the login screen. Every other authenticator request throws
 * UnsupportedOperationException. The hosting service is kept only as the Context for that intent.
 */
package com.norvanor.bethune.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.norvanor.bethune.ui.user.LoginActivity;

/**
 * The account authenticator that AuthenticationService hands to the system. Adding an account
 * opens the login screen; the app keeps its session itself, so the other requests are not
 * supported.
 */
public class AuthBinder extends AbstractAccountAuthenticator {

    /**
     * The hosting service, used as the Context that the login intent is built from.
     */
    private final Service service;

    /**
     * The base class also receives the service as its Context.
     */
    public AuthBinder(Service service) {
        super(service);
        this.service = service;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(service, LoginActivity.class);
        // Puts the requester's response into the intent, so the login screen receives it with the
        // launch.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // A Bundle with KEY_INTENT and no account tells AccountManager to launch this intent;
        // nothing is added to the accounts at this point.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                               String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
