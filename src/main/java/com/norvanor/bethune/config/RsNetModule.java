/*
 * Guice module for networking: binds HttpClient to the client built by HttpClientProvider as an
 * eager singleton, and fills the static fields of ApiGet, HttpRemoteApi and HttpRemoteApiLoader
 * when the injector is created.
 */
package com.norvanor.bethune.config;

import com.google.inject.AbstractModule;
import com.norvanor.bethune.net.ApiGet;
import com.norvanor.bethune.net.HttpClientProvider;
import com.norvanor.bethune.net.HttpRemoteApi;
import com.norvanor.bethune.net.HttpRemoteApiLoader;

import org.apache.http.client.HttpClient;

public class RsNetModule extends AbstractModule {
	@Override
	protected void configure() {
        // Eager singleton means the provider runs once, at injector creation, and every injection
        // point shares that one client.
        bind(HttpClient.class).toProvider(HttpClientProvider.class).asEagerSingleton();
        requestStaticInjection(ApiGet.class);
        requestStaticInjection(HttpRemoteApi.class);
        requestStaticInjection(HttpRemoteApiLoader.class);
	}
}
