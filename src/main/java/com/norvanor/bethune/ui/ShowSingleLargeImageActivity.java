/*
 * Zoomable full-screen image viewer with a bottom info bar, started by five static launchers that
 * each put a different extra. onCreate chooses a display mode by testing extras in a fixed order:
 * image_model, image_model_v2, EXTRA_IMAGE_ONLY, KEY_COURSE, then a bare KEY_IMAGE_URL; if none is
 * present it shows an error toast and a placeholder. Each mode sets which of the date, category,
 * remark, avatar and comment views are shown. It then either decodes a local path itself or gives
 * a remote URL to ImageUtils, with this activity as the ImageLoadingListener whose callbacks show
 * and hide the progress bar.
 */
package com.norvanor.bethune.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CheckTypesConstant;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.ZoomImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示大图Activity, 可缩放
 */
public class ShowSingleLargeImageActivity extends MVPBaseActivity implements ImageLoadingListener {

    @InjectView(R.id.tv_date)
    TextView tvDate;

    @InjectView(R.id.tv_category)
    TextView tvCategory;

    @InjectView(R.id.tv_remark)
    TextView tvRemark;

    @InjectView(R.id.zoom_image_view)
    ZoomImageView zoomImageView;

    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;

    @InjectView(R.id.iv_doctor_avatar)
    ImageView ivDocAvatar;

    @InjectView(R.id.tv_comment_for_image)
    TextView tvComment;

    /**
     * A null context or empty URL returns without starting anything. The comment is shown by
     * loadImageFromUrl beside the doctor avatar, with a placeholder text when it is empty.
     */
    public static void launchWithComment(Context context, String imageUrl, String comment, ImageView imgView) {
        if (context == null || StringUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ShowSingleLargeImageActivity.class);
        intent.putExtra("KEY_IMAGE_URL", imageUrl);
        intent.putExtra("KEY_COMMENT", comment);
        context.startActivity(intent);

    }

    /**
     * 课程预览大图
     */
    public static void launchWithCourse(Context context, String imageUrl, ImageView imgView,
                                        Course course) {
        if (context == null || StringUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ShowSingleLargeImageActivity.class);
        intent.putExtra("KEY_IMAGE_URL", imageUrl);
        // The course is read back in onCreate through getExtras().get and a cast, not a typed
        // getter.
        intent.putExtra("KEY_COURSE", course);
        context.startActivity(intent);
    }


    /**
     * 只显示图片, 隐藏底部信息栏
     */
    public static void launchImageOnly(Context context, String imageUrl) {
        if (context == null || StringUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ShowSingleLargeImageActivity.class);
        intent.putExtra("KEY_IMAGE_URL", imageUrl);
        // Only the key's presence matters. The intent also carries KEY_IMAGE_URL, so onCreate must
        // test EXTRA_IMAGE_ONLY before the bare-URL branch.
        intent.putExtra("EXTRA_IMAGE_ONLY", "EXTRA_IMAGE_ONLY");
        context.startActivity(intent);
    }

    /**
     * There is no null check here; a null model still creates the key, so onCreate calls
     * showImageModelV2(null), which shows the failure toast and placeholder.
     */
    public static void launchWithModelV2(Context context, ImageModelV2 model) {
        Intent intent = new Intent(context, ShowSingleLargeImageActivity.class);
        intent.putExtra("image_model_v2", model);
        context.startActivity(intent);
    }


    public static void launchWithModel(Context context, ImageModel model) {
        Intent intent = new Intent(context, ShowSingleLargeImageActivity.class);
        intent.putExtra("image_model", model);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_single_large_image);
        setTitle("详情");

