/*
 * Builds Retrofit RsAPI services whose OkHttp client adds RsRequestInterceptor and uses
 * RsCookieManager as cookie handler, with Gson conversion and Rx call adaptation. One lazily built
 * service is cached and returned by every no-argument accessor until reset() clears it; each
 * converter-taking method builds a fresh, uncached service instead. The cached field is read and
 * written only inside synchronized static methods.
 */
package com.norvanor.bethune.api;

import com.norvanor.bethune.AppConfig;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * The app's RsAPI client on AppConfig.baseUrl: every request carries RsRequestInterceptor's
 * headers, and RsCookieManager keeps the session cookie. Callers reach the one shared client under
 * many names; the converter variants build a client that tries the given converter first.
 */
public class RestClientFactory {

    /**
     * Null until first requested and again after reset().
     */
    private static RsAPI restClient;

    public static synchronized RsAPI getRestClient() {
        if (restClient == null) {
            // Passing null means only the Gson converter is registered.
            restClient = create(null);
        }
        return restClient;
    }

    /**
     * Drops the shared client (on logout); the next call builds a new one.
     */
    public static synchronized void reset() {
        restClient = null;
    }

    private static RsAPI create(Converter.Factory converterFactory) {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(RsCookieManager.getInstance());
        client.interceptors().add(new RsRequestInterceptor(2));
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(AppConfig.baseUrl).client(client);
        // Retrofit asks converters in registration order, so a given factory is consulted before
        // the default Gson one.
        if (converterFactory != null) {
            builder.addConverterFactory(converterFactory);
        }
        return builder.addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(RsAPI.class);
    }

    /**
     * Each call here builds a separate OkHttpClient and service, which reset() does not affect.
     */
    public static RsAPI createApiService(GsonConverterFactory converterFactory) { return create(converterFactory); }
    public static RsAPI createApiWithConverter(GsonConverterFactory converterFactory) { return create(converterFactory); }
    public static RsAPI getApiServiceWithConverter(GsonConverterFactory converterFactory) { return create(converterFactory); }
    public static RsAPI getServiceWithConverter(GsonConverterFactory converterFactory) { return create(converterFactory); }

    /**
     * Each of these returns the same cached instance through getRestClient, so they share one
     * client and its interceptor.
     */
    public static RsAPI getApi() { return getRestClient(); }
    public static RsAPI getApiService() { return getRestClient(); }
    public static RsAPI getService() { return getRestClient(); }
    public static RsAPI getClient() { return getRestClient(); }
    public static RsAPI getRestService() { return getRestClient(); }
    public static RsAPI getRestApi() { return getRestClient(); }
    public static RsAPI getDefaultClient() { return getRestClient(); }
    public static RsAPI getInstance() { return getRestClient(); }
    public static RsAPI createApi() { return getRestClient(); }
    public static RsAPI getMessageClient() { return getRestClient(); }
    public static RsAPI getConfigClient() { return getRestClient(); }
    public static RsAPI getLoginApi() { return getRestClient(); }
    public static RsAPI getUserApi() { return getRestClient(); }
    public static RsAPI getCompanionApi() { return getRestClient(); }
    public static RsAPI getUploadApi() { return getRestClient(); }
    public static RsAPI createUploadApi() { return getRestClient(); }
    public static RsAPI createHistoryApi() { return getRestClient(); }
}
