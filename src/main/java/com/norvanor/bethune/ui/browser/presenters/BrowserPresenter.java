package com.norvanor.bethune.ui.browser.presenters;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.base.BaseCommonHandler;

/**
 * Presenter of the screens that show a web page. Any MVP screen can hold it, so its view is only
 * known as a BaseCommonHandler; a screen that loads more than the page implements BrowserView.
 */
public class BrowserPresenter extends MVPBasePresenter<BaseCommonHandler> {
}
