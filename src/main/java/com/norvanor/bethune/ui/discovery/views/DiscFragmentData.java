package com.norvanor.bethune.ui.discovery.views;

import android.support.v4.app.Fragment;

/**
 * A discovery pager page built once: its position and the fragment shown there.
 */
public class DiscFragmentData {
    private int position;
    private Fragment fragment;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
