/*
 * Binds the title text, detail text and MultiStateView of SopCardDetailActivity to their fields by
 * resource id, after the parent binder runs. reset nulls the same three fields.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;

public class SopCardDetailActivity$$ViewInjector<T extends SopCardDetailActivity> extends MVPBaseActivity$$ViewInjector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		super.inject(finder, target, source);
		// Each view is required, so a layout missing sop_title, sop_detail or main_container fails
		// at bind time and leaves no null field.
		target.sopTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.sop_title, "field 'sopTitle'"), R.id.sop_title, "field 'sopTitle'"));
		target.sopDetail = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.sop_detail, "field 'sopDetail'"), R.id.sop_detail, "field 'sopDetail'"));
		target.mainContainer = ((MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'"), R.id.main_container, "field 'mainContainer'"));
	}

	@Override
	public void reset(T target)
	{
		super.reset(target);
		target.sopTitle = null;
		target.sopDetail = null;
		target.mainContainer = null;
	}
}
