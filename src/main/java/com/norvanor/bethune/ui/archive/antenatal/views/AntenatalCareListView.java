package com.norvanor.bethune.ui.archive.antenatal.views;

import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

/**
 * 孕检卡列表view
 */
public interface AntenatalCareListView extends MVPBaseView<List<AntenatalCare>> {
}
