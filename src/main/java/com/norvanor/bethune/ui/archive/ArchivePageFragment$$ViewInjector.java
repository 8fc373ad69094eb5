/*
 * Binds the archive page fragment's view fields to views found in a layout by id, and clears them
 * again. inject looks up each of the nine fields in turn and casts the found view to the field's
 * type. reset sets every one of those fields back to null, so the fragment stops holding the old
 * views. The quoted field names are used only in the messages for a view that is missing or of the
 * wrong type.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class ArchivePageFragment$$ViewInjector<T extends com.norvanor.bethune.ui.archive.ArchivePageFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without any one of these ids fails here before the
   * fragment can use a half-bound view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llcontentLayout'");
    target.llcontentLayout = finder.castView(view, R.id.ll_content, "field 'llcontentLayout'");
    view = finder.findRequiredView(source, R.id.nsv_content, "field 'nsvContent'");
    target.nsvContent = finder.castView(view, R.id.nsv_content, "field 'nsvContent'");
    view = finder.findRequiredView(source, R.id.rl_new_archive, "field 'rlNewArchive'");
    target.rlNewArchive = finder.castView(view, R.id.rl_new_archive, "field 'rlNewArchive'");
    view = finder.findRequiredView(source, R.id.name, "field 'personName'");
    target.personName = finder.castView(view, R.id.name, "field 'personName'");
    view = finder.findRequiredView(source, R.id.time, "field 'personTime'");
    target.personTime = finder.castView(view, R.id.time, "field 'personTime'");
    view = finder.findRequiredView(source, R.id.btn_create_new_archive, "field 'createButton'");
    target.createButton = finder.castView(view, R.id.btn_create_new_archive, "field 'createButton'");
    // The field is a plain View, so this one is assigned without a cast.
    view = finder.findRequiredView(source, R.id.personname_view, "field 'personNameView'");
    target.personNameView = view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'imgUserAvatar'");
    target.imgUserAvatar = finder.castView(view, R.id.user_avatar, "field 'imgUserAvatar'");
  }

  /**
   * Nulls the same nine fields that inject assigns, so the old view tree can be released.
   */
  @Override public void reset(T target) {
    target.llContent = null;
    target.llcontentLayout = null;
    target.nsvContent = null;
    target.rlNewArchive = null;
    target.personName = null;
    target.personTime = null;
    target.createButton = null;
    target.personNameView = null;
    target.imgUserAvatar = null;
  }
}
