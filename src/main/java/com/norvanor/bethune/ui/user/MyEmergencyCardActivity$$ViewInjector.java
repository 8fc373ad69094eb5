/*
 * Binds three views of MyEmergencyCardActivity by resource id after the base class binds its own,
 * and clears those same three fields on reset. A missing required view fails with the quoted field
 * name.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class MyEmergencyCardActivity$$ViewInjector<T extends com.norvanor.bethune.ui.user.MyEmergencyCardActivity> extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.lv_cards, "field 'mListView'"), R.id.lv_cards, "field 'mListView'");
    target.llNoCard = finder.castView((View) finder.findRequiredView(source, R.id.ll_no_card, "field 'llNoCard'"), R.id.ll_no_card, "field 'llNoCard'");
    target.btnBuyCard = finder.castView((View) finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuyCard'"), R.id.btn_buy, "field 'btnBuyCard'");
  }

  @Override public void reset(T target) {
    // Base fields are cleared first, mirroring the order in inject, so both base and subclass
    // references are released.
    super.reset(target);

    target.mListView = null;
    target.llNoCard = null;
    target.btnBuyCard = null;
  }
}
