/*
 * Binds the four share-target views of ShareListActivity for ButterKnife. inject first lets the
 * base injector bind its own views, then looks up each required id and stores it as a plain View.
 * reset clears the same four fields after the base reset. A missing id makes findRequiredView
 * fail, naming the quoted field.
 */
package com.norvanor.bethune.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ShareListActivity$$ViewInjector<T extends com.norvanor.bethune.ui.ShareListActivity>
    extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T>
{

    @Override public void inject(ButterKnife.Finder finder, T t, Object source) {
        super.inject(finder, t, source);

      View view;
      view = finder.findRequiredView(source, R.id.ll_share_wx, "field 'llShareWx'");
      t.llShareWx = view;
      view = finder.findRequiredView(source, R.id.ll_share_wx_circle, "field 'llShareWxCircle'");
      t.llShareWxCircle = view;
      view = finder.findRequiredView(source, R.id.ll_share_qq, "field 'llShareQq'");
      t.llShareQq = view;
      view = finder.findRequiredView(source, R.id.ll_share_qq_zone, "field 'llShareQqZone'");
      t.llShareQqZone = view;
    }

    @Override public void reset(T t) {
        super.reset(t);

      t.llShareWx = null;
      t.llShareWxCircle = null;
      t.llShareQq = null;
      t.llShareQqZone = null;

    }
}
