/*
 * Binds the detail screen's views to the activity's fields after the base injector has bound its
 * own views, and clears those fields again on reset. inject looks up each view by its id in
 * source, casts it to the field's type and assigns it. reset first lets the base class clear its
 * fields, then nulls the same ten fields that inject set. inject has to run after the layout
 * holding these ids is in place, because every lookup here is required.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class NightDiagnoseDetailActivity$$ViewInjector<T extends NightDiagnoseDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
    /**
     * Each lookup passes a field description, so when an id is missing from source,
     * findRequiredView's error names the field that could not be bound.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.todayrecord, "field 'todayrecord'");
        target.todayrecord = finder.castView(view, R.id.todayrecord, "field 'todayrecord'");
        view = (View) finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
        target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
        view = (View) finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
        target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
        view = (View) finder.findRequiredView(source, R.id.close_img, "field 'closeImg'");
        target.closeImg = finder.castView(view, R.id.close_img, "field 'closeImg'");
        view = (View) finder.findRequiredView(source, R.id.main_view, "field 'mainView'");
        target.mainView = finder.castView(view, R.id.main_view, "field 'mainView'");
        view = (View) finder.findRequiredView(source, R.id.ll_nurse_info_container, "field 'llNurseInfoContainer'");
        target.llNurseInfoContainer = finder.castView(view, R.id.ll_nurse_info_container, "field 'llNurseInfoContainer'");
        view = (View) finder.findRequiredView(source, R.id.iv_doc_avatar, "field 'ivDocAvatar'");
        target.ivDocAvatar = finder.castView(view, R.id.iv_doc_avatar, "field 'ivDocAvatar'");
        view = (View) finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
        target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
        view = (View) finder.findRequiredView(source, R.id.doctor_detail, "field 'doctorDetail'");
        target.doctorDetail = finder.castView(view, R.id.doctor_detail, "field 'doctorDetail'");
        view = (View) finder.findRequiredView(source, R.id.img_quick_selfdiagnose, "field 'imgQuickSelfDiagnose'");
        target.imgQuickSelfDiagnose = finder.castView(view, R.id.img_quick_selfdiagnose, "field 'imgQuickSelfDiagnose'");
    }

    /**
     * Nulls each field that inject assigned, so the activity no longer holds references to these
     * views after reset.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.todayrecord = null;
        target.mainContainer = null;
        target.backImg = null;
        target.closeImg = null;
        target.mainView = null;
        target.llNurseInfoContainer = null;
        target.ivDocAvatar = null;
        target.doctorName = null;
        target.doctorDetail = null;
        target.imgQuickSelfDiagnose = null;
    }
}
