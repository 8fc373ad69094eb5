package com.norvanor.bethune.ui.common.views;

import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * 上传的图片视图.
 */
public interface UploadImageView extends MVPBaseView<ImageModelV2> {

    /**
     * Displays the image described by the given model after it has been uploaded.
     */
    void showUploadedImage(ImageModelV2 imageModel);

    /**
     * An upload request starts: shows the loading state.
     */
    default void onUploadStart(boolean showLoading) {
        showLoading(showLoading);
    }

    /**
     * The upload request ended, either way: ends the loading state.
     */
    default void onUploadEnd(boolean showLoading) {
        dismissLoading(showLoading);
    }

    /**
     * Reports a failed upload through the base screen's error handling; a null error shows nothing.
     */
    default void onUploadError(Throwable throwable, boolean showLoading) {
        showError(throwable, showLoading);
    }

}
