/*
 * Wires the image card's views to the holder's fields. The hint area, image grid and container are
 * kept as plain Views, while the add button and the four image columns are cast to the field
 * types. Each lookup uses findRequiredView, which fails with the quoted field description if that
 * id is absent from the source.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class AntenatalImagesVH$$ViewInjector<T extends com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalImagesVH> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_empty_antenatal_image_hint, "field 'addImageHint'");
    target.addImageHint = view;
    view = finder.findRequiredView(source, R.id.ll_image_grid, "field 'imageGrid'");
    target.imageGrid = view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.btn_add_antenatal_image, "field 'btnAddImage'");
    target.btnAddImage = finder.castView(view, R.id.btn_add_antenatal_image, "field 'btnAddImage'");
    // The columns are bound in order col1 to col4, the same order in which the holder copies them
    // into its imageViews array.
    view = finder.findRequiredView(source, R.id.iv_antenatal_image_col1, "field 'ivCol1'");
    target.ivCol1 = finder.castView(view, R.id.iv_antenatal_image_col1, "field 'ivCol1'");
    view = finder.findRequiredView(source, R.id.iv_antenatal_image_col2, "field 'ivCol2'");
    target.ivCol2 = finder.castView(view, R.id.iv_antenatal_image_col2, "field 'ivCol2'");
    view = finder.findRequiredView(source, R.id.iv_antenatal_image_col3, "field 'ivCol3'");
    target.ivCol3 = finder.castView(view, R.id.iv_antenatal_image_col3, "field 'ivCol3'");
    view = finder.findRequiredView(source, R.id.iv_antenatal_image_col4, "field 'ivCol4'");
    target.ivCol4 = finder.castView(view, R.id.iv_antenatal_image_col4, "field 'ivCol4'");
  }

  /**
   * Sets every bound field back to null, so the holder no longer refers to the views of a released
   * layout.
   */
  @Override public void reset(T target) {
    target.addImageHint = null;
    target.imageGrid = null;
    target.container = null;
    target.btnAddImage = null;
    target.ivCol1 = null;
    target.ivCol2 = null;
    target.ivCol3 = null;
    target.ivCol4 = null;
  }
}
