package com.norvanor.bethune.ui.common;

import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.common.views.UpLoadImageChatView;

/**
 * Presenter for image upload in chat. It adds nothing to its base class.
 */
public class UpLoadImageChatPresenter extends MVPBasePresenter<UpLoadImageChatView> {
}
