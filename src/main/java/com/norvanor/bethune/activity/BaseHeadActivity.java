package com.norvanor.bethune.activity;

import com.norvanor.bethune.ui.base.BaseActivity;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Base of the RoboGuice screens of this package (views and members injected): a progress dialog
 * while a request runs, and errors shown as a toast.
 */
public abstract class BaseHeadActivity extends BaseActivity implements CommonResultHandler {

    @Override
    public void dismissProgress() {
        hideProgress();
    }

    @Override
    public void handleError(Exception e) {
        UIUtils.showToast(this, e.getMessage());
    }
}
