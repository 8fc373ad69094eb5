package com.norvanor.bethune.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

/**
 * Binds the five views VideoPreviewActivity uses to its fields by resource id: the play toggle,
 * the record and upload buttons, the VideoView and the close button. findRequiredView fails with
 * the quoted field description when a view is absent, and castView converts each view to its field
 * type. reset nulls all five after the base class clears its own fields.
 */
public class VideoPreviewActivity$$ViewInjector<T extends VideoPreviewActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first so the inherited fields are already bound.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btn_play_video, "field 'playVideo'");
        target.playVideo = finder.castView(view, R.id.btn_play_video, "field 'playVideo'");
        view = finder.findRequiredView(source, R.id.btn_record_video, "field 'btnRecordVideo'");
        target.btnRecordVideo = finder.castView(view, R.id.btn_record_video, "field 'btnRecordVideo'");
        view = finder.findRequiredView(source, R.id.btn_upload_video, "field 'btnUploadVideo'");
        target.btnUploadVideo = finder.castView(view, R.id.btn_upload_video, "field 'btnUploadVideo'");
        view = finder.findRequiredView(source, R.id.video_viewer, "field 'videoviewer'");
        target.videoviewer = finder.castView(view, R.id.video_viewer, "field 'videoviewer'");
        view = finder.findRequiredView(source, R.id.close, "field 'btnClose'");
        target.btnClose = finder.castView(view, R.id.close, "field 'btnClose'");
    }

    /**
     * Clearing these fields keeps the activity from holding views after they are released.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.playVideo = null;
        target.btnRecordVideo = null;
        target.btnUploadVideo = null;
        target.videoviewer = null;
        target.btnClose = null;
    }
}
