package com.norvanor.bethune.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvanor.bethune.utils.UIUtils;

import roboguice.activity.RoboActivity;

/**
 * Base of the RoboGuice screens (views and members injected): shows a progress dialog (optionally
 * with a message) while a request runs, shows toasts, sets the title and hides the soft keyboard
 * on demand.
 */
public abstract class BaseActivity extends RoboActivity {

    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    protected void showProgressWithMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void showToast(String message) {
        UIUtils.showToast(this, message);
    }

    protected void setActionBarTitle(String title) {
        setTitle(title);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