        // The order matters: launchWithCourse also puts KEY_IMAGE_URL, so moving the bare-URL test
        // above KEY_COURSE would show a course as a commented image.
        if (getIntent().hasExtra("image_model")) { //图片详情
            ImageModel imageModel = getIntent().getParcelableExtra("image_model");
            showImageModel(imageModel);

        } else if (getIntent().hasExtra("image_model_v2")) {
            ImageModelV2 model = getIntent().getParcelableExtra("image_model_v2");
            showImageModelV2(model);

        } else if (getIntent().hasExtra("EXTRA_IMAGE_ONLY")) { //显示图片一张
            // The bottom bar is hidden first, and then the commented-image path is reused; the
            // comment and avatar are still filled in, inside the hidden bar.
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            loadImageFromUrl();

        } else if (getIntent().hasExtra("KEY_COURSE")) {
            Course course = (Course) getIntent().getExtras().get("KEY_COURSE");
            showCourse(course);
        } else if (getIntent().hasExtra("KEY_IMAGE_URL")) {
            loadImageFromUrl();
        } else {
            UIUtils.showToast(this, "加载失败!");
            zoomImageView.setImageResource(R.drawable.image_empty);
        }
    }

    /**
     * Course mode shows the date and the description as remark and hides the category. Its URL
     * comes from KEY_IMAGE_URL, which launchWithCourse has already checked is not empty.
     */
    private void showCourse(Course model) {
        //隐藏医生头像和评论
        ivDocAvatar.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        tvDate.setVisibility(View.VISIBLE);
        tvCategory.setVisibility(View.GONE);
        tvRemark.setVisibility(View.VISIBLE);
        String imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
        tvDate.setText("检查日期: " + DateUtils.formatDate(model.getDate()));
        tvRemark.setText(model.getDescription());
        // A URL starting with "/" is treated as a local file and decoded directly. Other URLs are
        // loaded once, with this activity as the listener that drives the progress bar: a second
        // load into the same view could be dropped by the loader without any callback.
        if (imageUrl.startsWith("/")) {
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageUrl);
            zoomImageView.setImageBitmap(bitmap);
        } else {
            ImageUtils.displayImageWithListener(zoomImageView, imageUrl, this);
        }
    }

    /**
     * The category line turns the numeric image type into a name through CheckTypesConstant. An
     * empty URL leaves the image view untouched without a toast, while a null model shows the
     * failure toast and placeholder.
     */
    private void showImageModel(ImageModel imageModel) {
        //隐藏医生头像和评论
        ivDocAvatar.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        tvDate.setVisibility(View.VISIBLE);
        tvCategory.setVisibility(View.VISIBLE);
        tvRemark.setVisibility(View.VISIBLE);

        if (imageModel != null) {
            tvDate.setText("检查日期: " + DateUtils.formatDate(imageModel.getTakeTime()));
            tvCategory.setText("检查类型: " + CheckTypesConstant.getNameById(imageModel.getImageType()));
            tvRemark.setText(imageModel.getComment());

            String imageUrl = imageModel.getUrl();
            if (!StringUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("/")) {
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageUrl);
                    zoomImageView.setImageBitmap(bitmap);
                } else {
                    ImageUtils.displayImageWithListener(zoomImageView, imageUrl, this);
                }
            }
        } else {
            UIUtils.showToast(this, "加载失败!");
            zoomImageView.setImageResource(R.drawable.image_empty);
        }
    }

    /**
     * Mirrors showImageModel for the V2 model, except that the remark comes from getUserComment.
     */
    private void showImageModelV2(ImageModelV2 imageModel) {
        //隐藏医生头像和评论
        ivDocAvatar.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        tvDate.setVisibility(View.VISIBLE);
        tvCategory.setVisibility(View.VISIBLE);
        tvRemark.setVisibility(View.VISIBLE);

        if (imageModel != null) {
            tvDate.setText("检查日期: " + DateUtils.formatDate(imageModel.getTakeTime()));
            tvCategory.setText("检查类型: " + CheckTypesConstant.getNameById(imageModel.getImageType()));
            tvRemark.setText(imageModel.getUserComment());

            String imageUrl = imageModel.getUrl();
            if (!StringUtils.isEmpty(imageUrl)) {
                if (imageUrl.startsWith("/")) {
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageUrl);
                    zoomImageView.setImageBitmap(bitmap);
                } else {
                    ImageUtils.displayImageWithListener(zoomImageView, imageUrl, this);
                }
            }
        } else {
            UIUtils.showToast(this, "加载失败!");
            zoomImageView.setImageResource(R.drawable.image_empty);
        }

    }


    /**
     * Uses the opposite visibility set to the model modes: avatar and comment shown, date,
     * category and remark hidden. Both KEY_IMAGE_URL launchers reject an empty URL before
     * starting.
     */
    private void loadImageFromUrl() {
        //显示医生头像和评论
        ivDocAvatar.setVisibility(View.VISIBLE);
        tvComment.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        tvRemark.setVisibility(View.GONE);

        String imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
        String comment = getIntent().getStringExtra("KEY_COMMENT");
        if (StringUtils.isEmpty(comment)) {
            tvComment.setText("暂无评论");
        } else {
            tvComment.setText(comment);
        }

        loadDoctorAvatar();
        if (imageUrl.startsWith("/")) {
            // No ImageLoadingListener callback fires on the local-file path, so pbLoading keeps
            // whatever visibility the layout gives it.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imageUrl);
            zoomImageView.setImageBitmap(bitmap);
        } else {
            ImageUtils.displayImageWithListener(zoomImageView, imageUrl, this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The onResume/onPause MobclickAgent pair brackets the time this screen is visible for
        // Umeng session stats.
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataUpdated(Object data) {

    }

    @Override
    public void loadData( boolean isRefresh) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Follows cached User → companion → avatar URL; a null at any step, or an empty URL, leaves
     * the avatar view as the layout defines it.
     */
    private void loadDoctorAvatar() {
        User user = CacheUtils.uniqueInstance().get(User.class);
        if (user != null) {
            Companion doctor = user.getCompanion();
            if (doctor != null) {
                String avatarUrl = doctor.getAvatar();
                if (!StringUtils.isEmpty(avatarUrl)) {
                    ImageUtils.displayImage(ivDocAvatar, avatarUrl, ImageSupportFrom.fromUrl(avatarUrl));
                }
            }
        }
    }


    /**
     * Remote loads show the bar here; failure, completion and cancellation all hide it through
     * hideProgress, so each load that starts ends with the bar hidden.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        hideProgress();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        hideProgress();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        hideProgress();
    }

    /**
     * The null check lets a late loader callback do nothing if the injected field has already been
     * cleared by the view injector's reset.
     */
    private void hideProgress() {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
