/*
 * Binds the toolbar, card list and MultiStateView of SopCardListActivity by resource id on top of
 * the parent binding. reset drops the three references afterwards, so the activity no longer holds
 * those views.
 */
package com.norvanor.bethune.ui.chat;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class SopCardListActivity$$ViewInjector<T extends SopCardListActivity> extends MVPBaseActivity$$ViewInjector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		super.inject(finder, target, source);
		// The view under rs_toolbar is cast to the support-library Toolbar, so the layout must use
		// that class or the cast check fails.
		target.rsToolbar = ((Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.rs_toolbar, "field 'rsToolbar'"), R.id.rs_toolbar, "field 'rsToolbar'"));
		target.lvCardslist = ((OverScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_cardslist, "field 'lvCardslist'"), R.id.lv_cardslist, "field 'lvCardslist'"));
		target.mainContainer = ((MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'"), R.id.main_container, "field 'mainContainer'"));
	}

	@Override
	public void reset(T target)
	{
		super.reset(target);
		target.rsToolbar = null;
		target.lvCardslist = null;
		target.mainContainer = null;
	}
}
