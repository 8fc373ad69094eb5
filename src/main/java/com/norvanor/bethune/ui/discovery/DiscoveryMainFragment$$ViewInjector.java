/*
 * Binds the four views the discovery fragment needs from its inflated layout, and clears them
 * again. inject looks up each id in source through the finder, which requires that the view exist.
 * It then casts the view to the field's type and stores it on the target. reset nulls the same
 * four fields so the target no longer holds those views.
 */
package com.norvanor.bethune.ui.discovery;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.common.dropdown.DropDownMenu;
import com.norvanor.bethune.widget.MultiStateView;

public class DiscoveryMainFragment$$ViewInjector<T extends DiscoveryMainFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.mDropDownMenu = (DropDownMenu) finder.castView((View) finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'"), R.id.dropDownMenu, "field 'mDropDownMenu'");
      target.mMainMultiStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mMainMultiStateView'"), R.id.main_container, "field 'mMainMultiStateView'");
      target.perDiscovryTab = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_discovery_tab, "field 'perDiscovryTab'"), R.id.personal_discovery_tab, "field 'perDiscovryTab'");
      target.perDiscViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.personal_discovery_viewpager, "field 'perDiscViewpager'"), R.id.personal_discovery_viewpager, "field 'perDiscViewpager'");
  }

  /**
   * Must clear every field that inject sets, or a view stays referenced after reset.
   */
  @Override
  public void reset(T target) {
      target.mDropDownMenu = null;
      target.mMainMultiStateView = null;
      target.perDiscovryTab = null;
      target.perDiscViewpager = null;
  }
}
