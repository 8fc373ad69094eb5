package com.norvanor.bethune.ui.browser.views;

import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * View of a web page screen that also loads the user's pay info: showData gets the UserPay (or
 * null), showContent ends the loading state once the request is over.
 */
public interface BrowserView extends MVPBaseView<UserPay> {

    void showContent(boolean pullToRefresh);
}
