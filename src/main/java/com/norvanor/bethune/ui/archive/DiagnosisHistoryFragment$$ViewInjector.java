/*
 * Binds three views of DiagnosisHistoryFragment from a source by resource id, and clears them
 * again. inject finds each required view, casts it to the field's type and assigns it to the
 * target, while reset sets all three fields back to null.
 */
package com.norvanor.bethune.ui.archive;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class DiagnosisHistoryFragment$$ViewInjector<T extends DiagnosisHistoryFragment>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target,
			Object source) {
		// The quoted field name appears in the error raised when the layout lacks a required view.
		target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.refresh_layout,
						"field 'swipeRefreshLayout'"), R.id.refresh_layout,
				"field 'swipeRefreshLayout'");
		target.lvMedicalHistory = (ListView) finder.castView(
				(View) finder.findRequiredView(source, R.id.lv_medical_history,
						"field 'lvMedicalHistory'"), R.id.lv_medical_history,
				"field 'lvMedicalHistory'");
		target.tvEmptyDiagnosisHint = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_empty_hint,
						"field 'tvEmptyDiagnosisHint'"), R.id.tv_empty_hint,
				"field 'tvEmptyDiagnosisHint'");
	}

	@Override
	public void reset(T target) {
		target.swipeRefreshLayout = null;
		target.lvMedicalHistory = null;
		target.tvEmptyDiagnosisHint = null;
	}
}
