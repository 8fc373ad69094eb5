/*
 * Lets the user compose and submit an urgent or free-clinic request for one archived person, with
 * a symptom text, a go-to-hospital choice and up to three images. onCreate wires the views, reads
 * the request type from the launching intent and binds the focused person into the header; the
 * header can then be replaced through the person chooser. Images arrive from the camera or the
 * gallery through onActivityResult and land in both imageList and the adapter. The submit menu
 * item validates the input and posts the payload. When the server returns an UrgentTime, the
 * activity finishes with RESULT_OK, the type-specific extra and the chosen image URIs.
 */
package com.norvanor.bethune.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.UrgentTime;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.ImageDisplayActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.common.UploadImageAdapter;
import com.norvanor.bethune.ui.common.presenters.UploadImagePresenter;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.RsUmengAgent;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SelectPicturePopupWindow;
import com.norvanor.bethune.widget.SoftKeyboardLinearLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostEmergencyInfoActivity extends MVPBaseActivity implements View.OnClickListener,
        View.OnTouchListener, UploadImageAdapter.UploadImageVH.Callback,
        SelectPicturePopupWindow.Callback, SoftKeyboardLinearLayout.Listener {


    /**
     * Holds the same image models as imageList and drives the horizontal thumbnail strip.
     * Additions and removals are applied to both lists.
     */
    private UploadImageAdapter imageAdapter;
    @InjectView(R.id.btn_add_image)
    Button btnAddImage;

    @InjectView(R.id.et_symptom_description)
    EditText etSymptomDescription;

    @InjectView(R.id.rv_images)
    RecyclerView rvImages;

    @InjectView(R.id.image_count)
    TextView tvImageCount;


    /**
     * This list is the source of truth for the three-image cap, for duplicate checks, for viewer
     * order and for the URIs returned in the result intent.
     */
    private ArrayList<ImageModelV2> imageList = new ArrayList<>();
    private ArrayList<String> imageUrlList = new ArrayList<>();


    /**
     * Set just before the camera is launched and read when request 100 returns. It is saved in
     * onSaveInstanceState so a recreated activity can still find the capture.
     */
    private Uri cameraImageUri;

    @InjectView(R.id.scrollView_main)
    ScrollView scrollViewMain;

    @InjectView(R.id.ll_keyboard)
    SoftKeyboardLinearLayout softKeyboardLinearLayout;
    public int status = 0;
    public JSONObject extraParams = new JSONObject();
    /**
     * Only the radio listener changes this value, to 1 or 0. With no radio checked it stays 0, and
     * submitEmergencyInfo sends that 0 as goHospital.
     */
    private int goHospital = 0;
    final int goHospitalYes = 1;
    final int goHospitalNo = 0;

    @InjectView(R.id.RadioGroup)
    RadioGroup mRadioGroup;

    @InjectView(R.id.avatar)
    CircleImageView mAvatar;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.info)
    TextView mInfo;
    @InjectView(R.id.user_type)
    TextView mUserType;
    @InjectView(R.id.person_info)
    View mPersonInfoRl;

    /**
     * Remains 0 until bindPersonInfo receives a non-null person. That id is what gets posted as
     * personId.
     */
    private long personId = 0;

    public void onImageItemAdded(Object image) {
        onImageAdded((ImageModelV2) image);
    }

    @Override
    public MVPPresenter createPresenter() {
        // The presenter is built through createUploadImagePresenter, so subclasses can swap it by
        // overriding that one method.
        return createUploadImagePresenter();
    }

    /**
     * Request codes: 200 is a gallery pick, 100 a camera capture, 102 the person chooser.
     * The camera branch also requires RESULT_OK; the others decide from data rather than from
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200:
                // A gallery result with no data is ignored silently. A result that has data but no
                // Uri gets the failure toast instead.
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri == null) {
                        UIUtils.showToast(this, "选取照片失败!");
                    } else {

                        // The Uri string is compared against stored URLs, so the same gallery
                        // picture selected twice is refused. Camera files are fresh, so they never
                        // collide here.
                        if (containsImageUri(originalUri)) {
                            UIUtils.showToast(this, "已选择了该图片");

                        } else {
                            final ImageModelV2 imageModel = new ImageModelV2();
                            imageModel.setUrl(originalUri.toString());
                            imageModel.setUploadStatus(3);
                            imageList.add(imageModel);
                            imageAdapter.addOrUpdateImage(imageModel);
                            refreshImageCount();
                        }

                    }
                }
                break;
            case 100:
                // resultCode is checked because a cancelled capture still returns here.
                // cameraImageUri is cleared afterwards in every case, so a stale path cannot be
                // reused by a later result.
                if (resultCode == Activity.RESULT_OK && cameraImageUri != null) {
                    final ImageModelV2 imageModel = new ImageModelV2();
                    imageModel.setUrl(cameraImageUri.toString());
                    imageModel.setUploadStatus(3);
                    imageList.add(imageModel);
                    imageAdapter.addOrUpdateImage(imageModel);
                    refreshImageCount();
                }
                cameraImageUri = null;
                break;
            case 102:
                if (data != null) {
                    // If data is present but carries no PersonInfo extra, bindPersonInfo receives
                    // null and leaves the current header and personId unchanged.
                    PersonInfo info = (PersonInfo) data.getSerializableExtra(ChoosePersonInfoActivity.extraPersonInfo);
                    bindPersonInfo(info);
                }

                break;
        }
    }

    /**
     * Does a linear scan over at most three entries and compares URL strings. Example: with
     * content URIs for images 5 and 9 stored, a third pick of image 9 returns true.
     */
    private boolean containsImageUri(Uri uri) {

        for (ImageModelV2 imageModel : imageList) {
            if (imageModel.getUrl().equals(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with 2 images the text reads "2/3" and the add button stays visible. A third image
     * hides the button; deleting one brings it back.
     */
    private void refreshImageCount() {
        if (imageList.size() == 3) {
            btnAddImage.setVisibility(View.GONE);
        } else {
            btnAddImage.setVisibility(View.VISIBLE);
        }
        tvImageCount.setText(imageList.size() + "/3");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera runs as a separate activity, so this one may be destroyed and recreated
        // before the result arrives. Without this save, request 100 would find a null Uri and drop
        // the photo.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        setContentView(R.layout.activity_post_emergency_info);
        btnAddImage.setOnClickListener(this);
        etSymptomDescription.setOnClickListener(this);

        // Maps the two radio ids to 1 and 0. Any other checked id leaves goHospital as it was.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yes_radio:
                        goHospital = 1;
                        break;
                    case R.id.no_radio:
                        goHospital = 0;
                        break;
                }
            }
        });

        mPersonInfoRl.setOnClickListener(this);

        // The orientation is set before the manager is attached, so thumbnails lay out in a single
        // horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageAdapter = new UploadImageAdapter(this, this);
        rvImages.setLayoutManager(manager);
        rvImages.setHasFixedSize(true);
        rvImages.setAdapter(imageAdapter);

        String EventName = MobileEvent.EMERGENCY_ENTER_POST_INFO.name();
        RsUmengAgent.onEvent(this, EventName);
        etSymptomDescription.setOnTouchListener(this);

        // If the intent carries an unknown type, loadTreatmentType calls finish, but the person
        // header has already been bound by this point.
        loadPersonInfo();
        loadTreatmentType();
        softKeyboardLinearLayout.setListener(this);
    }

    private int treatmentType;


    /**
     * Reads "extra_treatment_type" with a default of 0. A value of 0 titles the screen as an
     * urgent submission and 1 as a free-clinic submission. Any other value shows a long toast and
     * closes the activity.
     */
    private void loadTreatmentType() {
        treatmentType = getIntent().getIntExtra("extra_treatment_type", 0);

        switch (treatmentType) {
            case 0:
                setTitle("提交加急信息");
                break;
            case 1:
                setTitle("提交义诊信息");
                break;
            default:
                UIUtils.showLongToast(this, "提交类型未知，请检查或联系小护");
                finish();
                break;
        }
    }

    /**
     * The posted Runnable runs after the pending layout pass, so it measures the current content.
     * Example: with last child bottom 1500, bottom padding 20, scrollY 200 and height 800, it
     * scrolls by 1520 - 1000 = 520.
     */
    public void scrollToBottom(boolean smooth) {
        if (smooth) {
            scrollViewMain.post(new Runnable() {
                @Override
                public void run() {
                    int offset = scrollViewMain.getChildAt(scrollViewMain.getChildCount() - 1).getBottom() + scrollViewMain.getPaddingBottom() - (
                            scrollViewMain.getScrollY() + scrollViewMain.getHeight()
                    );
                    scrollViewMain.smoothScrollBy(0, offset);
                }
            });
        }
    }

    /**
     * Tries the focus person object first and falls back to a lookup by the stored focus id. If
     * both yield null, nothing is bound and personId stays 0.
     */
    private void loadPersonInfo() {

        //先检查是否有关注的用户
        PersonInfo info = ArchiveUserGlobalInfo.findFocusPerson();

        if (info == null) {
            //尝试按关注用户的 id 找对应的用户
            long focusPersonId = ArchiveUserGlobalInfo.getFocusPersonId();
            info = ArchiveUserGlobalInfo.findPersonById(focusPersonId);
        }
        bindPersonInfo(info);
    }

    /**
     * Life stage and status are compared against enum ordinals, so the stored ints must follow
     * those enums' declaration order. A null info changes nothing.
     */
    private void bindPersonInfo(PersonInfo info) {

        if (info != null) {
            personId = info.getPersonId();
            if (info.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal()) {
                mUserType.setText("宝妈");
            } else if (info.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_FATHER.ordinal()) {
                mUserType.setText("宝爸");
            } else if (info.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                mUserType.setText("宝宝");
            } else {
                mUserType.setText("未知");
            }

            if (StringUtils.isEmpty(info.getName())) {
                mName.setText("未命名");
            } else {
                mName.setText(info.getName());
            }

            String desc = "";

            if (info.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                // Birth is stored in seconds and is multiplied by 1000 to get milliseconds.
                // Example: 1000000000 becomes 1000000000000L, and the L literal keeps the product
                // in long arithmetic.
                long timeMillis = info.getBirth() * 1000L;
                String birthDesc = PregnantUtils.yearsMonthsDaysSince(timeMillis);
                desc += birthDesc + " ";
            } else {
                long timeMillis = info.getBirth() * 1000L;
                Date birthDate = new Date(timeMillis);
                long age = DateUtils.getAge(birthDate);
                desc += String.valueOf(age + "岁") + " ";
            }
            // Sex 0 shows the male character and every other value the female one. Because age and
            // sex are always appended, mInfo is non-empty after any bind, so the first check in
            // validateInput passes. Example result: "30岁 女 怀孕中".
            desc += (info.getSex() == 0) ? "男" : "女";
            desc += " ";
            if (info.getStatus() == PregnantStatusEnum.PREPARE.ordinal()) {
                //备孕
                desc += "备孕中";
            } else if (info.getStatus() == PregnantStatusEnum.PREGNANT.ordinal()) {
                desc += "怀孕中";
            }
            mInfo.setText(desc);

            ImageUtils.displayImageWithResource(mAvatar, info.getAvatar(),
                    R.drawable.avatar_default);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The click listener validates first and submits only on success. It returns true, so the
        // click counts as handled either way.
        MenuItem menuItem = menu.add("提交");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (validateInput()) {
                    submitEmergencyInfo();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void submitEmergencyInfo() {
        showLoadingCancelable(false, false);

        Map<String, Object> data = new HashMap<>();
        data.put("goHospital", goHospital);
        // The person's type label, the header info and the typed symptoms are merged into one
        // string. Example: "宝妈; 症状描述: 30岁 女 怀孕中 " followed by the typed text. So the header text
        // is part of what the server receives.
        data.put("description", mUserType.getText() + "; 症状描述: " + mInfo.getText() + " " + etSymptomDescription.getText().toString());
        data.put("requestTime", DateUtils.formatDateTime(new Date()));
        data.put("requestType", treatmentType);
        data.put("personId", personId);


        // The request is made on the AsyncTask pool and its callbacks are delivered on the main
        // thread. That is why handleSuccess and onFinally can touch views and finish the activity.
        RestClientFactory.getApiService().postUrgentInfo(data)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((UrgentTime) response);
                    }

                    public void handleSuccess(UrgentTime objectReturn) {
                        super.onSuccess(objectReturn);
                        RsUmengAgent.onEvent(PostEmergencyInfoActivity.this, MobileEvent.EMERGENCY_POST_INFO_SUCCESS.name());
                        // A null response neither sets a result nor finishes. The screen stays
                        // open, and onFinally still dismisses the loading indicator.
                        if (objectReturn != null) {
                            finishWithResult(objectReturn);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        PostEmergencyInfoActivity.this.dismissLoading(false);
                    }
                });
    }

    /**
     * Type 0 returns the server's time limit and type 1 returns a type flag of 1. The image array
     * is added only when at least one image exists; with two images its length is 2, in imageList
     * order.
     */
    private void finishWithResult(UrgentTime urgentTime) {
        dismissLoading(false);
        Intent resultIntent = new Intent();


        if (treatmentType == 0) {
            resultIntent.putExtra("USER_URGENT_TIME_LIMIT_TAG", urgentTime.getTimeLimit());
        }else if (treatmentType == 1){
            resultIntent.putExtra("USER_URGENT_TYPE_TAG", 1);
        }


        if (imageList.size() > 0) {
            ArrayList<String> urls = new ArrayList<>();
            for (ImageModelV2 imageModel : imageList) {
                urls.add(imageModel.getUrl());
            }
            resultIntent.putExtra("extra_image_list", urls.toArray(new String[urls.size()]));
        }

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Checks run in order and the first empty field shows its alert and stops. A whitespace-only
     * symptom passes or fails depending on StringUtils.isEmpty.
     */
    private boolean validateInput() {

        if (StringUtils.isEmpty(mInfo.getText().toString())) {
            UIUtils.showAlertDialog(this, "", "请填写问诊人信息");
            return false;
        }


        if (StringUtils.isEmpty(etSymptomDescription.getText().toString())) {
            UIUtils.showAlertDialog(this, "", "请填写症状描述");
            return false;
        }

        return true;
    }

    public UploadImagePresenter createUploadImagePresenter() {
        return new UploadImagePresenter();
    }

    public void onImageAdded(ImageModelV2 image) {
    }


    @Override
    public void onKeyboardStateChanged(boolean visible) {
    }

    @Override
    public void onClick(View view) {
        // Clicks on the symptom field reach this method but match no case, so they do nothing
        // here.
        switch (view.getId()) {
            case R.id.btn_add_image:
                hideSoftKeyboard();
                // The storage permission is requested only when it is missing. Then the picker
                // opens only if the grant comes back true; a denial shows an alert instead. Errors
                // and completion from the request are ignored.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        showImageSourceDialog();
                                    } else {
                                        UIUtils.showAlertDialog(PostEmergencyInfoActivity.this, "警告", "无法上传图片,获取相关权限失败。");
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            }, new Action0() {
                                @Override
                                public void call() {

                                }
                            });
                } else {
                    showImageSourceDialog();
                }

                break;

            case R.id.person_info:
                Intent intent = new Intent();
                intent.setClass(this, ChoosePersonInfoActivity.class);
                // Request code 102 routes the chooser's result to the PersonInfo branch of
                // onActivityResult.
                startActivityForResult(intent, 102);

                break;


        }
    }

    /**
     * The popup is anchored to the window's decor view at the bottom centre. Its choices come back
     * through onTakePhoto, onPickPhoto and onCancel.
     */
    public void showImageSourceDialog() {

        SelectPicturePopupWindow selectPicturePopupWindow = new SelectPicturePopupWindow(this);
        selectPicturePopupWindow.setCallback(this);
        selectPicturePopupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * position indexes a URL list rebuilt from imageList, so it assumes the adapter shows images
     * in imageList order.
     */
    @Override
    public void onItemClick(ImageModelV2 imageModel, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (ImageModelV2 curtItem : imageList) {
            urls.add(curtItem.getUrl());
        }
        ImageDisplayActivity.startWithList(this, urls, position);
    }

    @Override
    public void onItemLongClick(final ImageModelV2 image, int position) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("删除")
                .setMessage("是否删除当前图片?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The image is removed from both the backing list and the adapter so they
                        // stay aligned. refreshImageCount then re-shows the add button if the
                        // count drops below three.
                        imageList.remove(image);
                        imageAdapter.removeItem(image);
                        imageAdapter.notifyDataSetChanged();
                        refreshImageCount();
                    }
                })
                .create().show();
    }

    @Override
    public void onTakePhoto() {
        // The cap is checked before the camera is launched, not when the result arrives. Example:
        // with 3 images held, the toast shows and no camera opens.
        if (imageList.size() < 3) {
            openCamera();
        } else {
            UIUtils.showToast(this, "一次最多上传3张");
        }
    }

    @Override
    public void onPickPhoto() {
        if (imageList.size() < 3) {
            openGallery();
        } else {
            UIUtils.showToast(this, "一次最多上传3张");
        }
    }

    @Override
    public void onCancel() {

    }

    private void openCamera() {

        // The Uri is assigned before startActivityForResult so that the request 100 branch can
        // read it. A null Uri shows the storage toast and launches nothing.
        cameraImageUri = createCameraOutputUri();
        if (cameraImageUri == null) {
            UIUtils.showToast(this, "存储空间不足!");
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

            startActivityForResult(intent, 100);
        }
    }


    private void openGallery() {
        // ACTION_PICK on the external images collection, limited to image types. It returns
        // through request code 200.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * Wraps the file that FileUtils provides as a file-scheme Uri for EXTRA_OUTPUT. It returns
     * null when no file is available.
     */
    private Uri createCameraOutputUri() {
        File file = FileUtils.getPictureFile(this);
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.et_symptom_description:
                //让症状描述输入框在 ScrollView 中可以自行滚动
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking strips the pointer index bits, so only the action type is matched. On
                // ACTION_UP the parent may intercept touches again.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false lets the EditText still process the event itself, for focus, the cursor
        // and its own scrolling.
        return false;
    }

}
