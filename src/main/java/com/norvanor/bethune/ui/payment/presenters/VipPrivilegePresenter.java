/*
 * Loads the user's payment info and pushes it into the attached view, which is cast to
 * BrowserView. The service is built with MillisToDateConverter's Gson converter. The call runs on
 * the AsyncTask thread pool and results arrive on the main thread.
 */
package com.norvanor.bethune.ui.payment.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.norvanor.bethune.ui.browser.views.BrowserView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * vip特权Presenter
 */
public class VipPrivilegePresenter extends BrowserPresenter {

	public void loadUserPayInfo(final boolean pullToRefresh) {
		// getView() is used here without an attachment check, so loadUserPayInfo must only be
		// called while a view is attached.
		getView().showProgress(pullToRefresh);
		RestClientFactory.getServiceWithConverter(MillisToDateConverter.getGsonConverter()).userPayInfo()
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<UserPay>() {
					@Override
					public void onSuccess(UserPay userPay) {
						onPayInfoLoaded(userPay);
					}

					public void onPayInfoLoaded(UserPay userPay) {
						if (isViewAttached()) {
							((BrowserView) getView()).showData(userPay);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (isViewAttached()) {
							((BrowserView) getView()).showError(e, pullToRefresh);
						}
					}

					@Override
					public void onFinally(Throwable e) {
						// The progress shown at the start is replaced by content here, before
						// BaseSubscriber's own finally handling.
						if (isViewAttached()) {
							((BrowserView) getView()).showContent(false);
						}
						super.onFinally(e);
					}
				});
	}

}
