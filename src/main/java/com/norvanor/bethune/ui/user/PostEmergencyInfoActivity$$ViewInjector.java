/*
 * Binds the post-emergency screen's view fields, and later clears them. inject first lets the base
 * injector bind its own fields, then looks up each layout id in source and casts the view to the
 * field's type. reset runs the base reset first and then nulls the same twelve fields.
 */
package com.norvanor.bethune.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SoftKeyboardLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostEmergencyInfoActivity$$ViewInjector<T extends PostEmergencyInfoActivity> extends MVPBaseActivity$$ViewInjector<T> {
  /**
   * findRequiredView fails when the id is absent from source rather than returning null, so every
   * field below is non-null once inject returns. The quoted field name only labels that failure
   * and the cast failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_add_image, "field 'btnAddImage'");
    target.btnAddImage = finder.castView(view, R.id.btn_add_image, "field 'btnAddImage'");
    view = finder.findRequiredView(source, R.id.et_symptom_description, "field 'etSymptomDescription'");
    target.etSymptomDescription = finder.castView(view, R.id.et_symptom_description, "field 'etSymptomDescription'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'rvImages'");
    target.rvImages = finder.castView(view, R.id.rv_images, "field 'rvImages'");
    view = finder.findRequiredView(source, R.id.image_count, "field 'tvImageCount'");
    target.tvImageCount = finder.castView(view, R.id.image_count, "field 'tvImageCount'");
    view = finder.findRequiredView(source, R.id.scrollView_main, "field 'scrollViewMain'");
    target.scrollViewMain = finder.castView(view, R.id.scrollView_main, "field 'scrollViewMain'");
    view = finder.findRequiredView(source, R.id.ll_keyboard, "field 'softKeyboardLinearLayout'");
    target.softKeyboardLinearLayout = finder.castView(view, R.id.ll_keyboard, "field 'softKeyboardLinearLayout'");
    view = finder.findRequiredView(source, R.id.RadioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.RadioGroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'mUserType'");
    target.mUserType = finder.castView(view, R.id.user_type, "field 'mUserType'");
    // mPersonInfoRl is declared as a plain View, so the found view is stored without a castView
    // step.
    view = finder.findRequiredView(source, R.id.person_info, "field 'mPersonInfoRl'");
    target.mPersonInfoRl = view;
  }

  /**
   * This covers exactly the fields inject sets, so the activity keeps no references to detached
   * views after reset.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.btnAddImage = null;
    target.etSymptomDescription = null;
    target.rvImages = null;
    target.tvImageCount = null;
    target.scrollViewMain = null;
    target.softKeyboardLinearLayout = null;
    target.mRadioGroup = null;
    target.mAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.mUserType = null;
    target.mPersonInfoRl = null;
  }
}
