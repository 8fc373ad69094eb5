package com.norvanor.bethune.ui.pregnancy.presenters;

import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.ui.pregnancy.views.PregnantHistoryView;
import com.umeng.analytics.MobclickAgent;

/**
 * Delivers a UserSummary to the view and logs the upload-end analytics event.
 */
class PregnantHistoryPresenter$2 extends BaseSubscriber {
    boolean loadMore;
    PregnantHistoryPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        // The result must be a UserSummary; any other type fails this cast.
        showSummary((UserSummary) result);
    }

    public void showSummary(UserSummary summary) {
        // Both the analytics event and the showSummary call run only while the view is
        // attached.
        if (this.presenter.isViewAttached()) {
            MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_PREGNANT_HISTORY_UPLOAD_END.name());
            ((PregnantHistoryView) this.presenter.getView()).showSummary(summary);
        }
    }

    @Override
    public void onFinally(Throwable e) {
        // Base handling runs first; the view is then told to stop loading and show the outcome,
        // only while attached.
        super.onFinally(e);
        if (this.presenter.isViewAttached()) {
            ((PregnantHistoryView) this.presenter.getView()).showContent(this.loadMore);
            ((PregnantHistoryView) this.presenter.getView()).showError(e, this.loadMore);
        }
    }
}
