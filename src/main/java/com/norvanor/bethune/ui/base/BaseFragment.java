package com.norvanor.bethune.ui.base;

import android.app.ProgressDialog;

import com.norvanor.bethune.utils.CacheUtils;

import roboguice.fragment.provided.RoboFragment;

/**
 * Base of the RoboGuice screens' platform fragments (views and members injected): sets the host's
 * title and shows a progress dialog while a request runs.
 */
public abstract class BaseFragment extends RoboFragment {

    protected CacheUtils cacheUtils = CacheUtils.uniqueInstance();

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
