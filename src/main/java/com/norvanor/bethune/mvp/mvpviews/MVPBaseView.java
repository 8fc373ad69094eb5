package com.norvanor.bethune.mvp.mvpviews;

import com.norvanor.bethune.ui.base.BaseCommonHandler;

/**
 * A screen's view contract for its presenter; M is the model it shows. The members are those of
 * BaseCommonHandler, which MVPBaseActivity and MVPBaseFragment implement, and two a presenter calls
 * when a load has ended: showContent ends the loading state and showLoadError reports a failed load
 * through those handlers. The bases do not implement this interface themselves: their raw
 * subclasses implement it with their own M, and a class may inherit only one parameterization.
 */
public interface MVPBaseView<M> extends MVPView, BaseCommonHandler {

    default void showContent(boolean pullToRefresh) {
        hideLoading(pullToRefresh);
    }

    default void showLoadError(Throwable throwable, boolean pullToRefresh) {
        showError(throwable, pullToRefresh);
    }
}
