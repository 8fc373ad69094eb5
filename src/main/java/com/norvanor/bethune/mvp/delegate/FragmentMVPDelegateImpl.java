/*
 * Ties a fragment's presenter to the fragment lifecycle through the MVPDelegateCallback. onCreate
 * reuses or creates and stores the presenter and attaches the fragment as its view, and onDestroy
 * detaches it with the fragment's retain flag. Every other callback does nothing, so the presenter
 * stays attached between onDestroyView and onDestroy, while the fragment has no view hierarchy.
 */
package com.norvanor.bethune.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * Creates the presenter and attaches the view in onCreate, so it is ready before onCreateView;
 * detaches it in onDestroy.
 */
public class FragmentMVPDelegateImpl<V extends MVPView, P extends MVPPresenter<V>> implements FragmentMVPDelegate<V, P> {

    protected MVPDelegateCallback<V, P> delegateCallback;

    public FragmentMVPDelegateImpl(MVPDelegateCallback<V, P> delegateCallback) {
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onCreate(Bundle saved) {
        // A presenter the fragment still holds is reattached rather than rebuilt. createPresenter
        // is called, and its result stored, only when the fragment holds none.
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = delegateCallback.createPresenter();
            delegateCallback.setPresenter(presenter);
        }
        // createPresenter may return null, and then no view is attached.
        if (presenter != null) {
            presenter.attachView(delegateCallback.getMvpView());
        }
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            presenter.detachView(delegateCallback.isRetainInstance());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
