package com.norvanor.bethune.mvp.mvpviews;

/**
 * View contract for screens that need nothing beyond the base view.
 */
public interface DefaultMvpView extends MVPBaseView<Object> {
}
