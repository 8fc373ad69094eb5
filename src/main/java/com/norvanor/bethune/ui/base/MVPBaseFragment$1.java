package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.widget.RsDialog;

/**
 * Login-expired action for the fragment's showError: closes the dialog, logs out, then restarts
 * the app.
 */
class MVPBaseFragment$1 implements RsDialog.OnClickListener {
	final MVPBaseFragment fragment;

	MVPBaseFragment$1(MVPBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(RsDialog dialog) {
		dialog.dismiss();
		fragment.userManager.logout();
		// The dialog's context is used, because getActivity() returns null if the fragment has
		// detached by the time the button is pressed.
		AppUtils.restartApp(dialog.getContext());
	}
}
