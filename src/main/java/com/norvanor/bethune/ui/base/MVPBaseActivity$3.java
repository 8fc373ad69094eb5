package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.widget.RsDialog;

/**
 * Login-expired action for showErrorWithPrefix: closes the dialog, logs out through userManager,
 * then restarts the app.
 */
class MVPBaseActivity$3 implements RsDialog.OnClickListener {
	final MVPBaseActivity activity;

	MVPBaseActivity$3(MVPBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(RsDialog dialog) {
		dialog.dismiss();
		activity.userManager.logout();
		AppUtils.restartApp(activity);
	}
}
