/*
 * Edits the stored user's basic profile (name, birth date, sex and avatar) and posts it to the
 * profile update endpoint. onCreate fills the sex spinner, loads the form from the user held by
 * the injected UserManager, and sends clicks on the birth row, avatar and save button through
 * onClick. Picking a picture (request 1001) or taking one (request 1002) leads to a square crop
 * into a new picture file. The crop result (request 6709) is shown on the avatar and submitted at
 * once with the rest of the form. cameraFile is kept across recreation in the saved instance
 * state.
 */
package com.norvanor.bethune.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.net.HttpRemoteApi;
import com.norvanor.bethune.net.RequestMethod;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SelectPicPopupWindow;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class UserBaseInfoActivity extends BaseHeadActivity implements View.OnClickListener {

    @InjectView(R.id.avatar)
    private ImageView avatarView;

    @InjectView(R.id.name)
    private EditText nameEdit;

    @InjectView(R.id.phone)
    private TextView phoneText;

    @InjectView(R.id.birth_row)
    private View birthRow;

    @InjectView(R.id.birth)
    TextView birthText;

    @InjectView(R.id.sex)
    private Spinner sexSpinner;

    @InjectView(R.id.save)
    private Button saveButton;

    /**
     * Holds 0 or 1 as set by setSex, matching the spinner positions, and is sent unchanged as the
     * "sex" parameter.
     */
    int sex;

    SelectPicPopupWindow avatarPopup;

    @Inject
    UserManager sharedPreferencesUserStore;

    /**
     * Photo target of the camera path; request 1002 crops from it and gives up when it is null,
     * and onCreate restores it from saved state.
     */
    File cameraFile;
    /**
     * Set by loadUserInfo; showBirthPicker reads its stored birth date, so loadUserInfo must run
     * before the picker can open.
     */
    User user;
    /**
     * Stays null until a crop returns; when set, submitProfile compresses it, attaches it as
     * "photoFile" and switches the request to multipart.
     */
    Uri croppedUri = null;


    private View.OnClickListener avatarClickListener = new AvatarClickListener2(this);

    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDateSetListener2(this);


    /**
     * Validates on trimmed text: a name of only spaces counts as empty, shows the toast and sends
     * nothing. Birth goes out as the displayed text, name trimmed.
     */
    private void submitProfile() {

        boolean valid = true;
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())
                || StringUtils.isEmpty(
                birthText.getText()
                        .toString().trim())) {
            valid = false;
            UIUtils.showToast(this, "请输入名字和生日");
        }

        if (valid) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("birth", birthText.getText().toString());
            params.put("name", nameEdit.getText().toString().trim());
            params.put("sex", sex);

            // The avatar is only uploaded after a crop in this activity; a plain save without a
            // new picture sends no file.
            if (croppedUri != null) {
                File avatarFile = ImageUtils.compressAndSave(croppedUri.getPath(), this);
                params.put("photoFile", avatarFile);
            }

            // Multipart is needed only when a file is attached; the response is parsed as User and
            // handed to ProfileSubmitListener2.
            HttpRemoteApi task = new HttpRemoteApi.Builder<User>(this)
                    .setParams(params).setPath(getString(R.string.profileUpdateUrl)).setClass(User.class)
                    .setMethod(RequestMethod.POST).setVersion(2)
                    .setMultipart(croppedUri != null)
                    .setTaskListener(new ProfileSubmitListener2(this)).build();
            task.execute();
        }
    }

    private void cropImage(Uri source, Uri target) {
        // asSquare fixes a 1:1 crop; the crop activity reports back through onActivityResult,
        // where the 6709 branch picks up its output.
        Crop.of(source, target).asSquare().start(this);
    }

    /**
     * The avatar is loaded from the user's URL except at stage 1 (profile needed), which shows the
     * built-in placeholder.
     */
    final void loadUserInfo() {
        // The stored user is dereferenced straight away, so a user must already be stored when
        // this activity starts.
        user = sharedPreferencesUserStore.getUser();
        if (user.getStage() == 1) {
            setTitle("请完善个人信息");
            avatarView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_avatar));
        } else {
            ImageUtils.displayImageDefault(avatarView, user.getAvatar());
        }


        nameEdit.setText(user.getName());
        // Any nonzero stored sex is shown and kept as 1.
        setSex(user.getSex());
        phoneText.setText(user.getPhone());
        // The formatted birth text is also what submitProfile validates and sends back.
        birthText.setText(DateUtils.format(user.getBirth()));
    }

    private void showAvatarPopup(ImageView avatarView, boolean addCrop) {
        // The anchor view given here is what onActivityResult later reads back from the popup to
        // decide whether to go on.
        avatarPopup = new SelectPicPopupWindow(this, avatarClickListener,
                addCrop, avatarView);// 实例化PopupWindow
        avatarPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void showBirthPicker() {
        // With no stored birth the picker opens on the 1st of January 1988; Calendar months are
        // zero-based, so 0 is January.
        int year = 1988;
        int month = 0;
        int day = 1;
        // The dialog is seeded from the stored user, not from the birth text, so a date chosen
        // earlier on this screen is not where it reopens.
        if (user.getBirth() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(user.getBirth());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        dialog.show();

    }

    private void setSex(short sex) {
        if (sex == 0) {
            this.sex = 0;
            sexSpinner.setSelection(0);
        } else {
            this.sex = 1;
            sexSpinner.setSelection(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 404: crop error result
        if (resultCode == 404){
            // No return is needed here: a 404 result cannot also equal RESULT_OK, so the branches
            // below are skipped.
            Throwable exception = Crop.getError(data);
            Toast.makeText(this,exception.getMessage(),Toast.LENGTH_SHORT).show();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {

                if (data == null) {
                    return;
                }

                // Gallery pick: the chosen image arrives as the intent's data Uri.
                Uri selectPicPath = data.getData();
                Ln.i("selectPicPath=" + selectPicPath);
                // The popup's anchor is preferred, falling back to avatarView; the view serves
                // only to stop when it is null.
                ImageView targetView = avatarPopup != null
                        ? (ImageView) avatarPopup.getAnchorView() : avatarView;
                if (targetView == null) {
                    return;
                }
                // A fresh file receives the crop output; null means no place to write the picture,
                // so the user is told and no crop starts.
                final File avatarFile = FileUtils.getPictureFile(this);
                if (avatarFile == null) {
                    UIUtils.showToast(this, "获取失败.可能是存储卡不可用");
                    return;
                } else {
                    cropImage(selectPicPath, Uri.fromFile(avatarFile));
                }
            } else if (requestCode == 1002) {
                // Camera path: the photo is already in cameraFile, so the returned intent is not
                // read.
                ImageView targetView = avatarPopup != null
                        ? (ImageView) avatarPopup.getAnchorView() : avatarView;

                if (targetView == null || cameraFile == null) {
                    return;
                }
                Ln.i("takePicPath=" + cameraFile);
                final File avatarFile = FileUtils.getPictureFile(this);
                if (avatarFile == null) {
                    UIUtils.showToast(this, "获取失败.可能是存储卡不可用");
                    return;
                } else {
                    cropImage(Uri.fromFile(cameraFile),
                            Uri.fromFile(avatarFile));
                }
            } else if (requestCode == 6709) {
                // 6709: crop request
                if (data != null) {
                    // The crop result is shown at once and submitted; submitProfile still refuses
                    // if the name or birth is empty.
                    croppedUri = Crop.getOutput(data);
                    ImageUtils.displayImageFromUri(avatarView,croppedUri);
                    submitProfile();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birth_row:
                showBirthPicker();
                break;
            case R.id.avatar:
                showAvatarPopup(avatarView, false);
                break;
            case R.id.save:
                submitProfile();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so the 1002 result can still find the photo if the activity is
        // recreated while the camera is open.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the views are set up, since a pending camera result may be delivered
            // to this new instance.
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
        setContentView(R.layout.activity_user_base_info);
        setTitle("基本信息");
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        sexAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(sexAdapter);
        // Position 0 and 1 correspond to the sex values 0 and 1 used by setSex.
        sexAdapter.addAll("男", "女");
        sexSpinner.setOnItemSelectedListener(new SexSelectedListener2(this));

        // Runs after the adapter is filled so the setSelection call inside setSex has items to
        // select.
        loadUserInfo();

        birthRow.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("registerUserProfileFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("registerUserProfileFragment");
    }
}
