/*
 * Activity titled "设置" whose only content is a SettingFragment placed in R.id.container. The
 * activity does no work of its own, so createPresenter returns a plain MVPBasePresenter.
 */
package com.norvanor.bethune.ui.settings;

import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

/**
 * Hosts SettingFragment in R.id.container; opened from the settings row of the "me" page.
 */
public class SettingsActivity extends MVPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("设置");
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SettingFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
