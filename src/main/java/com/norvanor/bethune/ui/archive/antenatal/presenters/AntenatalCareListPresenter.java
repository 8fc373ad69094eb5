package com.norvanor.bethune.ui.archive.antenatal.presenters;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.antenatal.views.AntenatalCareListView;

/**
 * Holds no requests itself; its subscriber reaches the view through this presenter.
 */
public class AntenatalCareListPresenter extends MVPBasePresenter<AntenatalCareListView>{
}
