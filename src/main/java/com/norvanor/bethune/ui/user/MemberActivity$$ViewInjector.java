/*
 * Binds each view that the member screen uses to its field on the activity, and clears those
 * fields again. The base class's inject and reset run first, so the parent's views are bound
 * before this screen's own views and cleared before them. The inject and reset calls must be
 * paired. If a later layout drops one of these ids, inject fails for that field, and any field
 * left out of reset keeps its view alive after teardown.
 */
package com.norvanor.bethune.ui.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * The type parameter lets one injector serve MemberActivity and any subclass of it. It writes the
 * target's fields directly, so those fields must be visible from this package.
 */
public class MemberActivity$$ViewInjector<T extends MemberActivity> extends MVPBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the shared base-activity views before the fields below are filled.
    super.inject(finder, target, source);

    // One local is reused for every lookup. Each step finds a view that must exist, then stores it
    // in the field whose name appears in the description string.
    View view;
    // findRequiredView fails with the description text when the id is absent, so a missing view is
    // reported by field name rather than causing a later null access.
    view = finder.findRequiredView(source, R.id.member_nophone_day, "field 'memNophoneDay'");
    target.memNophoneDay = finder.castView(view, R.id.member_nophone_day, "field 'memNophoneDay'");
    view = finder.findRequiredView(source, R.id.member_nophone_deadline, "field 'memNophoneDeadLine'");
    target.memNophoneDeadLine = finder.castView(view, R.id.member_nophone_deadline, "field 'memNophoneDeadLine'");
    view = finder.findRequiredView(source, R.id.ll_member_deadline, "field 'llMemberDeadline'");
    target.llMemberDeadline = finder.castView(view, R.id.ll_member_deadline, "field 'llMemberDeadline'");
    view = finder.findRequiredView(source, R.id.nophoneContainer1, "field 'nophoneContainer1'");
    target.nophoneContainer1 = finder.castView(view, R.id.nophoneContainer1, "field 'nophoneContainer1'");
    view = finder.findRequiredView(source, R.id.nophoneContainer2, "field 'nophoneContainer2'");
    target.nophoneContainer2 = finder.castView(view, R.id.nophoneContainer2, "field 'nophoneContainer2'");
    view = finder.findRequiredView(source, R.id.nophoneContainer3, "field 'nophoneContainer3'");
    target.nophoneContainer3 = finder.castView(view, R.id.nophoneContainer3, "field 'nophoneContainer3'");
    // Fields declared as plain View are assigned as found, with no castView step, because any view
    // already fits.
    view = finder.findRequiredView(source, R.id.left_time_container, "field 'leftTimeContainer'");
    target.leftTimeContainer = view;
    view = finder.findRequiredView(source, R.id.consult_container, "field 'consultContainer'");
    target.consultContainer = view;
    view = finder.findRequiredView(source, R.id.menu_text_name, "field 'menuTextName'");
    target.menuTextName = finder.castView(view, R.id.menu_text_name, "field 'menuTextName'");
    // castView converts the found view to the declared field type. For example, this id must hold
    // a TabLayout, and if the layout puts a different widget there the failure names 'tabLayout'.
    view = finder.findRequiredView(source, R.id.personal_disease_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.personal_disease_tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.personal_disease_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.personal_disease_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    view = finder.findRequiredView(source, R.id.up_to_vip, "field 'upToVip'");
    target.upToVip = finder.castView(view, R.id.up_to_vip, "field 'upToVip'");
    view = finder.findRequiredView(source, R.id.back_toolbar, "field 'backToolbar'");
    target.backToolbar = view;
    view = finder.findRequiredView(source, R.id.up_to_bindphone, "field 'upToBindPhone'");
    target.upToBindPhone = finder.castView(view, R.id.up_to_bindphone, "field 'upToBindPhone'");
    view = finder.findRequiredView(source, R.id.nophoneContainer1View, "field 'nophoneContainer1View'");
    target.nophoneContainer1View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer2View, "field 'nophoneContainer2View'");
    target.nophoneContainer2View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer3View, "field 'nophoneContainer3View'");
    target.nophoneContainer3View = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer1Text, "field 'nophoneContainer1Text'");
    target.nophoneContainer1Text = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer2Text, "field 'nophoneContainer2Text'");
    target.nophoneContainer2Text = view;
    view = finder.findRequiredView(source, R.id.nophoneContainer3Text, "field 'nophoneContainer3Text'");
    target.nophoneContainer3Text = view;
    view = finder.findRequiredView(source, R.id.tv_sevice_type, "field 'tvServiceType'");
    target.tvServiceType = finder.castView(view, R.id.tv_sevice_type, "field 'tvServiceType'");
  }

  /**
   * Runs when the target releases its views. It clears the parent's fields through super and then
   * nulls each field bound above.
   */
  @Override public void reset(T target) {
    super.reset(target);

    // Nulling these drops the activity's references to the view tree, so the views can be
    // collected once the screen is gone.
    target.memNophoneDay = null;
    target.memNophoneDeadLine = null;
    target.llMemberDeadline = null;
    target.nophoneContainer1 = null;
    target.nophoneContainer2 = null;
    target.nophoneContainer3 = null;
    target.leftTimeContainer = null;
    target.consultContainer = null;
    target.menuTextName = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.backImg = null;
    target.upToVip = null;
    target.backToolbar = null;
    target.upToBindPhone = null;
    target.nophoneContainer1View = null;
    target.nophoneContainer2View = null;
    target.nophoneContainer3View = null;
    target.nophoneContainer1Text = null;
    target.nophoneContainer2Text = null;
    target.nophoneContainer3Text = null;
    target.tvServiceType = null;
  }
}
