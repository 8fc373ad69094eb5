/*
 * Binds the fragment's ten view fields to views found by id, and clears them again. inject looks
 * up each id in source with findRequiredView, which fails with the quoted field description if the
 * id is absent, then casts the view to the field's type. Fields declared as plain View take the
 * found view directly. reset nulls the same fields, so any code that reads them after reset sees
 * null.
 */
package com.norvanor.bethune.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class UserBasicInfoFragment$$ViewInjector<T extends com.norvanor.bethune.ui.user.UserBasicInfoFragment> implements ButterKnife.Injector<T> {
    /**
     * Each id must exist in the inflated layout; the description string names the field in any
     * lookup error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_photo_iv, "field 'userPhotoIv'");
        target.userPhotoIv = finder.castView(view, R.id.user_photo_iv, "field 'userPhotoIv'");
        view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
        target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
        view = finder.findRequiredView(source, R.id.birth_view, "field 'birthView'");
        // There is no cast step here because the field is declared as View.
        target.birthView = view;
        view = finder.findRequiredView(source, R.id.birth_tv, "field 'birthTv'");
        target.birthTv = finder.castView(view, R.id.birth_tv, "field 'birthTv'");
        view = finder.findRequiredView(source, R.id.age_tv, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.age_tv, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.spinner_sex, "field 'spinnerSex'");
        target.spinnerSex = finder.castView(view, R.id.spinner_sex, "field 'spinnerSex'");
        view = finder.findRequiredView(source, R.id.spinner_pregnant_status, "field 'spinnerPregnantStatus'");
        target.spinnerPregnantStatus = finder.castView(view, R.id.spinner_pregnant_status, "field 'spinnerPregnantStatus'");
        view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
        target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
        view = finder.findRequiredView(source, R.id.ll_phone_container, "field 'llPhoneContainer'");
        target.llPhoneContainer = view;
        view = finder.findRequiredView(source, R.id.ll_pregnant_status_container, "field 'llPregnantStatusContainer'");
        target.llPregnantStatusContainer = view;
    }

    /**
     * Nulls every field that inject set, so the fragment stops referencing those views.
     */
    @Override public void reset(T target) {
        target.userPhotoIv = null;
        target.nameEd = null;
        target.birthView = null;
        target.birthTv = null;
        target.tvAge = null;
        target.spinnerSex = null;
        target.spinnerPregnantStatus = null;
        target.phoneTv = null;
        target.llPhoneContainer = null;
        target.llPregnantStatusContainer = null;
    }
}
