/*
 * Binds a screen's presenter to the activity lifecycle through the MVPDelegateCallback. onCreate
 * reuses a presenter the screen already holds, or creates and stores a new one, and then attaches
 * the screen as its view. onDestroy detaches the view, passing the screen's retain flag. The other
 * callbacks do nothing and exist to satisfy the interface.
 */
package com.norvanor.bethune.mvp.delegate;

import android.os.Bundle;

import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * Creates the presenter and attaches the view in onCreate, and detaches it in onDestroy.
 */
public class ActivityMVPDelegateImpl<V extends MVPView, P extends MVPPresenter<V>> implements ActivityMVPDelegate<V, P> {

    protected MVPDelegateCallback<V, P> delegateCallback;

    public ActivityMVPDelegateImpl(MVPDelegateCallback<V, P> delegateCallback) {
        this.delegateCallback = delegateCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Checking the held presenter first means a presenter kept across a recreation is
        // reattached instead of replaced.
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = delegateCallback.createPresenter();
            delegateCallback.setPresenter(presenter);
        }
        // A screen whose createPresenter returns null simply has no presenter.
        if (presenter != null) {
            presenter.attachView(delegateCallback.getMvpView());
        }
    }

    @Override
    public void onDestroy() {
        P presenter = delegateCallback.getPresenter();
        if (presenter != null) {
            // The presenter stays stored on the screen, and only its link to the view is dropped.
            presenter.detachView(delegateCallback.isRetainInstance());
        }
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
    public void onRestart() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }
}
