/*
 * Binds the five views ImageListActivity uses. inject calls the parent binder first, then resolves
 * each required view by id from the source and assigns it to its field. reset clears the parent's
 * fields before nulling these.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ImageListActivity$$ViewInjector<T extends com.norvanor.bethune.ui.archive.ImageListActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each lookup is required, so a layout without one of these ids fails here instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.slh_lv_images, "field 'lvImages'");
    target.lvImages = (StickyListHeadersListView) finder.castView(view, R.id.slh_lv_images, "field 'lvImages'");
    view = finder.findRequiredView(source, R.id.btn_load_more, "field 'btnLoadMore'");
    target.btnLoadMore = (Button) finder.castView(view, R.id.btn_load_more, "field 'btnLoadMore'");
    view = finder.findRequiredView(source, R.id.btn_add_image, "field 'btnAdd'");
    target.btnAdd = (Button) finder.castView(view, R.id.btn_add_image, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.container_of_content, "field 'containerOfContent'");
    // containerOfContent is declared as a plain View, so the found view is assigned without a
    // cast.
    target.containerOfContent = view;
    view = finder.findRequiredView(source, R.id.tv_empty_hint, "field 'tvHint'");
    target.tvHint = (TextView) finder.castView(view, R.id.tv_empty_hint, "field 'tvHint'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.lvImages = null;
    target.btnLoadMore = null;
    target.btnAdd = null;
    target.containerOfContent = null;
    target.tvHint = null;
  }
}
