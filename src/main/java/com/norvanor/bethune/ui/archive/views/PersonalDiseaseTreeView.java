package com.norvanor.bethune.ui.archive.views;

import com.norvanor.bethune.data.model.DiseaseTree;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * The view DiseaseTreePresenter loads the person's disease tree into.
 */
public interface PersonalDiseaseTreeView extends MVPBaseView<DiseaseTree> {

    void setDiseaseTree(DiseaseTree diseaseTree);

    void showMessage(String message);
}
