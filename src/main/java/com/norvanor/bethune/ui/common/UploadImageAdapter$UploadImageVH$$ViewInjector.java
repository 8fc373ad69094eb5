/*
 * Binds a thumbnail holder's image, upload checkmark and progress bar from its item view, and
 * nulls them in reset. findRequiredView fails naming the quoted field if an id is missing from the
 * item layout.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class UploadImageAdapter$UploadImageVH$$ViewInjector<T extends com.norvanor.bethune.ui.common.UploadImageAdapter.UploadImageVH> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_uploaded_indicator, "field 'ivCheckmark'");
    target.ivCheckmark = finder.castView(view, R.id.iv_uploaded_indicator, "field 'ivCheckmark'");
    view = finder.findRequiredView(source, R.id.pb_uploading_image, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_uploading_image, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.iv = null;
    target.ivCheckmark = null;
    target.progressBar = null;
  }
}
