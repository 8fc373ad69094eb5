/*
 * Binds and releases ImageFragment's view: inject finds the required view image_view in the given
 * source and casts it into imageView, and reset sets that field back to null.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ImageFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.ImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image_view, "field 'imageView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
  }
}
