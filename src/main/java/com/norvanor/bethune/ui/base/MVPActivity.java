package com.norvanor.bethune.ui.base;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Binds the screen's @InjectView fields each time its content view is set.
 */
public abstract class MVPActivity extends AppCompatActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.inject(this);
    }
}
