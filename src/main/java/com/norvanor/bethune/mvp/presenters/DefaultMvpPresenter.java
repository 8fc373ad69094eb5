package com.norvanor.bethune.mvp.presenters;

import com.norvanor.bethune.mvp.mvpviews.DefaultMvpView;

/**
 * Presenter for screens that do all their work in the view.
 */
public class DefaultMvpPresenter extends MVPBasePresenter<DefaultMvpView> {
}
