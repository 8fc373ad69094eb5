package com.norvanor.bethune.ui.pregnancy.presenters;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.pregnancy.views.PregnantHistoryView;

/**
 * Adds nothing to MVPBasePresenter; it only fixes the view type to PregnantHistoryView for the
 * subscribers below.
 */
public class PregnantHistoryPresenter extends MVPBasePresenter<PregnantHistoryView>{
}
