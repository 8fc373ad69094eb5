package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.mvp.mvpviews.MVPView;

/**
 * What every MVP screen offers: a loading state, errors, short messages and the loaded model.
 */
public interface BaseCommonHandler extends MVPView {

    void handleError(Throwable throwable);

    void showLoading(boolean pullToRefresh);

    void dismissLoading(boolean pullToRefresh);

    void showError(Throwable throwable, boolean pullToRefresh);

    void showInfo(String message);

    void showTip(String message);

    void hideLoading(boolean pullToRefresh);

    void showProgress(boolean pullToRefresh);

    void hideProgress(boolean pullToRefresh);

    void setData(Object data);

    void showData(Object data);
}
