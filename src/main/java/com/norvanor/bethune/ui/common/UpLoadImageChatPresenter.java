/*
 * Presenter for the image-upload view. Its nested subscriber casts the upload response to a JSON
 * object and forwards it to onChatImageUploaded. When the request finishes, the subscriber runs
 * the base handling, then dismisses loading and passes the throwable to showError. Both the
 * forwarding and the finishing steps run only while a view is attached.
 */
package com.norvanor.bethune.ui.common;

import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.common.views.UpLoadImageChatView;

public class UpLoadImageChatPresenter extends MVPBasePresenter<UpLoadImageChatView> {
    static class ImageUploadSubscriber extends BaseSubscriber {
        UpLoadImageChatPresenter presenter;


        public void onSuccess(Object jsonObject) {
            handleResult((JSONObject) jsonObject);
        }

        public void handleResult(JSONObject jsonObject) {
            if (presenter.isViewAttached()) {
                presenter.getView().onChatImageUploaded(jsonObject);
            }
        }

        public void onFinally(Throwable e) {
            super.onFinally(e);
            if (presenter.isViewAttached()) {
                presenter.getView().dismissLoading(true);
                presenter.getView().showError(e, true);
            }
        }
    }
}
