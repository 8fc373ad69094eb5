package com.norvanor.bethune.ui.archive.presenters;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.ui.archive.views.PersonalDiseaseTreeView;

/**
 * presenter and loading must be set before any callback runs, since both are read without checks.
 */
class DiseaseTreePresenter$2 extends BaseSubscriber {
	DiseaseTreePresenter presenter;
	boolean loading;

	@Override
	public void onSuccess(Object result) {
		// The result is cast to String, so a non-string result throws ClassCastException here.
		showSuccess((String) result);
	}

	public void showSuccess(String result) {
		if( presenter.isViewAttached()) {
			((PersonalDiseaseTreeView) presenter.getView()).showMessage("success");
		}
	}


	@Override
	public void onFinally(Throwable t) {
		super.onFinally(t);

		if(presenter.isViewAttached()) {
			((PersonalDiseaseTreeView) presenter.getView()).showContent(loading);
			((PersonalDiseaseTreeView)presenter.getView()).showLoadError(t, loading);
		}

	}
}
