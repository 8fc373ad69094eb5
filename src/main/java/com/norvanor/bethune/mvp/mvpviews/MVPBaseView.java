package com.norvanor.bethune.mvp.mvpviews;

/**
 * What every MVP screen offers its presenter: a loading state, errors, short messages and the
 * loaded model M.
 */
public interface MVPBaseView<M> extends MVPView {

    void showLoading(boolean pullToRefresh);

    void dismissLoading(boolean pullToRefresh);

    void showError(Throwable throwable, boolean pullToRefresh);

    void showInfo(String message);

    void showTip(String message);
}
