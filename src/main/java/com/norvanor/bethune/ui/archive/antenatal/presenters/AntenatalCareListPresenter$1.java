package com.norvanor.bethune.ui.archive.antenatal.presenters;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.AntenatalCare;

import java.util.List;

/**
 * Carries the showLoading flag and the presenter it reports to.
 */
class AntenatalCareListPresenter$1 extends BaseSubscriber {
    boolean val$showLoading;
    AntenatalCareListPresenter val$presenter;

    @Override
    public void onSuccess(Object o) {
        // The response must be a List; this cast does not check its element types.
        showCareList((List<AntenatalCare>) o);
    }

    public void showCareList(List<AntenatalCare> list) {
        // Checks both attachment and a non-null view, since the reply may outlast the screen.
        if (val$presenter.isViewAttached() && val$presenter.getView() != null) {
            val$presenter.getView().setData(list);
        }
    }

    @Override
    public void onFinally(Throwable e) {
        super.onFinally(e);
        if (val$presenter.isViewAttached() && val$presenter.getView() != null) {
            val$presenter.getView().hideLoading(val$showLoading);
            val$presenter.getView().showError(e, val$showLoading);
        }

    }
}
