package com.norvanor.bethune.mvp.presenters;

import com.norvanor.bethune.mvp.mvpviews.MVPView;

/**
 * A presenter lives between attachView and detachView of its view.
 */
public interface MVPPresenter<V extends MVPView> {

    void attachView(V view);

    /**
     * retainInstance is true when the view goes away only for a configuration change.
     */
    void detachView(boolean retainInstance);
}
