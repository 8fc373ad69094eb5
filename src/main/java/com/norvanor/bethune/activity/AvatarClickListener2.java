/*
 * Turns a click on one of the avatar popup's two buttons into an activity started for a result,
 * with the request code telling the camera and album sources apart; the camera path first stores
 * its output file in the activity's shared cameraFile field.
 */
package com.norvanor.bethune.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Buttons of the avatar popup: "take photo" opens the camera into a new picture file (result
 * 1002), "pick photo" opens the album (result 1001). The popup is closed first.
 */
class AvatarClickListener2 implements View.OnClickListener {
    private final UserBaseInfoActivity activity;

    AvatarClickListener2(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup may not exist yet, hence the null check; it is closed for every click,
        // including ids that match neither button.
        if (activity.avatarPopup != null) {
            activity.avatarPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.btn_take_photo:
                activity.cameraFile = FileUtils.getPictureFile(activity);
                // A null file means no picture file could be made, so the camera is not started
                // and the user gets a toast instead.
                if (activity.cameraFile == null) {
                    UIUtils.showToast(activity, "打开相机失败.可能是存储卡不可用");
                    return;
                }
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
                activity.startActivityForResult(capture, 1002);
                break;
            case R.id.btn_pick_photo:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(pick, 1001);
                break;
            default:
                break;
        }
    }
}
