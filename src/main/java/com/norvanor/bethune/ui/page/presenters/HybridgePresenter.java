/*
 * Presenter for HybridgeView that adds nothing to its MVPBasePresenter base.
 */
package com.norvanor.bethune.ui.page.presenters;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.page.views.HybridgeView;

public class HybridgePresenter extends MVPBasePresenter<HybridgeView> {
}
