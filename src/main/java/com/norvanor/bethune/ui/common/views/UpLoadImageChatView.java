/*
 * View contract for chat image uploads, adding a callback that receives the upload's JSON result.
 */
package com.norvanor.bethune.ui.common.views;

import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

/**
 * 上传聊天图片的View.
 */
public interface UpLoadImageChatView extends MVPBaseView<RsMessage> {
    void onChatImageUploaded(JSONObject result);
}
