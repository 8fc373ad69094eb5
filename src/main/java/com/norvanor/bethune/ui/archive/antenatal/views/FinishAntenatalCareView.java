/*
 * MVP view for finishing an antenatal care card, with a callback that receives the saved card.
 */
package com.norvanor.bethune.ui.archive.antenatal.views;

import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

public interface FinishAntenatalCareView extends MVPBaseView<AntenatalCare> {

    /**
     * 完成孕检卡
     *
     * @param care 孕检卡
     */
    void onSaveSuccess(AntenatalCare care);
}
