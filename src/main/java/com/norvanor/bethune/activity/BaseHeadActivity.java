package com.norvanor.bethune.activity;

import android.app.ProgressDialog;

import com.norvanor.bethune.utils.UIUtils;

import roboguice.activity.RoboActivity;

/**
 * Base of the RoboGuice screens of this package (views and members injected): a progress dialog
 * while a request runs, and errors shown as a toast.
 */
public abstract class BaseHeadActivity extends RoboActivity implements CommonResultHandler {

    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void handleError(Exception e) {
        UIUtils.showToast(this, e.getMessage());
    }
}
