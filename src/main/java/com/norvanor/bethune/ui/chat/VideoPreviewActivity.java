/*
 * Plays a recorded video passed as the "path" extra and lets the user close, re-record or upload
 * it, reporting the choice through the activity result. The play toggle drives togglePlayback,
 * which starts or pauses the MediaPlayer handed over in onPrepared and runs a CountDownTimer sized
 * to the remaining playback time. When the timer finishes, resetPlayback unchecks the toggle and
 * rewinds to the start. Upload returns RESULT_OK with the path, re-record returns RESULT_OK with
 * no extras, and close finishes without setting a result. When not on Wi-Fi, upload first asks for
 * confirmation and shows the file size.
 */
package com.norvanor.bethune.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;
import android.widget.VideoView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;

import java.io.File;

/**
 * preview recorded video
 */
public class VideoPreviewActivity extends MVPBaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener {

    private final String tag = VideoPreviewActivity.class.getSimpleName();
    @InjectView(R.id.btn_play_video)
    ToggleButton playVideo;
    @InjectView(R.id.btn_record_video)
    Button btnRecordVideo;
    @InjectView(R.id.btn_upload_video)
    Button btnUploadVideo;
    @InjectView(R.id.video_viewer)
    VideoView videoviewer;
    @InjectView(R.id.close)
    ImageButton btnClose;

    private String videoPath;
    private CountDownTimer countDownTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Maps the toggle's checked state directly onto play (true) or pause (false).
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                togglePlayback(true);
            }else {
                togglePlayback(false);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 300 replaces the video source. The videoPath field and
        // playback state are left unchanged.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                setVideoPath(data.getExtras().get("path").toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        Bundle bundle = getIntent().getExtras();
        // Without a "path" extra, no listeners are attached, so none of the buttons respond.
        if (bundle != null && bundle.get("path") != null) {
            videoPath = bundle.get("path").toString();
            setVideoPath(videoPath);
            playVideo.setOnCheckedChangeListener(checkedChangeListener);
            videoviewer.setOnPreparedListener(this);
            btnUploadVideo.setOnClickListener(this);
            btnRecordVideo.setOnClickListener(this);
            btnClose.setOnClickListener(this);
        }
    }

    // set countDownTimer based on the VideoView duration
    private void initCountDownTimer() {
        // Times only what is left to play. For example, a 10000 ms video paused at 4000 ms gives a
        // 6000 ms timer. Its 500 ms ticks are ignored.
        int duration = videoviewer.getDuration() - videoviewer.getCurrentPosition();
        countDownTimer = new CountDownTimer(duration, 500) {
            @Override
            public void onTick(long millisUntilFinished) { // do nothing by far
            }

            @Override
            public void onFinish() {
                resetPlayback();
            }
        };
    }

    private void setVideoPath(String v) {
        videoviewer.setVideoURI(Uri.parse(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Positions the video at 100 ms on every resume, including the first one after onCreate.
        videoviewer.seekTo(100);
        videoviewer.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;
            case R.id.btn_record_video:
                // An empty result intent marks re-record. The caller can tell it apart from upload
                // because the "path" extra is missing.
                this.setResult(RESULT_OK, new Intent());
                this.finish();
                break;
            case R.id.btn_upload_video:
                // confirm whether to upload video
                boolean show = showUploadConfirm(videoPath);
                // When the dialog is shown, the result is returned later from its confirm button.
                // Cancelling leaves the activity open.
                if (!show) {
                    returnResult(videoPath);
                }
                break;
        }
    }

    private boolean showUploadConfirm(final String path) {
        if (UIUtils.isWifiConnected(this)) {
            return false;
        }

        File file = new File(path);
        long size = file.length();
        // Divides by 1000, not 1024. For example, 2500000 bytes are shown as 2500k. A missing file
        // has length 0 and shows 0k.
        long showSize = size / 1000;
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示")
                .setMessage("视频压缩后文件大小为" + showSize + "k,确定要发送么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnResult(path);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create();
        alertDialog.show();
        return true;
    }

    private void returnResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * video playback toggle
     */
    public void togglePlayback(boolean state) {
        // countDownTimer exists only after onPrepared, and is rebuilt for the remaining time on each play.
        if (state) {
            // Lifts the video surface above the window while playing, and lowers it again on
            // pause.
            videoviewer.setZOrderOnTop(true);
            if (mediaPlayer!=null) {
                mediaPlayer.start();
                initCountDownTimer();
            }

            if (countDownTimer != null) {
                countDownTimer.start();
            }
            playVideo.setSelected(true);
        } else {
            videoviewer.setZOrderOnTop(false);
            if (mediaPlayer!=null) {
                mediaPlayer.pause();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            playVideo.setSelected(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp==null) {
            UIUtils.showToast(this, "内部初始化错误，请重录");
        }
        // Keeps the player for togglePlayback and builds the first timer for the full length,
        // since the current position is still at the start.
        this.mediaPlayer = mp;
        initCountDownTimer();
    }

    // reset video playback cursor to 0
    public void resetPlayback() {
        // Unchecking the toggle fires the listener, which already pauses playback and cancels the
        // timer. The calls that follow repeat that work and then rewind to 0.
        playVideo.setChecked(false);
        playVideo.setSelected(false);
        mediaPlayer.pause();
        videoviewer.seekTo(0);
        countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        // Pauses both the player and the timer so that playback and the countdown stop together
        // while the activity is in the background.
        if (mediaPlayer != null) {
            togglePlayback(false);
        }
        // Leaves the toggle showing "stopped" when the user returns. If it is still checked,
        // unchecking it runs the pause path once more.
        if (playVideo.isChecked()) {
            playVideo.setChecked(false);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoviewer != null) {
            // Cancelling the timer here stops onFinish from calling resetPlayback after the player
            // has been stopped.
            videoviewer.stopPlayback();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void setData(Object data) {
        //do nothing by far
    }

    @Override
    public void showLoading(boolean isLoading) {
        //do nothing by far
    }
}
