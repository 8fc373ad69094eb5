/*
 * Binds the detail screen's views onto the activity's fields and later releases them. inject first
 * lets the base injector bind its own views, then looks up each ID in the given source. Text views
 * are cast to their field type, while section containers are stored as plain View. reset mirrors
 * this: it calls the base reset, then nulls every field set here so the activity stops holding
 * view references.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * Auto-generated ButterKnife injector class.
 */
public class InfertilityDetailActivity$$ViewInjector<T extends com.norvanor.bethune.ui.tools.InfertilityBaike.InfertilityDetailActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds whatever views the base activity declares before this subclass's own fields. reset
    // keeps the same order.
    super.inject(finder, target, source);

    // Reused as a scratch variable for every lookup. findRequiredView fails with an exception
    // naming the quoted field if the layout lacks that ID, so the layout and these IDs must stay
    // in step.
    View view;
    // The quoted text is used only in error messages, to name the field that failed to bind.
    view = finder.findRequiredView(source, R.id.infertility_jibingname, "field 'infertilityJibingname'");
    // castView converts the found view to the field's declared type, TextView in the activity. A
    // mismatched widget type in the layout fails here rather than at first use.
    target.infertilityJibingname = finder.castView(view, R.id.infertility_jibingname, "field 'infertilityJibingname'");
    view = finder.findRequiredView(source, R.id.infertility_kindkeshi, "field 'infertilityKindkeshi'");
    target.infertilityKindkeshi = finder.castView(view, R.id.infertility_kindkeshi, "field 'infertilityKindkeshi'");
    view = finder.findRequiredView(source, R.id.container_kindkeshiview, "field 'containerKindkeshiview'");
    // Section containers are declared as View, so the found view is stored as is, without a cast.
    // The activity toggles their visibility to hide empty sections.
    target.containerKindkeshiview = view;
    view = finder.findRequiredView(source, R.id.infertility_kindzhengzhuang, "field 'infertilityKindzhengzhuang'");
    target.infertilityKindzhengzhuang = finder.castView(view, R.id.infertility_kindzhengzhuang, "field 'infertilityKindzhengzhuang'");
    view = finder.findRequiredView(source, R.id.container_kindzhengzhuangview, "field 'containerKindzhengzhuangview'");
    target.containerKindzhengzhuangview = view;
    view = finder.findRequiredView(source, R.id.infertility_gaishu, "field 'infertilityGaishu'");
    target.infertilityGaishu = finder.castView(view, R.id.infertility_gaishu, "field 'infertilityGaishu'");
    view = finder.findRequiredView(source, R.id.container_gaishu, "field 'containerGaishu'");
    target.containerGaishu = view;
    view = finder.findRequiredView(source, R.id.infertility_bingyin, "field 'infertilityBingyin'");
    target.infertilityBingyin = finder.castView(view, R.id.infertility_bingyin, "field 'infertilityBingyin'");
    view = finder.findRequiredView(source, R.id.container_bingyin, "field 'containerBingyin'");
    target.containerBingyin = view;
    view = finder.findRequiredView(source, R.id.infertility_zhengzhuangmiaoshu, "field 'infertilityZhengzhuangmiaoshu'");
    target.infertilityZhengzhuangmiaoshu = finder.castView(view, R.id.infertility_zhengzhuangmiaoshu, "field 'infertilityZhengzhuangmiaoshu'");
    view = finder.findRequiredView(source, R.id.container_zhengzhuang, "field 'containerZhengzhuang'");
    target.containerZhengzhuang = view;
    view = finder.findRequiredView(source, R.id.infertility_zhiliao, "field 'infertilityZhiliao'");
    target.infertilityZhiliao = finder.castView(view, R.id.infertility_zhiliao, "field 'infertilityZhiliao'");
    view = finder.findRequiredView(source, R.id.container_zhiliao, "field 'containerZhiliao'");
    target.containerZhiliao = view;
    view = finder.findRequiredView(source, R.id.infertility_jiancha, "field 'infertilityJiancha'");
    target.infertilityJiancha = finder.castView(view, R.id.infertility_jiancha, "field 'infertilityJiancha'");
    view = finder.findRequiredView(source, R.id.container_jiancha, "field 'containerJiancha'");
    target.containerJiancha = view;
    view = finder.findRequiredView(source, R.id.infertility_yufang, "field 'infertilityYufang'");
    target.infertilityYufang = finder.castView(view, R.id.infertility_yufang, "field 'infertilityYufang'");
    view = finder.findRequiredView(source, R.id.container_yufang, "field 'containerYufang'");
    target.containerYufang = view;
    view = finder.findRequiredView(source, R.id.infertility_zhenduanjianbie, "field 'infertilityZhenduanjianbie'");
    target.infertilityZhenduanjianbie = finder.castView(view, R.id.infertility_zhenduanjianbie, "field 'infertilityZhenduanjianbie'");
    view = finder.findRequiredView(source, R.id.container_zhenduanjianbie, "field 'containerZhenduanjianbie'");
    target.containerZhenduanjianbie = view;
    view = finder.findRequiredView(source, R.id.infertility_binfazheng, "field 'infertilityBinfazheng'");
    target.infertilityBinfazheng = finder.castView(view, R.id.infertility_binfazheng, "field 'infertilityBinfazheng'");
    view = finder.findRequiredView(source, R.id.container_binfazheng, "field 'containerBinfazheng'");
    target.containerBinfazheng = view;
    // This pair is bound container first, unlike the others. The lookups are independent, so the
    // order has no effect.
    view = finder.findRequiredView(source, R.id.container_xiangguanjibing, "field 'containerXiangguanjibing'");
    target.containerXiangguanjibing = view;
    view = finder.findRequiredView(source, R.id.infertility_xiangguanjibing, "field 'infertilityXiangguanjibing'");
    target.infertilityXiangguanjibing = finder.castView(view, R.id.infertility_xiangguanjibing, "field 'infertilityXiangguanjibing'");
  }

  @Override public void reset(T target) {
    // Base fields are cleared first, mirroring inject.
    super.reset(target);

    // Every field assigned in inject is nulled here, 23 in all. A field added to inject without a
    // matching line here would keep its view alive after reset.
    target.infertilityJibingname = null;
    target.infertilityKindkeshi = null;
    target.containerKindkeshiview = null;
    target.infertilityKindzhengzhuang = null;
    target.containerKindzhengzhuangview = null;
    target.infertilityGaishu = null;
    target.containerGaishu = null;
    target.infertilityBingyin = null;
    target.containerBingyin = null;
    target.infertilityZhengzhuangmiaoshu = null;
    target.containerZhengzhuang = null;
    target.infertilityZhiliao = null;
    target.containerZhiliao = null;
    target.infertilityJiancha = null;
    target.containerJiancha = null;
    target.infertilityYufang = null;
    target.containerYufang = null;
    target.infertilityZhenduanjianbie = null;
    target.containerZhenduanjianbie = null;
    target.infertilityBinfazheng = null;
    target.containerBinfazheng = null;
    target.containerXiangguanjibing = null;
    target.infertilityXiangguanjibing = null;
  }
}
