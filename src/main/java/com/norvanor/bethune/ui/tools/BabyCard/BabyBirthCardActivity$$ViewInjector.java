/*
 * Binds BabyBirthCardActivity's six view fields to views found by id in the inflated layout, and
 * clears them again. inject first lets the base injector bind the parent activity's views. It then
 * looks up each id with findRequiredView and casts the view to the field's declared type, failing
 * with a message that names the field when the id is absent or the type differs. A layout change
 * that drops or retypes one of these ids therefore breaks the screen when injection runs.
 */
package com.norvanor.bethune.ui.tools.BabyCard;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

public class BabyBirthCardActivity$$ViewInjector<T extends BabyBirthCardActivity>
    extends MVPBaseActivity$$ViewInjector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        super.inject(finder, target, source);
        target.babyNameTv = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.baby_name_tv, "field 'babyNameTv'"), R.id.baby_name_tv, "field 'babyNameTv'"));
        target.babySexSp = ((Spinner)finder.castView((View)finder.findRequiredView(source, R.id.babySexSp, "field 'babySexSp'"), R.id.babySexSp, "field 'babySexSp'"));
        target.sdpBirthWeight = ((SimpleDecimalPickerItemView)finder.castView((View)finder.findRequiredView(source, R.id.sdp_baby_birth_weight, "field 'sdpBirthWeight'"), R.id.sdp_baby_birth_weight, "field 'sdpBirthWeight'"));
        target.babyBirthTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.babyBirthTv, "field 'babyBirthTv'"), R.id.babyBirthTv, "field 'babyBirthTv'"));
        target.babyBirthDayTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.babyBirthDayTv, "field 'babyBirthDayTv'"), R.id.babyBirthDayTv, "field 'babyBirthDayTv'"));
        target.babyImage = ((RoundedImageView)finder.castView((View)finder.findRequiredView(source, R.id.baby_image, "field 'babyImage'"), R.id.baby_image, "field 'babyImage'"));
    }

    @Override
    public void reset(T target)
    {
        super.reset(target);
        // Nulling the same six fields after the base reset drops the activity's references to its
        // views once it is unbound.
        target.babyNameTv = null;
        target.babySexSp = null;
        target.sdpBirthWeight = null;
        target.babyBirthTv = null;
        target.babyBirthDayTv = null;
        target.babyImage = null;
    }
}
