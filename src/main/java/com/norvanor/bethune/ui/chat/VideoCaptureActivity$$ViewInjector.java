/*
 * Binds four views of VideoCaptureActivity to its fields by resource id, after the base injector
 * has bound the fields it declares. Each findRequiredView call fails with the quoted field
 * description if the view is missing, and castView converts the view to the field's type. reset
 * clears the same four fields after the base reset.
 */
package com.norvanor.bethune.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPBaseActivity$$ViewInjector;

public class VideoCaptureActivity$$ViewInjector<T extends VideoCaptureActivity> extends MVPBaseActivity$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The base injector runs first, so the inherited fields are bound before these ones.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.capture_progress, "field 'pbCaptureProgress'");
        target.pbCaptureProgress = finder.castView(view, R.id.capture_progress, "field 'pbCaptureProgress'");
        view = finder.findRequiredView(source, R.id.btn_save_video, "field 'saveVideo'");
        target.saveVideo = finder.castView(view, R.id.btn_save_video, "field 'saveVideo'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        // The capture button is bound to the id btn_play_video.
        view = finder.findRequiredView(source, R.id.btn_play_video, "field 'captureButton'");
        target.captureButton = finder.castView(view, R.id.btn_play_video, "field 'captureButton'");
    }

    /**
     * Nulling the fields drops the activity's references to views that are being released.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.pbCaptureProgress = null;
        target.saveVideo = null;
        target.btnCancel = null;
        target.captureButton = null;
    }
}
