package com.norvanor.bethune.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The sex spinner's position is the sex sent on save: 0 男, 1 女.
 */
class SexSelectedListener2 implements AdapterView.OnItemSelectedListener {
    private final UserBaseInfoActivity activity;

    SexSelectedListener2(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.sex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
