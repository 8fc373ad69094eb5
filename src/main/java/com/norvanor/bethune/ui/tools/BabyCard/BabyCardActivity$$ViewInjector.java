/*
 * Binds BabyCardActivity's nine view fields to views found by id in the inflated layout, and
 * clears them again. After the base injector runs, each id is looked up with findRequiredView,
 * which fails with a message naming the field when the id is absent. Fields typed as plain View
 * (imgView1, imgView6, containerBoss) skip castView, while the others are cast to their declared
 * widget type. A layout that drops or retypes any of these ids therefore fails when injection
 * runs.
 */
package com.norvanor.bethune.ui.tools.BabyCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class BabyCardActivity$$ViewInjector<T extends BabyCardActivity>
    extends MVPBaseActivity$$ViewInjector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        super.inject(finder, target, source);
        target.ivUserAvatar = ((RoundedImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar'"), R.id.iv_user_avatar, "field 'ivUserAvatar'"));
        target.imgView1 = ((View)finder.findRequiredView(source, R.id.imgView1, "field 'imgView1'"));
        target.imgView5 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imgView5, "field 'imgView5'"), R.id.imgView5, "field 'imgView5'"));
        target.imgView6 = ((View)finder.findRequiredView(source, R.id.imgView6, "field 'imgView6'"));
        target.babyNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.baby_name_tv, "field 'babyNameTv'"), R.id.baby_name_tv, "field 'babyNameTv'"));
        target.babySex = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.baby_sex, "field 'babySex'"), R.id.baby_sex, "field 'babySex'"));
        target.babyWeight = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.baby_weight, "field 'babyWeight'"), R.id.baby_weight, "field 'babyWeight'"));
        target.babyBirthTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.baby_birth_time, "field 'babyBirthTime'"), R.id.baby_birth_time, "field 'babyBirthTime'"));
        target.containerBoss = ((View)finder.findRequiredView(source, R.id.Container_boss, "field 'containerBoss'"));
    }

    @Override
    public void reset(T target)
    {
        // The base reset runs first, then the same nine fields are nulled so that the activity
        // holds no views once unbound.
        super.reset(target);
        target.ivUserAvatar = null;
        target.imgView1 = null;
        target.imgView5 = null;
        target.imgView6 = null;
        target.babyNameTv = null;
        target.babySex = null;
        target.babyWeight = null;
        target.babyBirthTime = null;
        target.containerBoss = null;
    }
}
