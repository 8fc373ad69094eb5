package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.widget.RsDialog;

/**
 * Login-expired action for showError: closes the dialog, logs out through userManager, then
 * restarts the app.
 */
class MVPBaseActivity$2 implements RsDialog.OnClickListener {
	final MVPBaseActivity activity;

	MVPBaseActivity$2(MVPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(RsDialog dialog) {
		dialog.dismiss();
		activity.userManager.logout();
		AppUtils.restartApp(activity);
	}
}
