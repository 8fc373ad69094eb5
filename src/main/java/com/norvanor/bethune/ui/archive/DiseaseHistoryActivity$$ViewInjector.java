/*
 * Binds DiseaseHistoryActivity's tab strip and pager with ButterKnife after the base class
 * bindings, and clears them on reset, so inject must run before these fields are used.
 */
package com.norvanor.bethune.ui.archive;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class DiseaseHistoryActivity$$ViewInjector<T extends DiseaseHistoryActivity>
    extends MVPBaseActivity$$ViewInjector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    super.inject(finder, target, source);
    // findRequiredView fails if the id is missing from the layout, and castView checks that the
    // view matches the field's type.
    target.tabLayout = ((TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.personal_disease_tab, "field 'tabLayout'"), R.id.personal_disease_tab, "field 'tabLayout'"));
    target.viewPager = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.personal_disease_viewpager, "field 'viewPager'"), R.id.personal_disease_viewpager, "field 'viewPager'"));
  }

  @Override
  public void reset(T target)
  {
    // Base fields are cleared first, then this class's two views.
    super.reset(target);
    target.tabLayout = null;
    target.viewPager = null;
  }
}
