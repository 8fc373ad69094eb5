/*
 * Loader callbacks that fetch a JSON list from a server path and show it in a list adapter.
 * onCreateLoader builds an HttpRemoteApiLoader for the path and type; the base class checks the
 * response and then calls onSuccess, or onException followed by onFinally. Errors and progress
 * dismissal go to the CommonResultHandler, and the adapter's contents are replaced on each
 * successful load.
 */
package com.norvanor.bethune.data.loader;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;

import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.activity.BaseHeadActivity;
import com.norvanor.bethune.activity.CommonResultHandler;
import com.norvanor.bethune.net.AHttpLoaderCallbacks;
import com.norvanor.bethune.net.HttpRemoteApiLoader;
import com.alibaba.fastjson.TypeReference;
import com.norvanor.bethune.net.rpc.Response;

import java.util.List;

public class AdapterHttpLoaderCallbacks<T> extends AHttpLoaderCallbacks<List<T>> {

    private Context context;
    private RsBaseAdapter<T> adapter;
    private CommonResultHandler baseCommonHandler;
    private String path;
    private TypeReference<List<T>> typeReference;

    public AdapterHttpLoaderCallbacks(BaseHeadActivity activity, RsBaseAdapter<T> adapter, String path, TypeReference<List<T>> typeReference) {
        // The activity acts as both the Context and the error/progress handler.
        this(activity, activity, adapter, path, typeReference);
    }

    public AdapterHttpLoaderCallbacks(Context context, CommonResultHandler baseCommonHandler, RsBaseAdapter<T> adapter, String path, TypeReference<List<T>> typeReference) {
        this.path = path;
        this.context = context;
        this.adapter = adapter;
        this.baseCommonHandler = baseCommonHandler;
        this.typeReference = typeReference;
    }

    @Override
    public Loader<Response<List<T>>> onCreateLoader(int i, Bundle bundle) {
        // The loader id and bundle are ignored, so every load of these callbacks fetches the same
        // path.
        return new HttpRemoteApiLoader.Builder<List<T>>(context)
                .setTypeReference(typeReference)
                .setPath(path)
                .build();
    }

    @Override
    public void onException(Exception e) {
        baseCommonHandler.handleError(e);
    }

    @Override
    public void onFinally() {
        baseCommonHandler.dismissProgress();
    }

    @Override
    public void onLoaderReset(Loader<Response<List<T>>> responseLoader) {
        // Empties the adapter so the list holds no rows from a loader that no longer exists.
        adapter.clear();
    }

    @Override
    public void onSuccess(List<T> data) {
        // Clearing first makes a reload replace the list instead of appending to it; the notify
        // call redraws the attached views.
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

}
