/*
 * Guice module whose only binding asks the injector to fill the static injected fields of
 * ImageUtils.
 */
package com.norvanor.bethune.config;

import com.google.inject.AbstractModule;
import com.norvanor.bethune.utils.ImageUtils;

public class RsDefaultModule extends AbstractModule {
	@Override
	protected void configure() {
		requestStaticInjection(ImageUtils.class);

	}
}
