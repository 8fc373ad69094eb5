/*
 * Binds the view fields of FeedingDetailActivity to views found through ButterKnife's Finder, and
 * clears them again. inject first lets the base activity's injector bind its own fields, then
 * looks up each field's id as a required view and casts it to the field's declared type. reset
 * clears the base fields first and then nulls the same eight fields. The two methods work as a
 * pair, so a field added to inject needs a matching null in reset.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class FeedingDetailActivity$$ViewInjector<T extends FeedingDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first so that fields declared in MVPBaseActivity are bound before
        // this class's fields.
        super.inject(finder, target, source);

        // The quoted field name only labels the failure message if the id is absent or the view
        // has the wrong type.
        target.ivNurseAvatar = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'"), R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
        target.tvNurseName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'"), R.id.tv_nurse_name, "field 'tvNurseName'");
        target.llNurseInfoContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_nurse_info_container, "field 'llNurseInfoContainer'"), R.id.ll_nurse_info_container, "field 'llNurseInfoContainer'");
        target.tvMedicaladvice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_medicaladvice, "field 'tvMedicaladvice'"), R.id.tv_medicaladvice, "field 'tvMedicaladvice'");
        target.feedinghistory = (OverScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.slh_lv_feedinghistory, "field 'feedinghistory'"), R.id.slh_lv_feedinghistory, "field 'feedinghistory'");
        target.mMainMultiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'"), R.id.main_container, "field 'mMainMultiStateView'");
        target.timeDay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_day, "field 'timeDay'"), R.id.time_day, "field 'timeDay'");
        // headerView is declared as a plain View, so it is assigned without a castView step.
        target.headerView = (View) finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    }
    @Override
    public void reset(T target) {
        super.reset(target);

        // Nulling each reference lets the views be released once the target no longer uses them.
        target.ivNurseAvatar = null;
        target.tvNurseName = null;
        target.llNurseInfoContainer = null;
        target.tvMedicaladvice = null;
        target.feedinghistory = null;
        target.mMainMultiStateView = null;
        target.timeDay = null;
        target.headerView = null;
    }
}
