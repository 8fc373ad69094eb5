package com.norvanor.bethune.mvp.delegate;

import com.norvanor.bethune.mvp.mvpviews.MVPView;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * What a screen gives its MVP delegate: the presenter it creates and keeps, and itself as the view.
 */
public interface MVPDelegateCallback<V extends MVPView, P extends MVPPresenter<V>> {

    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    V getMvpView();

    boolean isRetainInstance();
}
