package com.norvanor.bethune.mvp.presenters;

import com.norvanor.bethune.mvp.mvpviews.MVPView;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view weakly, so a presenter never keeps a finished screen alive. Check
 * isViewAttached before using getView from an asynchronous callback.
 */
public class MVPBasePresenter<V extends MVPView> implements MVPPresenter<V> {

    private WeakReference<V> viewRef;

    /**
     * Where the presenter registers its requests; a screen may hand in its own so they end with it.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void setSubscriptions(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * null when no view is attached.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
