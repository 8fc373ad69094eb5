/*
 * Guice module that binds Handler to RoboGuice's HandlerProvider and ties each of four qualifier
 * annotations to its own named SharedPreferences file. An injected SharedPreferences therefore
 * gets its file from the annotation it carries.
 */
package com.norvanor.bethune.config;

import android.content.SharedPreferences;
import android.os.Handler;

import com.google.inject.AbstractModule;
import com.norvanor.bethune.inject.CookieStore;
import com.norvanor.bethune.inject.LoginStore;
import com.norvanor.bethune.inject.SettingStore;
import com.norvanor.bethune.inject.UserStore;

import roboguice.inject.HandlerProvider;
import roboguice.inject.SharedPreferencesProvider;

public class RsSharedPreferencesModule extends AbstractModule {

	@Override
	protected void configure() {

		bind(Handler.class).toProvider(HandlerProvider.class);
		bind(SharedPreferences.class).annotatedWith(CookieStore.class).toProvider
				(new SharedPreferencesProvider
						("cookieStore"));
		bind(SharedPreferences.class).annotatedWith(LoginStore.class).toProvider
				(new SharedPreferencesProvider
						("loginStore"));
		// This file name is the same one that ConfigManager and MessageController open directly,
		// so injected and direct readers see the same settings.
		bind(SharedPreferences.class).annotatedWith(SettingStore.class).toProvider
				(new SharedPreferencesProvider
						("SettingStore"));
		bind(SharedPreferences.class).annotatedWith(UserStore.class).toProvider
				(new SharedPreferencesProvider
						("userInfoStore"));
	}
}
