/*
 * Binds the views of CollectUserDataActivity's layouts onto the activity's fields and clears them
 * again. inject first lets the parent injector bind the base activity's views. It then finds each
 * view by id, casts it to the field's type and assigns it. reset mirrors this: it calls the parent
 * reset and sets every field bound here back to null. Every lookup except record_type is required,
 * so a layout missing one of those ids fails inside inject.
 */
package com.norvanor.bethune.ui.archive;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

public class CollectUserDataActivity$$ViewInjector<T extends CollectUserDataActivity>
        extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        target.sdpMotherWeight = (SimpleDecimalPickerItemView) finder.castView((View) finder.findRequiredView(source,R.id.sdp_mother_weight,"field 'sdpMotherWeight'"),R.id.sdp_mother_weight,"field 'sdpMotherWeight'");
        target.sdpBabyWeight = (SimpleDecimalPickerItemView) finder.castView((View) finder.findRequiredView(source, R.id.sdp_baby_weight,"field 'sdpBabyWeight'"), R.id.sdp_baby_weight,"field 'sdpBabyWeight'");
        target.sdpBabyHeight = (SimpleDecimalPickerItemView) finder.castView((View) finder.findRequiredView(source, R.id.sdp_baby_height,"field 'sdpBabyHeight'"), R.id.sdp_baby_height,"field 'sdpBabyHeight'");
        target.sdpBabyHeadSize = (SimpleDecimalPickerItemView) finder.castView((View) finder.findRequiredView(source,R.id.sdp_baby_head_size,"field 'sdpBabyHeadSize'"), R.id.sdp_baby_head_size,"field 'sdpBabyHeadSize'");
        // No castView is needed here because the field is declared as a plain View.
        target.llDateContainer = (View) finder.findRequiredView(source, R.id.ll_date,"field 'llDateContainer'");
        target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date,"field 'tvDate'"), R.id.tv_date,"field 'tvDate'");
        // record_type is looked up as optional, so llRecordType stays null when the inflated
        // layout has no such view; the cast is applied to that possibly null result.
        target.llRecordType = (LinearLayout) finder.castView((View) finder.findOptionalView(source, R.id.record_type,null), R.id.record_type, "field 'llRecordType'");
    }

    @Override public void reset(T target) {
        super.reset(target);
        target.sdpMotherWeight = null;
        target.sdpBabyWeight = null;
        target.sdpBabyHeight = null;
        target.sdpBabyHeadSize = null;
        target.llDateContainer = null;
        target.tvDate = null;
		target.llRecordType = null;
    }
}
