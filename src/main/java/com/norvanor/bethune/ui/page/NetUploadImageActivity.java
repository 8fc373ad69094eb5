/*
 * Screen for creating or editing a diagnosis record with up to three images, a check type, a date
 * and a remark. Images come from the camera, the gallery or the course being edited, and are held
 * in the images list, which the adapter mirrors. Saving validates the form, then creates or
 * modifies the record on the server and uploads images one at a time from the head of images. Each
 * successful upload removes its image and starts the next, and when the list is empty the result
 * is set and the activity finishes. Request codes 100, 200, 300 and 400 tie each launched picker
 * or viewer to its case in onActivityResult.
 */
package com.norvanor.bethune.ui.page;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.CheckTypesConstant;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.ImageDisplayActivity;
import com.norvanor.bethune.ui.archive.ImageListActivity;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareDetailActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.common.ChooseCheckTypeActivity;
import com.norvanor.bethune.ui.common.UploadImageAdapter;
import com.norvanor.bethune.ui.common.presenters.UploadImagePresenter;
import com.norvanor.bethune.ui.common.views.UploadImageView;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.FileUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.SelectPicturePopupWindow;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the callbacks for the date dialog, view clicks, image items, the upload view and the
 * picture popup, so this activity receives all of them itself.
 */
public class NetUploadImageActivity extends MVPBaseActivity implements DatePickerDialog.OnDateSetListener,
                                                                View.OnClickListener,
                                                                UploadImageAdapter.UploadImageVH.Callback,
                                                                UploadImageView,
                                                                SelectPicturePopupWindow.Callback {
    public static final String TAG = NetUploadImageActivity.class.getSimpleName();
    @InjectView(R.id.rv_images)
    RecyclerView rvImages;
    @InjectView(R.id.ll_type_container)
    View typeContainer;
    @InjectView(R.id.ll_date_container)
    View dateContainer;

    @InjectView(R.id.tv_image_type)
    TextView tvType;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.et_remark)
    EditText etRemark;
    @InjectView(R.id.btn_add_image)
    Button btnAddImage;

    /**
     * Camera output location. Case 100 in onActivityResult reads this field rather than the result
     * intent, and onSaveInstanceState stores it so it survives recreation while the camera is
     * open.
     */
    private Uri tempUri;
    /**
     * Images not yet uploaded, in order. Its size enforces the three-image limit. Uploads always
     * take index 0 and remove it when done, so after a full upload the list is empty.
     */
    private ArrayList<ImageModelV2> images;
    private UploadImageAdapter imageAdapter;
    /**
     * Stays -1 until a type is chosen. saveRecord sends it as type only when it is above 0;
     * otherwise the shown type text goes as title.
     */
    private int checkTypeId = -1; // 检查类型id
    /**
     * Result returned to the caller. uploadBody stores uploadedUrls, the URLs the server returns,
     * under imageUrls in resultJson and puts its text under the data extra.
     */
    public Intent resultIntent = new Intent();
    public JSONObject resultJson = new JSONObject();
    public JSONArray uploadedUrls = new JSONArray();
    /**
     * Incremented once by each uploadBody call.
     */
    public int uploadCount = 0;
    /**
     * Set only when launched with extra_course. Non-null sends saveRecord down the modify path,
     * and modifyRecord2 replaces it with the server's reply.
     */
    private Course course; // 需要编辑的记录
    /**
     * Record returned by a successful create. A later save while course is still null reuses it
     * and goes straight to uploading instead of posting another record.
     */
    private DiagnosisHistoryModel createdRecord; // 已新建的记录

    /**
     * Gets each image model's own URL as its upload finishes and is returned under image_urls when
     * source_from is 3. uploadedUrls instead holds the URLs the server returns.
     */
    private ArrayList<String> uploadedImageUrls = new ArrayList<>();//用于上传完成进行回调显示

    @Override
    public void onImageLoaded(Object url) {
        // Casts the loaded object to ImageModelV2, so any other type passed here throws
        // ClassCastException.
        onImageAdded((ImageModelV2)url);
    }

    @Override
    public MVPPresenter createPresenter() {
        return createUploadPresenter();
    }

    /**
     * Starts without waiting for a result and tags the launch as source 3, which showUploadedImage
     * reads once every upload has finished.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NetUploadImageActivity.class);
        intent.putExtra("source_from", 3);
        context.startActivity(intent);
    }

    /**
     * sourceFrom selects the branch in showUploadedImage after the last upload: 1 returns to the
     * antenatal detail screen, 2 to the image list, and 3 puts image_urls on the result. Any other
     * value takes no branch.
     */
    public static void launchForResult(Activity context, int requestCode, int sourceFrom){
        Intent intent = new Intent(context, NetUploadImageActivity.class);
        intent.putExtra("source_from", sourceFrom);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        setTitle("新建诊疗记录");

        // Must exist before fillCourse runs below, because addImageUrl appends to it.
        images = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
        imageAdapter = new UploadImageAdapter(this, this);
        rvImages.setLayoutManager(layoutManager);
        rvImages.setHasFixedSize(true);
        rvImages.setAdapter(imageAdapter);

        Bundle bundle = getIntent().getExtras();
        // Editing happens only when the extras carry a non-null extra_course. Otherwise the form
        // starts empty and saving creates a new record.
        boolean hasCourse = bundle != null && bundle.get("extra_course") != null;
        if(hasCourse) {
            course = (Course) bundle.get("extra_course");
            fillCourse(course);
            // The type id is derived from the stored title, because the course does not carry it
            // directly.
            checkTypeId = CheckTypesConstant.getIdByName(course.getDiagnoseTitle());
            tvType.setText(course.getDiagnoseTitle());
            // Course dates are in seconds, and formatDate takes milliseconds: 1000 s becomes
            // 1,000,000 ms. The long literal makes the multiplication run in long arithmetic.
            tvDate.setText(DateUtils.formatDate(course.getDate() * 1000L));
            etRemark.setText(course.getDescription());

            setTitle("编辑诊疗记录");
        }

        typeContainer.setOnClickListener(this);
        dateContainer.setOnClickListener(this);
        btnAddImage.setOnClickListener(this);

    }

    /**
     * Splits the course's comma-separated URL string and adds each piece as its own image, in
     * order, so a,b adds a and then b. An empty string adds nothing.
     */
    private void fillCourse(Course course) {
        String[] imageUrls = null;
        if (!StringUtils.isEmpty(course.getImageUrlArray())) {
            imageUrls = course.getImageUrlArray().split(",");
        }
        if (imageUrls != null) {
            for (String imageUrl : imageUrls) {
                addImageUrl(imageUrl);
            }
        }
    }

    /**
     * Adds the model to both images and the adapter, so the count limit and the upload queue match
     * what is shown. Status 3 is the same value the gallery path sets.
     */
    private void addImageUrl(String imageUrl) {
        ImageModelV2 model = new ImageModelV2();
        model.setUrl(imageUrl);
        model.setUploadStatus(3);
        images.add(model);
        imageAdapter.addOrUpdateImage(model);
    }

    public UploadImagePresenter createUploadPresenter() {
        return new UploadImagePresenter();
    }


    public void onImageAdded(ImageModelV2 url) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onTakePhoto() {
        // The limit counts every entry in images, including images that came from the course being
        // edited.
        if(images.size()<3){
            startCamera();
        }else{
            UIUtils.showToast(this, "一次最多上传3张");
        }

    }

    @Override
    public void onPickPhoto() {
        if(images.size()<3){
            startGalleryPick();
        }else{
            UIUtils.showToast(this, "一次最多上传3张");
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * This activity is set as the popup's callback, so the user's choice returns through
     * onTakePhoto, onPickPhoto or onCancel. The popup is anchored to the decor view at bottom
     * centre.
     */
    public void showPicturePopup(){
        SelectPicturePopupWindow selectPicturePopupWindow = new SelectPicturePopupWindow(this);
        selectPicturePopupWindow.setCallback(this);
        selectPicturePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onItemClick(ImageModelV2 model, int position) {
        // Sends every image URL with request code 400, so that onActivityResult can compare what
        // the viewer leaves in ImageDisplayActivity.images against this list.
        ArrayList<String> urls = new ArrayList<>();
        for(ImageModelV2 image: images){
            urls.add(image.getUrl());
        }
        ImageDisplayActivity.startForDelete(this,urls,position,400);
    }

    @Override
    public void onItemLongClick(final ImageModelV2 model, int position) {
        // The image is removed only through the positive button; the negative button just closes
        // the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("删除")
                .setMessage("是否删除当前图片?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeImage(model);
                    }
                });
        alertBuilder.create().show();
    }

    /**
     * Removes the model from the list and from the adapter together, so the count and the upload
     * queue keep matching the view. Both lookups depend on ImageModelV2 equality.
     */
    private void removeImage(ImageModelV2 model){
        images.remove(model);
        imageAdapter.removeItem(model);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100://拍照
                // The photo is written to tempUri, so that URI identifies it. tempUri is cleared
                // afterwards so a later result cannot add the same photo again.
                if (tempUri != null) {
                    addImageUrl(tempUri.toString());
                }
                tempUri = null;
                break;
            case 200: // 从相册选取
                Uri uri = data.getData();
                if (uri != null) {
                    // Gallery picks are compared by URI string, so choosing the same image twice
                    // shows a toast instead of adding a duplicate.
                    boolean added = isImageAdded(uri);
                    if (!added) {
                        ImageModelV2 model = new ImageModelV2();
                        model.setUrl(uri.toString());
                        model.setUploadStatus(3);
                        images.add(model);
                        imageAdapter.addOrUpdateImage(model);
                    } else {
                        UIUtils.showToast(this, "已选择了该图片");
                    }
                } else {
                    UIUtils.showToast(this, "选取照片失败!");
                }
                break;
                // 查看图片
            case 400:
                // After the loop, u is the last image in list order whose URL is missing from
                // ImageDisplayActivity.images; images still present leave u unchanged. Only that
                // one image is removed. Example: with a, b and c in the list and only a left in
                // the viewer, c is removed.
                ImageModelV2 u = null;
                for(ImageModelV2 image : images){
                    u = StringUtils.arrayContains(ImageDisplayActivity.images.toArray(new String[ImageDisplayActivity.images.size()]),
                            image.getUrl())?u:image;
                }
                if(u!=null){
                    removeImage(u);
                }
                break;
            case 300: // 检查类型
                // The chooser returns both a name and an id. A missing id falls back to -1, which
                // makes saveRecord send the name as title.
                if (data != null) {
                    tvType.setText(data.getStringExtra("check_type_name"));
                    checkTypeId = data.getIntExtra("check_type_id", -1);
                } else {
                    UIUtils.showToast(this, "类型选择失败!");
                }
                break;
            default:
                break;
        }
    }


    private boolean isImageAdded(Uri uri) {
        // Linear scan that compares each stored URL string with the picked URI's string form.
        for (ImageModelV2 model : images) {
            if (model.getUrl().equals(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when FileUtils gives no file, which startCamera reports as lack of storage.
     */
    private Uri createCaptureUri() {
        File file = FileUtils.getPictureFile(this);
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    private void startCamera() {
        tempUri = createCaptureUri();
        if (tempUri == null) {
            UIUtils.showToast(this, "存储空间不足!");
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera to write the image to tempUri, which case 100 then
            // reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, 100);
        }
    }

    private void startGalleryPick() {
        // Request code 200 sends the picked content URI to the gallery case in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera URI and the image list so they survive recreation while the
        // camera or gallery is open. The type and the date are saved as their shown text. Storing
        // the list this way requires ImageModelV2 to be Parcelable.
        outState.putParcelable("temp_uri", tempUri);
        outState.putParcelableArrayList("image_uri", images);
        outState.putString("check_type_name", tvType.getText().toString());
        outState.putInt("check_type_id", checkTypeId);
        outState.putString("date", tvDate.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so these values overwrite what onCreate set from the course. A
        // missing text key falls back to 请选择, which saveRecord treats as no date chosen.
        tempUri = savedInstanceState.getParcelable("temp_uri");
        checkTypeId = savedInstanceState.getInt("check_type_id", checkTypeId);
        tvType.setText(savedInstanceState.getString("check_type_name", "请选择"));
        tvDate.setText(savedInstanceState.getString("date", "请选择"));

        // Replaces the list built in onCreate from the course. The adapter is cleared first so
        // restored images are not shown twice. An empty saved list also empties the adapter.
        this.images = savedInstanceState.getParcelableArrayList("image_uri");
        // Replaces the adapter's content with the restored list. When the saved list is missing,
        // images becomes null and the adapter keeps what onCreate put in it.
        if (images != null) {
            imageAdapter.clear();
            imageAdapter.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog;
        // Below API 21 the app's own dialog style is used; from API 21 on, the Holo light theme is
        // used.
        if (Build.VERSION.SDK_INT < 21) {
            dialog = new DatePickerDialog(this, R.style.AlertDialog, this,
                                          calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this,
                                          calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Caps the selectable date at the current time, so no future date can be chosen. The
        // dialog opens on today.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {// 时间改变后的回调
        // DatePicker months are zero-based, so month 0 is shown as 1. saveRecord parses this text
        // with the yyyy-MM-dd pattern, and replacing the 请选择 placeholder is what allows saving to
        // proceed.
        tvDate.setText((year + "-" + (month + 1) + "-" + day));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type_container:
                ChooseCheckTypeActivity.start(this, 300);
                break;
            case R.id.ll_date_container:
                showDatePicker();
                break;
            case R.id.btn_add_image:
                // At exactly three images the add button logs an analytics event and shows a
                // dialog instead of opening the popup.
                if(images.size()==3){
                    MobclickAgent.onEvent(this, MobileEvent.RECORD_DIAGNOSIS_IMAGEFULL.name());
                    UIUtils.showDialog(this, "", "目前只能上传3张照片");
                    break;
                }

                // Storage permission is requested only when it has not been granted yet. If it is
                // granted the popup opens; if it is denied a warning dialog is shown.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请存储权限
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//申请的权限
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    handlePermission(granted);
                                }

                                public void handlePermission(Boolean granted) {
                                    if (granted) {
                                        showPicturePopup();
                                    } else {
                                        UIUtils.showDialog(NetUploadImageActivity.this, "警告", "无法上传图片,获取相关权限失败。");
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable e) {
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                }
                            });
                } else {//有权限直接选择图片
                    showPicturePopup();
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action in code rather than from a menu resource. Tapping it logs an
        // analytics event and then calls saveRecord.
        MenuItem item = menu.add(R.string.menu_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MobclickAgent.onEvent(NetUploadImageActivity.this, MobileEvent.RECORD_DIAGNOSIS_SAVE.name());
                saveRecord();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Validates the form, then takes one of three paths. With no course but a record already
     * created, it uploads straight away. With no course and no record, it creates one. With a
     * course, it modifies that course. Each path uploads only images.get(0) directly, and
     * showUploadedImage chains the rest.
     */
    private void saveRecord() {

        // At least one of an image or a remark is required; a record with neither is rejected.
        if (images.size() == 0 && StringUtils.isEmpty(etRemark.getText().toString())) {
            UIUtils.showDialog(this, "", "未添加图片或缺少描述，二者必须选填一个");
            return;
        }
        // The type check passes when an id has been chosen or the type text is not empty.
        if (checkTypeId < 0 && StringUtils.isEmpty(tvType.getText().toString())) {
            UIUtils.showToast(this, "未选择检查类型");
            return;
        }
        // If the date text still contains the 请选择 placeholder, no date has been chosen.
        if (tvDate.getText().toString().contains("请选择")) {
            UIUtils.showToast(this, "未选择时间");
            return;
        }

        showLoading(false);
        ArchiveUserGlobalInfo.setInitialized(true);
        Map<String, Object> data = new HashMap<>();

        if (checkTypeId > 0) {
            data.put("type", checkTypeId);
        } else {
            data.put("title", tvType.getText().toString());
        }
        // Time is sent in seconds: the parsed date's milliseconds are divided by 1000, so
        // 86,400,000 ms becomes 86400.
        data.put("time", DateUtils.parseDate(tvDate.getText().toString(), "yyyy-MM-dd").getTime() / 1000);
        data.put("comment", etRemark.getText().toString());

        if (course == null && createdRecord != null) {
            // Each image gets the created record's id, which uploadBody sends as channelId.
            for (ImageModelV2 image : images) {
                image.setCourseId(createdRecord.getId());
            }
            if (images.size() > 0) {
                uploadImage(images.get(0));
            } else {
                dismissLoading(false);
                finish();
            }
        } else if (course == null) {
            if (images.size() > 0) {
                createRecord(images.get(0), data);
            } else {
                createRecord(null, data);

            }
        } else if (course != null) {
            for (ImageModelV2 image : images) {
                // intValue narrows the course id to the int courseId that uploads send as
                // channelId.
                image.setCourseId(course.getId().intValue());
            }
            if (images.size() > 0) {
                modifyRecord2(images.get(0), data
                );
            } else {
                modifyRecord2(null, data);
            }
        } else {
            UIUtils.showDialog(this, "", "id出错，请重试");
        }
    }

    private void createRecord(final @Nullable
    ImageModelV2 child, final Map<String, Object> data) {
        // Posts the new record for the current person on a pool thread and handles the reply on
        // the main thread.
        RestClientFactory.createApi().postNewArchiveRecord(ArchiveUserGlobalInfo.getCurrentPersonId(), data)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DiagnosisHistoryModel>(this) {

                    @Override
                    public void onSuccess(DiagnosisHistoryModel model) {
                        super.onSuccess(model);
                        // Stored so that a save retried after a failed upload does not create the
                        // record a second time.
                        createdRecord = model;

                        if (child != null) {
                            // Every queued image gets the new id, because each later upload in the
                            // chain reads its own courseId. child comes from images, so setting it
                            // again below writes the same value.
                            for (ImageModelV2 childModel : images) {
                                childModel.setCourseId(model.getId());
                            }
                            child.setCourseId(model.getId());
                            uploadImage(child);

                        } else {
                            // With no images, loading is dismissed and the screen closes without
                            // setting a result.
                            NetUploadImageActivity.this.dismissLoading(false);
                            finish();
                        }
                    }

                    @Override
                    public void onFinally(Throwable throwable) {
                        // Loading is dismissed here only for an error that has a message. On
                        // success it stays up for the image uploads, or onSuccess dismisses it.
                        if (throwable != null && throwable.getMessage() != null) {
                            NetUploadImageActivity.this.dismissLoading(false);
                        }
                        super.onFinally(throwable);
                    }
                });
    }

    @Override
    public void showUploadedImage(ImageModelV2 model) {
        // model must be an element of images, because indexOf feeds get directly. It is marked
        // status 2, and the adapter is redrawn from images while the list still holds it. It is
        // then removed, so index 0 becomes the next image to upload.
        uploadedImageUrls.add(model.getUrl());
        images.get(images.indexOf(model)).setUploadStatus(2);
        imageAdapter.clear();
        imageAdapter.addAll(images);
        imageAdapter.notifyDataSetChanged();
        images.remove(model);
        if(images.size()>0){
            uploadImage(images.get(0));
        }else{
            // All uploads are done, and the source_from extra set at launch chooses what happens
            // next. The default -1, used when the extra is absent, matches no case.
            MobclickAgent.onEvent(this, MobileEvent.COMMON_IMAGE_UPLOAD_END.name());
            switch(getIntent().getIntExtra("source_from",-1)){
                case 1://孕检
                    UIUtils.showToast(this, "上传成功!");
                    Intent intent = new Intent(this, AntenatalCareDetailActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP brings back an existing instance of the
                    // target screen, closes the screens above it, and delivers this intent with
                    // its extra to that instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("data",true);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent3 = new Intent(this, ImageListActivity.class);
                    intent3.putExtra("refresh_image", true);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent3);
                    break;
                case 3:// 新建诊疗记录
                    // Case 3 only sets the result. uploadBody's success handler then adds its own
                    // extras to the same resultIntent and finishes.
                    Intent intent4 = resultIntent;
                    intent4.putExtra("image_urls", uploadedImageUrls);
                    setResult(RESULT_OK, intent4);
                    break;
            }
        }
    }

    private void modifyRecord2(final @Nullable
    ImageModelV2 child, final Map<String, Object> data) {
        // Sends the edited fields for the course's record id on a pool thread. On success, course
        // is replaced by the server's copy, and uploadBody later writes the uploaded URL list into
        // it.
        RestClientFactory.createApi().modifyRecord(course.getRecordId(), data)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Course>(this) {

                    @Override
                    public void onSuccess(Course data) {
                        super.onSuccess(data);
                        course = data;
                        if (child != null) {
                            uploadImage(child);
                        } else {
                            // With no images, the edit finishes here without setting a result.
                            NetUploadImageActivity.this.dismissLoading(false);
                            finish();
                        }
                    }

                    @Override
                    public void onFinally(Throwable throwable) {
                        if (throwable != null && throwable.getMessage() != null) {
                            NetUploadImageActivity.this.dismissLoading(false);
                        }
                        super.onFinally(throwable);
                    }
                });
    }

    /**
     * Builds the request body on a pool thread and starts the upload on the main thread. URLs
     * starting with http, which includes https, are downloaded whole and sent as octet-stream.
     * Other URLs are treated as local URIs and compressed to the ImageUtils size limits first. A
     * null body, from a failed download or compression, is reported as 上传失败 and ends the chain,
     * because the next image starts only after a successful upload.
     */
    private void uploadImage(final ImageModelV2 image) {

        Observable.create(new Observable.OnSubscribe<RequestBody>() {
            @Override
            public void call(Subscriber<? super RequestBody> subscriber) {
                RequestBody body;
                    if (image.getUrl().startsWith("http")) {
                        byte[] content = FileUtils.downloadBytes(image.getUrl());
                        if (content != null) {
                            body = RequestBody.create(MediaType.parse("application/octet-stream"), content);
                        } else {
                            body = null;
                        }
                    } else {
                        String imagePath = ImageUtils.compressImageUri(NetUploadImageActivity.this,
                                Uri.parse(image.getUrl()),
                                ImageUtils.maxWidth,
                                ImageUtils.maxHeight);
                        if (StringUtils.isEmpty(imagePath)) {
                            body = null;
                        } else {
                            File file = new File(imagePath);
                            body = RequestBody.create(MediaType.parse(imagePath), file);
                        }
                    }
                    subscriber.onNext(body);
                    subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<RequestBody>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                  // Any exception thrown while building the body arrives here and is shown to the
                  // user; no upload follows.
                  NetUploadImageActivity.this.showError(e, false);
              }

              @Override
              public void onNext(RequestBody requestBody) {
                  if (requestBody != null) {
                      // The stored edit state is cleared before uploading unless the launch extra
                      // extra_in_progress was set to false.
                      if(NetUploadImageActivity.this.getIntent().getBooleanExtra("extra_in_progress", true))
                        PrefUtils.removeAchieveEditState(4);
                      uploadBody(image, requestBody, false);
                  } else {
                      RuntimeException error = new RuntimeException("上传失败");
                      NetUploadImageActivity.this.showError(error, false);
                  }
              }

          });

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics SDK can measure session time.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Posts one image for the current person on channel 1, linked to its record through channelId,
     * which the save path set on the model. showProgress chooses the loading style and is passed
     * back when loading is dismissed.
     */
    public void uploadBody(final ImageModelV2 image, final RequestBody requestBody, final boolean showProgress) {
        uploadCount++;
        showLoading(showProgress);
        Map<String, Object> para = new HashMap<>();
        para.put("channel", 1);
        para.put("channelId", image.getCourseId());
        if (requestBody != null) {
            RestClientFactory.createUploadApi().uploadBodyCheckImage(ArchiveUserGlobalInfo.getCurrentPersonId(), requestBody, para)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ImageModelV2>(this) {
                        @Override
                        public void onSuccess(ImageModelV2 data) {
                            // showUploadedImage runs first and removes image from images, so the
                            // empty check below is true only after the last upload. For any
                            // earlier image, the next upload has already been started.
                            showUploadedImage(image);
                            uploadedUrls.add(data.getUrl());
                            // After the last image, the server URLs go into resultJson. For an
                            // edit they are also joined with commas into the course, so u1 and u2
                            // become u1,u2, and the caller receives the updated course.
                            if (images.size() == 0) {
                                try {
                                    resultJson.put("imageUrls", uploadedUrls);
                                    resultIntent.putExtra("data", resultJson.toString());
                                    if (course != null) {
                                        String urlString = "";
                                        for (int i = 0; i < uploadedUrls.size(); i++) {
                                            if (i == 0) {
                                                urlString += uploadedUrls.get(i);
                                            } else {
                                                urlString += "," + uploadedUrls.get(i);
                                            }
                                        }
                                        course.setImageUrlArray(urlString);
                                        resultIntent.putExtra("course", course);
                                    }
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFinally(Throwable throwable) {
                            // Loading is dismissed after every upload, whether it succeeded or
                            // failed. The next uploadBody call shows it again.
                            NetUploadImageActivity.this.dismissLoading(showProgress);
                            super.onFinally(throwable);
                        }

                    });
        }
    }
}
