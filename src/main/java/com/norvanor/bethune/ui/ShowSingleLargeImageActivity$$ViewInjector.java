/*
 * Binds the seven views of ShowSingleLargeImageActivity. inject runs the base injection first,
 * then finds each required id and casts it to the field's declared type through castView. reset
 * nulls the same seven fields after the base reset. A missing id, or a view of another type, makes
 * injection fail with the quoted field name in the message.
 */
package com.norvanor.bethune.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ShowSingleLargeImageActivity$$ViewInjector<T extends com.norvanor.bethune.ui.ShowSingleLargeImageActivity>
    extends com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector<T>
{

    @Override public void inject(ButterKnife.Finder finder, T t, Object source) {
        super.inject(finder, t, source);

      View view;
      view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
      t.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
      view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
      t.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
      view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
      t.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
      view = finder.findRequiredView(source, R.id.zoom_image_view, "field 'zoomImageView'");
      t.zoomImageView = finder.castView(view, R.id.zoom_image_view, "field 'zoomImageView'");
      view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
      t.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
      // The field names differ from the layout ids here (ivDocAvatar ↔ iv_doctor_avatar, tvComment
      // ↔ tv_comment_for_image); only the id decides which view is bound, and the quoted name only
      // labels errors.
      view = finder.findRequiredView(source, R.id.iv_doctor_avatar, "field 'ivDocAvatar'");
      t.ivDocAvatar = finder.castView(view, R.id.iv_doctor_avatar, "field 'ivDocAvatar'");
      view = finder.findRequiredView(source, R.id.tv_comment_for_image, "field 'tvComment'");
      t.tvComment = finder.castView(view, R.id.tv_comment_for_image, "field 'tvComment'");
    }

    /**
     * Nulling the fields leaves the activity holding no view references once it is unbound.
     */
    @Override public void reset(T t) {
        super.reset(t);

      t.tvDate = null;
      t.tvCategory = null;
      t.tvRemark = null;
      t.zoomImageView = null;
      t.pbLoading = null;
      t.ivDocAvatar = null;
      t.tvComment = null;

    }
}
