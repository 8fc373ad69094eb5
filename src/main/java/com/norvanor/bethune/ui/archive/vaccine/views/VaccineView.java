package com.norvanor.bethune.ui.archive.vaccine.views;

import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * View contract for VaccinePresenter: loadData() follows a finished record, showError() a
 * reactivated one.
 */
public interface VaccineView extends MVPBaseView<Object> {
    void loadData();

    void showError();
}
