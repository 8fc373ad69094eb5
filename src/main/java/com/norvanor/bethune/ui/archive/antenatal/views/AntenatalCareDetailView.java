package com.norvanor.bethune.ui.archive.antenatal.views;

import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * 孕检卡详情view
 */
public interface AntenatalCareDetailView extends MVPBaseView<AntenatalCare> {
}
