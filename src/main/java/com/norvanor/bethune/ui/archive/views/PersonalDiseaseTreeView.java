package com.norvanor.bethune.ui.archive.views;

import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * The view DiseaseTreePresenter loads the person's disease tree into. showContent ends the
 * loading state and showLoadError reports the load result through the base screen's handlers.
 */
public interface PersonalDiseaseTreeView extends MVPBaseView<DiseaseTree> {

    void setDiseaseTree(DiseaseTree diseaseTree);

    void showMessage(String message);

    default void showContent(boolean pullToRefresh) {
        hideLoading(pullToRefresh);
    }

    default void showLoadError(Throwable throwable, boolean pullToRefresh) {
        showError(throwable, pullToRefresh);
    }
}
