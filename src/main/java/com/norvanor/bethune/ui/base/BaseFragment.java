package com.norvanor.bethune.ui.base;

import android.app.Fragment;
import android.app.ProgressDialog;

/**
 * Base of the screens' platform fragments: sets the host's title and shows a progress dialog
 * while a request runs.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected void setActionBarTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
