package com.norvanor.bethune.ui.base;

import android.view.View;

/**
 * Toolbar navigation click; it goes back the same way as the system back key.
 */
class MVPBaseActivity$1 implements View.OnClickListener {
	final MVPBaseActivity activity;

	MVPBaseActivity$1(MVPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
