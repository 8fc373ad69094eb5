/*
 * Serves key/value app settings from a remote config endpoint, layered over built-in defaults.
 * init fills defaults, loads the JSON cached under preference key "UCM", then starts an
 * asynchronous fetch whose result replaces the values only when its version is newer, writing the
 * whole model back to that cache. Two keys have side effects whenever they are applied: "apiCache"
 * sets per-API cache times and "appUpdate" hands an update model to UpdateManager. Before init
 * both maps are null, so getConfig returns "" for every key.
 */
package com.norvanor.bethune.ucm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.AppUpdateModel;
import com.norvanor.bethune.download.UpdateManager;
import com.norvanor.bethune.network.cache.BaseApiCacheHelper;
import com.norvanor.bethune.network.cache.BaseApiModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UcmManager {
	/**
	 * Created lazily; only getInstance is synchronized.
	 */
	private static UcmManager instance = null;

	private Context context;
	private SharedPreferences preferences;


	private HashMap<String, String> remoteConfigs;
	private HashMap<String, String> defaultConfigs;
	/**
	 * Starts at 0, so without a cached copy any fetched version above 0 is applied.
	 */
	private int configVersion = 0;

	public static synchronized UcmManager getInstance() {
		if (instance == null) {
			instance = new UcmManager();
		}
		return instance;
	}

	/**
	 * Order matters: defaults first, then the cached copy sets configVersion, so a fetched model
	 * is applied only if its version is newer. Cached values are put into remoteConfigs, and
	 * their apiCache and appUpdate effects are replayed.
	 */
	public void init(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		remoteConfigs = new HashMap<>();
		loadDefaultConfigs();
		loadCachedConfigs();
		fetchConfigs();
	}

	private void loadDefaultConfigs() {
		defaultConfigs = new HashMap<>();
		defaultConfigs.put("chatpullInterval", "10");
		defaultConfigs.put("mqttCheckInterval", "300");
		defaultConfigs.put("commetmaxLength", "255");
		defaultConfigs.put("commetminLength", "5");
		defaultConfigs.put("market_comment", "1");
		defaultConfigs.put("lock_chat", "1");
		defaultConfigs.put("apiCache", "");
		defaultConfigs.put("appUpdate", "");
	}

	private void loadCachedConfigs() {
		String cachedJsonStr = preferences.getString("UCM", "");
		if (!TextUtils.isEmpty(cachedJsonStr)) {
			try {
				UcmDataModel model = JSON.parseObject(cachedJsonStr, UcmDataModel.class);
				if (model != null) {
					if (model.getMeta() != null) {
						configVersion = model.getMeta().getVersion();
						// The model's configs field is itself a JSON string, parsed here into a
						// map; any parse failure drops to the catch below and leaves only
						// defaults.
						HashMap<String, String> cacheMaps = JSON.parseObject(model.getConfigs(), HashMap.class);
						remoteConfigs.putAll(cacheMaps);
						if (!TextUtils.isEmpty(cacheMaps.get("apiCache"))) {
							cacheApis(cacheMaps.get("apiCache"));
						}

						if (!TextUtils.isEmpty(cacheMaps.get("appUpdate"))) {
							applyAppUpdate(cacheMaps.get("appUpdate"));
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void fetchConfigs() {
		BaseSubscriber subscriber = new BaseSubscriber() {

			@Override
			public void onSuccess(Object data) {
				onConfigsLoaded((UcmDataModel) data);
			}

			public void onConfigsLoaded(UcmDataModel model) {
				super.onSuccess(model);
				if (model != null) {
					applyConfigs(model);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}

			@Override
			public void onFinally(Throwable e) {
				super.onFinally(e);
			}
		};

		// The request runs on the AsyncTask pool and results are delivered on the main thread, so
		// applyConfigs changes remoteConfigs on the main thread.
		RestClientFactory.getConfigClient().getUcmData()
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

	private void applyConfigs(UcmDataModel model) {
		try {
			int version = model.getMeta().getVersion();
			// With cached version 3, a fetched version 3 is ignored entirely, including the cache
			// write, while version 4 replaces everything.
			if (version > configVersion) {
				// Cleared before the null check, so a newer model without configs empties remote
				// values and getConfig falls back to defaults; that model is still saved but
				// configVersion stays unchanged.
				remoteConfigs.clear();
				if (model.getConfigs() != null) {
					configVersion = version;
					// Replaces the map object rather than merging, so keys missing from the new
					// configs revert to defaults.
					remoteConfigs = JSON.parseObject(model.getConfigs(), HashMap.class);
					if (!TextUtils.isEmpty(remoteConfigs.get("apiCache"))) {
						cacheApis(remoteConfigs.get("apiCache"));
					}

					if (!TextUtils.isEmpty(remoteConfigs.get("appUpdate"))) {
						applyAppUpdate(remoteConfigs.get("appUpdate"));
					}
				}
				// The full model including meta is stored, which is what loadCachedConfigs parses
				// on the next init.
				String jsonConfigs = JSON.toJSONString(model, SerializerFeature.BrowserCompatible);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("UCM", jsonConfigs);
				// commit writes synchronously on the calling thread.
				editor.commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lookup order is remote, then default, then "", so it never returns null: an absent remote
	 * "mqttCheckInterval" gives "300", and an unknown key gives "".
	 */
	public String getConfig(String key) {
		String value = null;
		try {
			if (remoteConfigs != null) {
				value = remoteConfigs.get(key);
			}
			if (value == null) {
				if (defaultConfigs != null) {
					value = defaultConfigs.get(key);
				}
			}
			if (value == null) {
				value = "";
			}
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

	private void cacheApis(String metaJson) {
		try {
			BaseApiModel baseApiModel = JSON.parseObject(metaJson, BaseApiModel.class);
			// Expects an object with a data list; each entry's api and time go to
			// BaseApiCacheHelper, and parse errors are silently ignored.
			if (baseApiModel != null && baseApiModel.getData() != null && baseApiModel.getData().size() > 0) {

				List<BaseApiModel.BaseApiMasterModel> apis = baseApiModel.getData();
				if (apis != null && apis.size() != 0) {
					Iterator iterator = apis.iterator();
					while (iterator.hasNext()) {
						BaseApiModel.BaseApiMasterModel model = (BaseApiModel.BaseApiMasterModel) iterator.next();
						BaseApiCacheHelper.setCacheTime(model.getApi(), model.getTime());
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	private void applyAppUpdate(String jsonConfigs) {
		try {
			// On a parse error nothing is set and any update model set earlier stays in place.
			AppUpdateModel updateModel = JSON.parseObject(jsonConfigs, AppUpdateModel.class);
			if (updateModel != null) {
				UpdateManager.setUpdateModel(updateModel);
			}
		} catch (Exception e) {

		}
	}

}
