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

}
