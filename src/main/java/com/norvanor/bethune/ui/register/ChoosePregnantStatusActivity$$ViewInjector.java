/*
 * Binds each of the activity's view fields to the layout view with the matching id, after the base
 * activity's binder has bound the inherited fields. reset undoes this by running the base reset
 * and then setting the same fields back to null. inject must run after the content view exists,
 * because every lookup here is required and fails when an id is absent from source.
 */
package com.norvanor.bethune.ui.register;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * The type parameter lets one binder serve ChoosePregnantStatusActivity and any subclass, while
 * MVPBaseActivity$$ViewInjector handles the fields declared higher up.
 */
public class ChoosePregnantStatusActivity$$ViewInjector<T extends ChoosePregnantStatusActivity> extends
        MVPBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are already set when this class's own
        // fields are looked up.
        super.inject(finder, target, source);
        // findRequiredView fails when source has no view with this id, and castView converts the
        // result to the field's type. The quoted field name is passed so that either failure
        // message names the field that could not be bound.
        target.imgPregnancy = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pregnant_status,
                "field 'imgPregnancy'"), R.id.pregnant_status, "field 'imgPregnancy'");
        target.imgBaby = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.baby_status,
                "field 'imgBaby'"), R.id.baby_status, "field 'imgBaby'");
        target.imgPrepare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.prepare_status,
                "field 'imgPrepare'"), R.id.prepare_status, "field 'imgPrepare'");
        target.btnLogin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_login,
                "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");

        target.chooseContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.content_choose_pregnant, "field 'chooseContent'"), R.id.content_choose_pregnant,
                "field 'chooseContent'");
        target.tvPrepare = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_prepare,
                "field 'tvPrepare'"), R.id.tv_prepare, "field 'tvPrepare'");
        target.tvPregnant = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pregnant,
                "field 'tvPregnant'"), R.id.tv_pregnant, "field 'tvPregnant'");
        target.tvBaby = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_baby,
                "field 'tvBaby'"), R.id.tv_baby, "field 'tvBaby'");
        target.tvDescSelet = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDescSelet,
                "field 'tvDescSelet'"), R.id.tvDescSelet, "field 'tvDescSelet'");
        // placeHolder is declared as a plain View, so the found view is assigned directly with no
        // castView step.
        target.placeHolder = (View) finder.findRequiredView(source, R.id.view_place_holder, "field 'placeHolder'");
        // mSceneRoot is bound here as a ViewGroup, and onCreate looks it up again with
        // findViewById under the same id.
        target.mSceneRoot = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.scene_root,
                "field 'mSceneRoot'"), R.id.scene_root, "field 'mSceneRoot'");
    }

    @Override
    public void reset(T target) {
        // The base fields are cleared first. Then every field that inject set is nulled, so the
        // activity stops holding references to its views.
        super.reset(target);
        target.imgPregnancy = null;
        target.imgBaby = null;
        target.imgPrepare = null;
        target.btnLogin = null;

        target.chooseContent = null;
        target.tvPrepare = null;
        target.tvPregnant = null;
        target.tvBaby = null;
        target.tvDescSelet = null;
        target.placeHolder = null;
        target.mSceneRoot = null;
    }
}
