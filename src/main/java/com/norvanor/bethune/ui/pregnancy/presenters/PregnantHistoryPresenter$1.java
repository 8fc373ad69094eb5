package com.norvanor.bethune.ui.pregnancy.presenters;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.ui.pregnancy.views.PregnantHistoryView;

/**
 * Delivers a loaded PregnantHistory to the view. loadMore is passed back to the view so it can
 * tell a first load from a paging load.
 */
class PregnantHistoryPresenter$1 extends BaseSubscriber {
  boolean loadMore;
  PregnantHistoryPresenter presenter;

  @Override
  public void onSuccess(Object result)
  {
    // The result must be a PregnantHistory; any other type fails this cast with
    // ClassCastException.
    showHistory((PregnantHistory) result);
  }

  public void showHistory(PregnantHistory history)
  {
    // Skips the update once the view is detached, so nothing is pushed to a torn-down screen.
    if (this.presenter.isViewAttached())
      ((PregnantHistoryView)this.presenter.getView()).showHistory(history);
  }

  @Override
  public void onFinally(Throwable e)
  {
    // Base handling runs first, before the view is told loading ended.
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
