/*
 * Screen contract for pregnancy history: besides MVPBaseView's MedicalPregnant handling, it
 * receives a user summary and a history record to display.
 */
package com.norvanor.bethune.ui.pregnancy.views;

import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

public interface PregnantHistoryView extends MVPBaseView<MedicalPregnant> {

    void showSummary(UserSummary summary);
    void showHistory(PregnantHistory history);

}
