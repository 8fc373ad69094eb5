/*
 * Records a video from the camera into the external cache directory while the preview shows.
 * onCreate opens the camera, adds the preview and ties the capture toggle to startRecording and
 * stopRecording, which share the camera, the recorder and videoPath. videoPath is set when a
 * recording begins and cleared when starting or stopping fails. Save hands a usable file to
 * VideoPreviewActivity under request 300 and passes its answer back to the caller; cancel and
 * onPause stop any recording first.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.chat.views.CameraPreview;
import com.norvanor.bethune.utils.UIUtils;

import java.io.File;

/**
 * Records a short video with the camera preview on screen. Checking the capture button starts
 * recording, unchecking stops it; save shows the file in VideoPreviewActivity, whose upload returns
 * it as extra "path" (RESULT_OK); cancel returns nothing.
 */
public class VideoCaptureActivity extends MVPBaseActivity implements View.OnClickListener {

    @InjectView(R.id.capture_progress)
    ProgressBar pbCaptureProgress;
    @InjectView(R.id.btn_save_video)
    Button saveVideo;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_play_video)
    ToggleButton captureButton;

    private Camera camera;
    private MediaRecorder recorder;
    private String videoPath;

    @Override
    public MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        // camera can be null when it cannot be opened; startRecording checks this before it
        // records.
        camera = CameraPreview.getCameraInstance();
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(new CameraPreview(this, camera));
        saveVideo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        captureButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        if (camera == null) {
            UIUtils.showToast(this, "无法打开相机");
            // Unchecking calls the listener again, which runs stopRecording; with no recorder it
            // only hides the progress bar.
            captureButton.setChecked(false);
            return;
        }
        // The name is the current time in milliseconds plus ".mp4", so each recording gets a new
        // file.
        videoPath = new File(getExternalCacheDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // MediaRecorder can use the camera only after it is unlocked; releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then setProfile, then the output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(videoPath);
            // Tells players to rotate the video 90 degrees clockwise.
            recorder.setOrientationHint(90);
            recorder.prepare();
            recorder.start();
            pbCaptureProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A failure anywhere from unlock to start releases the recorder if it exists and
            // clears videoPath, so save finishes the screen instead of previewing a broken file.
            releaseRecorder();
            videoPath = null;
            UIUtils.showToast(this, "录制失败");
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example when
                // it comes right after start; videoPath is then cleared so that file is never
                // previewed.
                recorder.stop();
            } catch (RuntimeException e) {
                videoPath = null;
            }
            releaseRecorder();
        }
        pbCaptureProgress.setVisibility(View.GONE);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            // Runs only when a recorder existed, that is after unlock, so the camera is relocked
            // for the preview.
            camera.lock();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_video:
                // Stopping first finishes the file before the preview reads it; with no usable
                // file the screen closes without a result.
                stopRecording();
                if (videoPath != null) {
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("path", videoPath);
                    // The answer comes back under request 300 in onActivityResult.
                    startActivityForResult(intent, 300);
                } else {
                    finish();
                }
                break;
            case R.id.btn_cancel:
                stopRecording();
                finish();
                break;
        }
    }

    /** The preview answers "path" to send the video; without it (record again, close) this screen stays. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK && data != null && data.getStringExtra("path") != null) {
            // The preview's intent, with its "path", becomes this screen's result under the
            // request code and extra that ChatActivity.routeResult looks for.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the recorder; the toggle keeps its state, and a later
        // uncheck finds no recorder and only hides the progress bar.
        stopRecording();
    }
}
