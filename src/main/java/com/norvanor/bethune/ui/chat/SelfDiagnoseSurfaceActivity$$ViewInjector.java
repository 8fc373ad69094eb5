/*
 * Binds the views of SelfDiagnoseSurfaceActivity to its fields by resource id, and clears them
 * again. inject first lets the parent binder fill the base-class fields, then looks up each of the
 * six views in source as a required view and casts it to the field's type. reset nulls the same
 * six fields after the parent reset, so the activity keeps no view references once unbound.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;

public class SelfDiagnoseSurfaceActivity$$ViewInjector<T extends SelfDiagnoseSurfaceActivity> extends MVPBaseActivity$$ViewInjector<T>
{
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		super.inject(finder, target, source);
		// Every lookup here is required, so a layout that lacks one of these ids, or holds a view
		// of another type under it, fails during binding instead of leaving a null field.
		target.titleTv = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'"));
		target.imgClose = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_close, "field 'imgClose'"), R.id.img_close, "field 'imgClose'"));
		target.listviewRecord = ((OverScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.listview_record, "field 'listviewRecord'"), R.id.listview_record, "field 'listviewRecord'"));
		target.mainContainer = ((MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'"), R.id.main_container, "field 'mainContainer'"));
		target.selefdiagnoseview = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.selefdiagnoseview, "field 'selefdiagnoseview'"), R.id.selefdiagnoseview, "field 'selefdiagnoseview'"));
		target.closeView = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.close_view, "field 'closeView'"), R.id.close_view, "field 'closeView'"));
	}

	@Override
	public void reset(T target)
	{
		super.reset(target);
		target.titleTv = null;
		target.imgClose = null;
		target.listviewRecord = null;
		target.mainContainer = null;
		target.selefdiagnoseview = null;
		target.closeView = null;
	}
}
