/*
 * Fetches the urgent-package list from the REST service and hands it to the attached
 * ChooseUrgentPackageView. The request runs on the AsyncTask thread pool and results arrive on the
 * Android main thread. The subscription is kept in the inherited subscriptions collection.
 */
package com.norvanor.bethune.ui.payment.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.payment.views.ChooseUrgentPackageView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择套餐的Presenter
 */
public class ChooseUrgentPackagePresenter extends MVPBasePresenter<ChooseUrgentPackageView> {
	/////////////////////////////////////
	//// show data
	/////////////////////////////////////
	public void loadUrgentPackages() {
		subscriptions.add(RestClientFactory.getService().urgentPackages()
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<VIPPackage>>() {
					@Override
					public void onSuccess(List<VIPPackage> vipPackages) {
						onPackagesLoaded(vipPackages);
					}

					public void onPackagesLoaded(List<VIPPackage> vipPackages) {
						// A null list or a missing view means nothing is shown.
						if (vipPackages != null && getView() != null) {
							getView().showData(vipPackages);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (getView() != null) {
							// Failure reaches the view as showData(null), after BaseSubscriber's
							// own error handling.
							getView().showData(null);

						}
					}
				})
		);
	}
}
