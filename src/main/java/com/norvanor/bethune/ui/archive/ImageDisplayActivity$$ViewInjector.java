/*
 * Binds the image pager of ImageDisplayActivity: inject runs the parent binder first, then looks
 * up the required view image_vp and casts it into imagVp, and reset clears the parent's fields
 * before nulling imagVp.
 */
package com.norvanor.bethune.ui.archive;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class ImageDisplayActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.ImageDisplayActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_vp, "field 'imagVp'");
    target.imagVp = (ViewPager) finder.castView(view, R.id.image_vp, "field 'imagVp'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.imagVp = null;
  }
}
