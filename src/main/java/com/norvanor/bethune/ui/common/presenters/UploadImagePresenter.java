/*
 * Uploads one body-check image for the current person and reports each stage to an
 * UploadImageView. uploadImage calls onUploadStart first. When a request body exists, it runs the
 * API call on the AsyncTask thread pool and handles the result on the main thread. Success shows
 * the image passed in, and onFinally ends the upload and reports any error. Without a body, no
 * request is made and only an error is reported. The showLoading flag reaches every view callback
 * unchanged.
 */
package com.norvanor.bethune.ui.common.presenters;

import android.os.AsyncTask;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.common.views.UploadImageView;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadImagePresenter extends MVPBasePresenter<UploadImageView>{
    public void uploadImage(final ImageModelV2 image, RequestBody image_content, Map<String, Object> uploadOptions, final boolean showLoading) {
        // No attachment check happens here, so a view must be attached when uploadImage is called.
        getView().onUploadStart(showLoading);
        if (image_content != null) {
            // Results are observed on the main thread because every callback touches the view;
            // unsubscription runs on the io scheduler.
            RestClientFactory.getApiService().uploadBodyCheckImage(ArchiveUserGlobalInfo.getCurrentPersonId(), image_content, uploadOptions)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object model) {
                            ImageModelV2 uploadResult = (ImageModelV2) model;
                            onUploadSucceeded(uploadResult);
                        }

                        // Shows the image object given to uploadImage, not the server result. It
                        // is skipped if the view detached during the upload.
                        public void onUploadSucceeded(ImageModelV2 imageModelV2) {
                            if (UploadImagePresenter.this.isViewAttached()) {
                                UploadImagePresenter.this.getView().showUploadedImage(image);
                            }
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                            if (UploadImagePresenter.this.isViewAttached()) {
                                UploadImagePresenter.this.getView().onUploadEnd(showLoading);
                                if (e != null) {
                                    UploadImagePresenter.this.getView().onUploadError(e, showLoading);
                                }
                            }
                        }
                    });
        } else {
            // In this branch onUploadEnd is not called, only onUploadError.
            if (isViewAttached()) {
                RuntimeException throwable = new RuntimeException("上传失败");
                getView().onUploadError(throwable, showLoading);
            }
        }
    }
}
