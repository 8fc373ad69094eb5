/*
 * Shows the fixed activity_terms_of_service layout under the title "服务条款". Nothing is loaded or
 * bound in code, and createPresenter returns a plain MVPBasePresenter because there is no
 * presenter logic.
 */
package com.norvanor.bethune.ui.settings;

import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

/**
 * The terms of service, opened from the service row of the settings.
 */
public class TermsOfServiceActivity extends MVPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        setTitle("服务条款");
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
