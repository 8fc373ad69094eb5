/*
 * Presenter bound to ChargeView; it adds nothing to MVPBasePresenter.
 */
package com.norvanor.bethune.ui.payment.presenters;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.payment.views.ChargeView;

public class ChargePresenter extends MVPBasePresenter<ChargeView> {
}
