package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;

/**
 * MVPBaseFragment for fragments that have no presenter of their own (list pickers that only
 * report to their host activity): it supplies a plain presenter, so they get the base's lifecycle,
 * loading and error handling without writing createPresenter.
 */
public abstract class MVPBaseFragmentAdapter extends MVPBaseFragment {

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
