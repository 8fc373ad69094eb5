/*
 * Loads a companion for the nurse info screen, using the locally stored record when there is one.
 * loadCompanion first reads the database through queryCompanion and, on a hit, shows that record
 * at once. Otherwise it calls the companionInfo API, stores the returned record through
 * saveCompanion, and delivers it to the view on the main thread. Every view call is wrapped in a
 * null check because the view may be detached by the time a result arrives.
 */
package com.norvanor.bethune.ui.nurse.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.nurse.views.NurseInfoView;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NurseInfoPresenter extends MVPBasePresenter<NurseInfoView> {

	/**
	 * companionId is used only for the network request; the local lookup does not take it.
	 */
	public void loadCompanion(int companionId,final boolean showLoading){
		Companion companion = queryCompanion();
		if (companion!=null){
			if (getView() != null){
				getView().showData(companion);
			}
		}else{
			if (getView()!=null){
				getView().showProgress(showLoading);
			}
			// The flatMap step runs before observeOn switches to the main thread, so the record is
			// written to the database before the subscriber receives it.
			RestClientFactory.getApi().companionInfo(companionId).flatMap(new Func1<DataModel<Companion>, Observable<DataModel<Companion>>>() {
				public Observable<DataModel<Companion>> call(DataModel<Companion> dataModel) {
					return saveAndReturn(dataModel);
				}

				private Observable<DataModel<Companion>> saveAndReturn(DataModel<Companion> data) {
					saveCompanion(data.getData());
					return Observable.just(data);
				}
			}).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Companion>() {
					@Override
					public void onSuccess(Companion data) {
						showCompanion(data);
					}
					private void showCompanion(Companion data) {
						if (NurseInfoPresenter.this.getView() != null) {
							NurseInfoPresenter.this.getView().showData(data);
						}
					}
					@Override
					public void onFinally(Throwable e) {
						super.onFinally(e);
						if (NurseInfoPresenter.this.getView() != null){
							NurseInfoPresenter.this.getView().hideProgress(showLoading);
							NurseInfoPresenter.this.getView().showError(e,showLoading);
						}
					}
				});
		}
	}

	/**
	 * Null data from the response is skipped. A SQLException is only printed, so the fetched
	 * record is still shown even when saving it fails.
	 */
	private void saveCompanion(Companion data) {
		if (data != null){
			try {
				CompanionDao cd = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
				cd.addCompanion(data);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns whatever the DAO gives for id 1L, or null if the query throws; a null result sends
	 * loadCompanion down the network path.
	 */
	private Companion queryCompanion(){
		Companion companion = null;
		try {
			CompanionDao companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
			companion = companionDao.queryForId(1L);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return companion;
	}

}
