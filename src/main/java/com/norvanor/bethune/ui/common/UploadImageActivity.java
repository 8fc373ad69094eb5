/*
 * Lets the user collect up to three images from the camera or gallery, choose a check type and a
 * date, add a remark, and upload the images one at a time through an UploadImagePresenter.
 * imageModels is the pending list the adapter mirrors. The save menu item validates the form and
 * uploads only the first image. Each showUploadedImage callback marks that image done, drops it
 * and starts the next, so uploads run strictly in sequence. When the list empties, the source_from
 * extra set by start or startWithCare decides where the screen goes next. Each image is compressed
 * on a background pool before its request body reaches the presenter on the main thread.
 */
package com.norvanor.bethune.ui.common;

import android.Manifest;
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

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.ImageDisplayActivity;
import com.norvanor.bethune.ui.archive.ImageListActivity;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareDetailActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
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

public class UploadImageActivity extends MVPBaseActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, UploadImageAdapter.UploadImageVH.Callback, UploadImageView,
        SelectPicturePopupWindow.Callback {

    /**
     * Filled by the matching ViewInjector, which assigns them directly, so they must stay
     * package-visible.
     */
    @InjectView(R.id.rv_images) RecyclerView rvImages;
    @InjectView(R.id.ll_date_container) View dateContainer;
    @InjectView(R.id.ll_type_container) View typeContainer;
    @InjectView(R.id.tv_image_type) TextView tvType;
    @InjectView(R.id.tv_date) TextView tvDate;
    @InjectView(R.id.et_remark) EditText etRemark;
    @InjectView(R.id.btn_add_image) Button btnAddImage;

    private UploadImageAdapter adapter;
    /**
     * Images not yet uploaded. It is capped at three by onTakePhoto and onPickPhoto and by hiding
     * the add button, and an entry is removed once its upload succeeds.
     */
    private ArrayList<ImageModelV2> imageModels = new ArrayList<>();
    /**
     * URLs of finished uploads in completion order; they are returned to the caller only when
     * source_from is 3.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * -1 means no type chosen yet; submitUpload rejects any value of zero or below.
     */
    private int checkTypeId = -1;
    /**
     * File URI the camera writes into. It is saved with the instance state so the capture result
     * can still be matched if the activity is recreated while the camera is open.
     */
    private Uri tempUri;
    public static final String TAG = UploadImageActivity.class.getSimpleName();

    /**
     * Casts without checking, so anything other than an ImageModelV2 throws here before reaching
     * the hook.
     */
    @Override
    public void onImageChosen(Object imageModel) {
        onImageSelected((ImageModelV2) imageModel);
    }

    @Override
    public MVPPresenter createPresenter() {
        return createUploadPresenter();
    }

    /**
     * The source codes 1, 2 and 3 each lead to a different exit in showUploadedImage; any other
     * value just finishes.
     */
    public static void start(Context activity, int source) {
        Intent intent = new Intent(activity, UploadImageActivity.class);
        intent.putExtra("source_from", source);
        activity.startActivity(intent);
    }

    /**
     * inProgress is read in onBodyReady, and antenatalCare bounds the dates offered by
     * showDatePicker.
     */
    public static void startWithCare(Context activity, int source, boolean inProgress, AntenatalCare antenatalCare) {
        Intent intent = new Intent(activity, UploadImageActivity.class);
        intent.putExtra("source_from", source);
        intent.putExtra("extra_in_progress", inProgress);
        intent.putExtra("EXTRA_ANTENATALCARE", antenatalCare);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        setTitle("上传图片");
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in a single row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new UploadImageAdapter(this, this);
        rvImages.setLayoutManager(llm);
        rvImages.setHasFixedSize(true);
        rvImages.setAdapter(adapter);
        typeContainer.setOnClickListener(this);
        dateContainer.setOnClickListener(this);
        btnAddImage.setOnClickListener(this);
    }

    public UploadImagePresenter createUploadPresenter() {
        return new UploadImagePresenter();
    }

    /**
     * Hook with no behaviour here; like createUploadPresenter it is public and can be overridden.
     */
    public void onImageSelected(ImageModelV2 imageModel) {
        // empty default implementation
    }

    @Override
    public void onUploadStateChanged(boolean uploading) {
        // empty default implementation
    }

    @Override
    public void onTakePhoto() {
        // The limit counts pending images only, so slots free up as uploads finish and remove
        // entries.
        if (imageModels.size() < 3) {
            launchCamera();
        } else {
            UIUtils.showToast(this, "一次最多上传3张");
        }
    }

    @Override
    public void onPickPhoto() {
        if (imageModels.size() < 3) {
            pickFromGallery();
        } else {
            UIUtils.showToast(this, "一次最多上传3张");

        }
    }

    @Override
    public void onCancel() {
        // empty default implementation
    }

    public void showImageSourceMenu() {
        SelectPicturePopupWindow picturePopupWindow = new SelectPicturePopupWindow(this);
        picturePopupWindow.setCallback(this);
        picturePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Every pending URL goes to the viewer in list order, and the adapter's position picks which
     * one to open first.
     */
    @Override
    public void onItemClick(ImageModelV2 imageModel, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (ImageModelV2 model : imageModels) {
            urls.add(model.getUrl());
        }
        ImageDisplayActivity.startWithList(this, urls, position);
    }

    @Override
    public void onItemLongClick(final ImageModelV2 imageModel, int position) {
        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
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
                        // The model is removed from both the pending list and the adapter to keep
                        // them in step; the visibility check then shows the add button again below
                        // three.
                        imageModels.remove(imageModel);
                        adapter.removeItem(imageModel);
                        adapter.notifyDataSetChanged();
                        updateAddButtonVisibility();
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so after a cancelled capture tempUri stays set until the
        // next launchCamera overwrites it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    if (tempUri != null) {
                        ImageModelV2 imageModel = new ImageModelV2();
                        imageModel.setUrl(tempUri.toString());
                        // Status 3 marks a local image not yet sent; bind shows neither the
                        // progress bar nor the checkmark for it.
                        imageModel.setUploadStatus(3);
                        imageModels.add(imageModel);
                        adapter.addOrUpdateImage(imageModel);
                        updateAddButtonVisibility();
                    }
                    // Cleared so a later result cannot reuse the same file.
                    tempUri = null;
                    break;
                case REQUEST_CODE_PICK_PICTURE:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Duplicates are found by comparing URI strings, so the same picture
                        // reached through a different URI string is not caught.
                        if (isImageSelected(uri)) {
                            UIUtils.showToast(this, "已选择了该图片");
                        } else {
                            ImageModelV2 imageModel = new ImageModelV2();
                            imageModel.setUrl(uri.toString());
                            imageModel.setUploadStatus(3);
                            imageModels.add(imageModel);
                            adapter.addOrUpdateImage(imageModel);
                            updateAddButtonVisibility();
                        }
                    } else {
                        UIUtils.showToast(this, "选取照片失败!");
                    }
                    break;
                // The type chooser returns a name and an id. A missing id becomes -1, which
                // submitUpload later rejects.
                case REQUEST_CODE_CHOOSE_CHECK_TYPE:
                    if (data != null) {
                        tvType.setText(data.getStringExtra("check_type_name"));
                        this.checkTypeId = data.getIntExtra("check_type_id", -1);
                    } else {
                        UIUtils.showToast(this, "类型选择失败!");
                    }
                    break;
            }
        }
    }

    /**
     * Linear scan over at most three pending images, matching the URL string stored when each was
     * added.
     */
    private boolean isImageSelected(Uri uri) {
        for (ImageModelV2 imageModel : this.imageModels) {
            if (imageModel.getUrl().equals(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    private void updateAddButtonVisibility() {
        // Only exactly three hides the button; any other count shows it.
        if (imageModels.size() == 3) {
            btnAddImage.setVisibility(View.GONE);
        } else {
            btnAddImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when FileUtils yields no file, which launchCamera reports as lack of storage.
     */
    private Uri createCaptureUri() {
        File file = FileUtils.getPictureFile(this);
        return file != null ? Uri.fromFile(file) : null;
    }

    private void launchCamera() {
        tempUri = createCaptureUri();
        if (tempUri == null) {
            UIUtils.showToast(this, "存储空间不足!");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to tempUri, so the capture result
        // never reads the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }


    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
    }


    /**
     * Request codes that onActivityResult switches on; each must stay distinct.
     */
    private final static int REQUEST_CODE_CAPTURE = 100;
    private final static int REQUEST_CODE_PICK_PICTURE = 200;
    private final static int REQUEST_CODE_CHOOSE_CHECK_TYPE = 300;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("temp_uri", tempUri);
        // The pending list is saved as parcelables. The type name and date are read back from the
        // views because those views are where they live.
        outState.putParcelableArrayList("image_uri", imageModels);
        outState.putString("check_type_name", tvType.getText().toString());
        outState.putInt("check_type_id", checkTypeId);
        outState.putString("date", tvDate.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempUri = savedInstanceState.getParcelable("temp_uri");
        checkTypeId = savedInstanceState.getInt("check_type_id", checkTypeId);
        // The "请选择" defaults match the placeholder that submitUpload checks for the date, so a
        // restored empty form still fails validation.
        tvType.setText(savedInstanceState.getString("check_type_name", "请选择"));
        tvDate.setText(savedInstanceState.getString("date", "请选择"));
        imageModels = savedInstanceState.getParcelableArrayList("image_uri");
        // The adapter is refilled only when the restored list has items. An empty or absent list
        // leaves the adapter as it is, and imageModels may then be null.
        if (!CollectionUtils.isEmpty(imageModels)) {
            adapter.clear();
            adapter.addAll(imageModels);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog;
        Calendar calendar = Calendar.getInstance();
        // Below API 21 the app's own dialog style is used; later versions get the holo light
        // theme.
        if (Build.VERSION.SDK_INT < 21) {
            datePickerDialog = new DatePickerDialog(this, R.style.AlertDialog, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        AntenatalCare antenatalCare = null;
        if (getIntent().getExtras() != null){
            antenatalCare = (AntenatalCare) getIntent().getExtras().get("EXTRA_ANTENATALCARE");
        }
        PersonInfo info = ArchiveUserGlobalInfo.findChoosedPerson();
        long now = System.currentTimeMillis();
        // Without a care record or a chosen person, only future dates are blocked.
        if (antenatalCare == null || info == null){
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }else{
            // The last menstruation time is in seconds, as the later multiply by 1000 shows. The
            // window opens one day into week startWeek and closes at the end of week endWeek,
            // capped at now. For startWeek 12 and endWeek 16, min is LMP + 11*604800 + 86400 = LMP
            // + 6739200 s (day 78), and max is LMP + 9676800 s (day 112).
            long min = info.getRealLastMenstruation() + (antenatalCare.getStartWeek() - 1L) * 7 * 24 * 3600 + 24 * 3600;
            datePickerDialog.getDatePicker().setMinDate(min * 1000);
            long max = info.getRealLastMenstruation() + antenatalCare.getEndWeek() * 7L * 24 * 3600;
            // max is turned into milliseconds here and replaced by now if that is earlier.
            max = max * 1000 <= now ? max * 1000 : now;
            datePickerDialog.getDatePicker().setMaxDate(max);
        }
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and no padding is added: month index 2, day 5
        // gives y-3-5.
        tvDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_image:
                // The storage permission is requested only when it is missing. A grant opens the
                // source menu, a refusal shows a warning, and a request error is swallowed by the
                // empty handler.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    final RxPermissions permissions = RxPermissions.getInstance(this);
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    handlePermission(aBoolean);
                                }

                                public void handlePermission(Boolean isGranted) {
                                    if (isGranted) {
                                        showImageSourceMenu();
                                    } else {
                                        UIUtils.showDialog(UploadImageActivity.this, "警告", "无法上传图片,获取相关权限失败。");
                                    }
                                }
                            }, new Action1<Throwable>() {

                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable error) {

                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                }
                            });
                } else {
                    showImageSourceMenu();
                }

                break;
            case R.id.ll_type_container:
                // The chosen type comes back under REQUEST_CODE_CHOOSE_CHECK_TYPE.
                ChooseCheckTypeActivity.start(this, REQUEST_CODE_CHOOSE_CHECK_TYPE);
                break;
            case R.id.ll_date_container:
                showDatePicker();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(R.string.menu_save);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitUpload();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checks run in order (images, type, date) and the first failure stops with a toast. Only the
     * first image is sent here; showUploadedImage chains the rest.
     */
    private void submitUpload() {
        /* 保存条件过滤, 图片为空不能保存 */
        if (imageModels.size() == 0) {
            UIUtils.showToast(this, "未添加图片");
            return;
        }
        /* 保存条件过滤, 检查类型为空不能保存 */
        if (checkTypeId <= 0) {
            UIUtils.showToast(this, "未选择检查类型");
            return;
        }
        /* 保存条件过滤, 检查时间为空不能保存 */
        if (tvDate.getText().equals("请选择")) {
            UIUtils.showToast(this, "未选择时间");
            return;
        }
        uploadImage(imageModels.get(0));

    }

    /**
     * Status 2 makes bind show the checkmark. The adapter is refilled from the list before the
     * finished model is removed from the pending list, and the next upload then starts from the
     * new head.
     */
    @Override
    public void showUploadedImage(ImageModelV2 imageModel) {
        uploadedUrls.add(imageModel.getUrl());
        this.imageModels.get(imageModels.indexOf(imageModel)).setUploadStatus(2);
        adapter.clear();
        adapter.addAll(imageModels);
        adapter.notifyDataSetChanged();
        imageModels.remove(imageModel);
        if (imageModels.size() > 0)
            uploadImage(imageModels.get(0));
        else {
            // Runs once nothing is pending. Source 1 brings the antenatal detail screen back to
            // the top with data=true; source 2 does the same for the image list with a refresh
            // flag; source 3 returns the uploaded URLs as this activity's result.
            switch (getIntent().getIntExtra("source_from", -1)) {
                case 1:
                    UIUtils.showToast(this, "上传成功!");
                    Intent intent = new Intent(this, AntenatalCareDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("data", true);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    Intent intent1 = new Intent(this, ImageListActivity.class);
                    intent1.putExtra("refresh_image",true);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent1);
                    finish();
                    break;
                case 3:
                    Intent intent2 = new Intent();
                    intent2.putExtra("image_urls", uploadedUrls);
                    setResult(RESULT_OK, intent2);
                    finish();
                    break;
                default:
                    finish();
            }
        }
    }

    /**
     * The params are read from the views on the main thread before the Observable starts, so the
     * background work never touches UI. The time is the chosen day in seconds, parsed with the
     * yyyy-MM-dd pattern.
     */
    private void uploadImage(final ImageModelV2 imageModelV2) {
        final Map<String, Object> params = new HashMap<>();
        params.put("type", checkTypeId);
        params.put("time", DateUtils.parseDate(tvDate.getText().toString(), "yyyy-MM-dd").getTime() / 1000);
        params.put("comment", etRemark.getText().toString());
        params.put("companionId", UserManager.getInstance().getUser().getCompanion().getId());
        Observable<RequestBody> ob = Observable.create(new Observable.OnSubscribe<RequestBody>() {
            @Override
            public void call(Subscriber<? super RequestBody> subscriber) {
                // Compression runs on the AsyncTask pool. An empty path becomes a null body, which
                // onBodyReady reports as an upload failure instead of sending.
                String path = ImageUtils.compressImageUri(UploadImageActivity.this, Uri.parse(imageModelV2.getUrl()), ImageUtils.maxWidth, ImageUtils.maxHeight);
                final RequestBody requestBody;
                if (StringUtils.isEmpty(path)) {
                    requestBody = null;
                } else {
                    File photo = new File(path);
                    requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), photo);
                }
                subscriber.onNext(requestBody);
                subscriber.onCompleted();
            }
        });
        // Work runs off the main thread and results are delivered on it, because onBodyReady
        // touches the presenter and error UI.
        ob.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RequestBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e, false);
            }

            @Override
            public void onNext(RequestBody imagePart) {
                onBodyReady(imagePart);
            }

            public void onBodyReady(RequestBody imagePart) {
                if (imagePart != null) {
                    // The extra defaults to true, so the stored edit state is cleared unless the
                    // caller explicitly passed false.
                    if (getIntent().getBooleanExtra("extra_in_progress", true)){
                        PrefUtils.removeAchieveEditState(4);
                    }
                    ((UploadImagePresenter) getPresenter()).uploadImage(imageModelV2, imagePart, params, false);
                } else {
                    RuntimeException e = new RuntimeException("上传失败");
                    showError(e, false);
                }
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics expects onPause and onResume to be reported in pairs to track page
        // sessions.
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
}
