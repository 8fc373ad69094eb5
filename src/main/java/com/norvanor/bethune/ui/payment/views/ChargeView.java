/*
 * View contract for the charge screen; its data type is UserPay.
 */
package com.norvanor.bethune.ui.payment.views;

import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

public interface ChargeView extends MVPBaseView<UserPay> {
}
