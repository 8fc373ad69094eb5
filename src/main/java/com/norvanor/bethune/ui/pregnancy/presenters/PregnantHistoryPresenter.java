/*
 * Forwards the results of pregnancy-history and user-summary requests to a PregnantHistoryView.
 * Two static subscribers each hold a presenter and a loadMore flag. Both must be set before a
 * result arrives, because every callback reads presenter. Each view call runs only while the
 * presenter reports its view attached, so a result that arrives after the screen is gone is
 * dropped.
 */
package com.norvanor.bethune.ui.pregnancy.presenters;

import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.pregnancy.views.PregnantHistoryView;
import com.umeng.analytics.MobclickAgent;

public class PregnantHistoryPresenter extends MVPBasePresenter<PregnantHistoryView>{
    /**
     * Casts the untyped success result to PregnantHistory; any other result type throws
     * ClassCastException in onSuccess.
     */
    static class HistorySubscriber extends BaseSubscriber {
        boolean loadMore;
        PregnantHistoryPresenter presenter;

        @Override
        public void onSuccess(Object result)
        {
            showHistory((PregnantHistory) result);
        }

        public void showHistory(PregnantHistory history)
        {
            if (this.presenter.isViewAttached())
                ((PregnantHistoryView)this.presenter.getView()).showHistory(history);
        }

        @Override
        public void onFinally(Throwable e)
        {
            // The base cleanup runs first and always, before the attachment check.
            super.onFinally(e);
            // showContent and showError both run only while attached, and both get the same loadMore flag
            // as the request.
            if (this.presenter.isViewAttached())
            {
                ((PregnantHistoryView)this.presenter.getView()).showContent(this.loadMore);
                ((PregnantHistoryView)this.presenter.getView()).showError(e, this.loadMore);
            }
        }
    }

    /**
     * Same shape as HistorySubscriber, but it expects a UserSummary and also records an analytics
     * event on success.
     */
    static class SummarySubscriber extends BaseSubscriber {
        boolean loadMore;
        PregnantHistoryPresenter presenter;

        @Override
        public void onSuccess(Object result) {
            showSummary((UserSummary) result);
        }

        public void showSummary(UserSummary summary) {
            // Both the analytics event and the showSummary call run only while the view is
            // attached.
            if (this.presenter.isViewAttached()) {
                // The event is keyed by the enum constant's name, so renaming the constant changes
                // the reported event.
                MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_PREGNANT_HISTORY_UPLOAD_END.name());
                ((PregnantHistoryView) this.presenter.getView()).showSummary(summary);
            }
        }

        @Override
        public void onFinally(Throwable e) {
            super.onFinally(e);
            // As in HistorySubscriber, e and loadMore reach showContent and showError unchanged.
            if (this.presenter.isViewAttached()) {
                ((PregnantHistoryView) this.presenter.getView()).showContent(this.loadMore);
                ((PregnantHistoryView) this.presenter.getView()).showError(e, this.loadMore);
            }
        }
    }
}
