/*
 * Binds the upload screen's views onto an UploadImageActivity. inject lets the parent injector
 * bind its fields first. It then looks up each required view by id in the source and stores it in
 * the target's package-visible field, casting it where the field type needs that. reset clears the
 * same fields after the parent's reset, so the activity stops holding views from a layout it no
 * longer uses.
 */
package com.norvanor.bethune.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class UploadImageActivity$$ViewInjector<T extends com.norvanor.bethune.ui.common.UploadImageActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so a
    // renamed or removed view shows up at injection rather than as a later null.
    view = finder.findRequiredView(source, R.id.rv_images, "field 'rvImages'");
    target.rvImages = finder.castView(view, R.id.rv_images, "field 'rvImages'");
    view = finder.findRequiredView(source, R.id.ll_type_container, "field 'typeContainer'");
    // The two containers are plain View fields, so no cast is needed; they only serve as click
    // targets.
    target.typeContainer = view;
    view = finder.findRequiredView(source, R.id.ll_date_container, "field 'dateContainer'");
    target.dateContainer = view;
    view = finder.findRequiredView(source, R.id.tv_image_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_image_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.btn_add_image, "field 'btnAddImage'");
    target.btnAddImage = finder.castView(view, R.id.btn_add_image, "field 'btnAddImage'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.rvImages = null;
    target.typeContainer = null;
    target.dateContainer = null;
    target.tvType = null;
    target.tvDate = null;
    target.etRemark = null;
    target.btnAddImage = null;
  }
}
