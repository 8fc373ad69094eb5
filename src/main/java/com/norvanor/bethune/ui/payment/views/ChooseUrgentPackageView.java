/*
 * View contract whose data, passed to showData, is a list of VIPPackage.
 */
package com.norvanor.bethune.ui.payment.views;

import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

public interface ChooseUrgentPackageView extends MVPBaseView<List<VIPPackage>> {
}
