/*
 * View contract for the nurse info screen, typed to Companion data.
 */
package com.norvanor.bethune.ui.nurse.views;

import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

public interface NurseInfoView extends MVPBaseView<Companion> {

}
