/*
 * Shows the activity_about layout under the title "关于我们" and fills tv_about with the app_name
 * string, a space and AppUtils' version code. There is no presenter logic, so createPresenter
 * returns a plain MVPBasePresenter.
 */
package com.norvanor.bethune.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.AppUtils;

/**
 * The "about" row of the settings: the app's name and version code.
 */
public class AboutActivity extends MVPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById below; before it, tv_about is not in the view tree and
        // the lookup returns null.
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        ((TextView) findViewById(R.id.tv_about)).setText(getString(R.string.app_name) + " " + AppUtils.getVersionCode(this));
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
