/*
 * Holds a reusable RxJava subscriber for antenatal care lists that hands a received list to the
 * presenter's view and then ends loading. The subscriber reaches the view only through its
 * presenter and showLoading fields. Every view call it makes is guarded by both an attachment
 * check and a null check.
 */
package com.norvanor.bethune.ui.archive.antenatal.presenters;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.antenatal.views.AntenatalCareListView;

import java.util.List;

public class AntenatalCareListPresenter extends MVPBasePresenter<AntenatalCareListView>{
    static class CareListSubscriber extends BaseSubscriber {
        boolean showLoading;
        AntenatalCareListPresenter presenter;

        @Override
        public void onSuccess(Object o) {
            showCareList((List<AntenatalCare>) o);
        }

        public void showCareList(List<AntenatalCare> list) {
            if (presenter.isViewAttached() && presenter.getView() != null) {
                presenter.getView().setData(list);
            }
        }

        @Override
        public void onFinally(Throwable e) {
            super.onFinally(e);
            if (presenter.isViewAttached() && presenter.getView() != null) {
                presenter.getView().hideLoading(showLoading);
                // The throwable given to onFinally goes to showError right after hideLoading, with
                // the same showLoading flag.
                presenter.getView().showError(e, showLoading);
            }

        }
    }
}
