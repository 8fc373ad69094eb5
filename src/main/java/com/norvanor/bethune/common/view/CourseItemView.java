/*
 * Shows one course record as a card: a doctor's disease-diagnosis or health-care entry, or a
 * user-created archive entry that hides the doctor header. The constructor inflates the layout,
 * finds the child views, picks which sections are visible and reads the doctor avatar and name
 * from the cached user into the static fields. It then registers itself as a global layout
 * listener, and on the first layout pass it unregisters and calls bindCourse. bindCourse fills the
 * texts and builds an image grid sized from the content area's width. Tapping an image opens it
 * large.
 */
package com.norvanor.bethune.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.DiseaseDiagnoseStatusEnum;
import com.norvanor.bethune.common.constant.HealthCareStatusEnum;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.Course;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.ui.ShowSingleLargeImageActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;

import roboguice.util.Ln;

public class CourseItemView extends RelativeLayout implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Static, so all instances share one doctor avatar and name. Each new instance re-reads them
     * from the cached user.
     */
    private static String companionAvatar = "";
    private static String companionName;
    private TextView courseTypeView;
    private TextView courseTimeView;
    private TextView diagnoseStatusView;
    private TextView courseMedicineView;
    private TextView courseCheckView;
    private TextView courseOtherView;
    /**
     * The record shown; isHealthCareRecord and onClick read it, and onGlobalLayout binds it.
     */
    private Course course;
    /**
     * Set once in the constructor; true changes both the visible sections and what an image tap
     * passes on.
     */
    private boolean userCreated;
    private View courseMedicineLayout;
    private View courseCheckLayout;
    private View courseOtherLayout;
    private ImageView doctorAvatarView;
    /**
     * Its measured width decides the edge of each image cell in bindCourse.
     */
    private View contentLayout;
    private TextView doctorNameView;
    RelativeLayout doctorHeader;
    TextView mainReportView;
    TextView medicalHistoryView;
    LinearLayout bodyCheckView;
    TextView bodyCheckText;
    LinearLayout minorDiagnoseView;
    TextView minorDiagnoseText;
    TextView userCreatedTimeView;
    TextView userCreatedCommentView;
    /**
     * Receives one ImageView per image URL, placed by row and column.
     */
    private GridLayout imagesContainer;

    /**
     * Visibility chosen here stays fixed for the instance; bindCourse only fills values and
     * toggles the optional rows.
     */
    public CourseItemView(Context context, Course course, boolean userCreated) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.new_course_item, this);
        courseTypeView = (TextView) findViewById(R.id.courseTypeTv);
        diagnoseStatusView = (TextView) findViewById(R.id.diagnoseStatusTv);

        doctorHeader = (RelativeLayout) findViewById(R.id.doctor_header);

        LinearLayout diseaseCourseView = (LinearLayout) findViewById(R.id.disease_course_view);
        LinearLayout healthCareCourseView = (LinearLayout) findViewById(R.id.health_care_course_view);
        LinearLayout healthCareArchive = (LinearLayout) findViewById(R.id.user_created_archive);

        //疾病诊断记录条目
        mainReportView = (TextView) findViewById(R.id.mainReportTv);
        medicalHistoryView = (TextView) findViewById(R.id.medicalHistoryTv);
        bodyCheckView = (LinearLayout) findViewById(R.id.bodyCheckView);
        bodyCheckText = (TextView) findViewById(R.id.bodyCheckTv);
        minorDiagnoseView = (LinearLayout) findViewById(R.id.minorDiagnoseView);
        minorDiagnoseText = (TextView) findViewById(R.id.minorDiagnoseTv);
        userCreatedTimeView = (TextView) findViewById(R.id.userCreatedTime);
        userCreatedCommentView = (TextView) findViewById(R.id.userCreatedComment);
        TextView healthDiagnoseStatusView = (TextView) findViewById(R.id.diagnoseHealthStatusTv);

        this.course = course;
        // Record type 1 is a health-care record: it hides the disease section and status, and
        // fills question, answer and a status label from HealthCareStatusEnum.
        if (isHealthCareRecord()) { // 个性化健康提醒
            diagnoseStatusView.setVisibility(GONE);
            diseaseCourseView.setVisibility(GONE);
            ((TextView) findViewById(R.id.healthDescriptionTv)).setText(course.getHealthQuestion());
            ((TextView) findViewById(R.id.healthAnswerTv)).setText(course.getHealthAnswer());
            HealthCareStatusEnum healthEnum = HealthCareStatusEnum.fromValue(course.getDiagnoseStatus());
            healthDiagnoseStatusView.setText(healthEnum.getLabel());
        } else {// 疾病诊断
            healthCareCourseView.setVisibility(GONE);
            healthDiagnoseStatusView.setVisibility(GONE);
        }

        // 用户自建的健康档案隐藏医生相关信息
        this.userCreated = userCreated;
        // Runs after the type check, so a user-created entry hides both record sections whatever
        // its type.
        if (userCreated) {
            healthCareCourseView.setVisibility(GONE);
            diseaseCourseView.setVisibility(GONE);
            healthCareArchive.setVisibility(VISIBLE);
            doctorHeader.setVisibility(GONE);
        }

        courseTimeView = (TextView) findViewById(R.id.courseTimeTv);
        courseMedicineView = (TextView) findViewById(R.id.courseMedicineTv);
        courseCheckView = (TextView) findViewById(R.id.courseCheckTv);
        courseOtherView = (TextView) findViewById(R.id.courseOtherTv);
        courseMedicineLayout = findViewById(R.id.courseMedicineView);
        courseCheckLayout = findViewById(R.id.courseCheckView);
        courseOtherLayout = findViewById(R.id.courseOtherView);
        doctorAvatarView = (ImageView) findViewById(R.id.iv_doctor_avatar);
        contentLayout = findViewById(R.id.ll_right_content);
        doctorNameView = (TextView) findViewById(R.id.tv_doc_name);
        companionAvatar = "";
        companionName = null;
        // If reading the cache throws, the exception is logged and the statics keep whatever was
        // set before the failure, so bindCourse may skip the avatar and show a null name.
        try {
            if (StringUtils.isEmpty(companionAvatar)) {
                User user = CacheUtils.uniqueInstance().get(User.class);
                Companion companion = user.getCompanion();
                companionAvatar = companion.getAvatar();// 第一次从缓存中取头像
                companionName = companion.getName();// 第一次从缓存中取医生名字
            }
        } catch (Exception e) {
            Ln.e(e);
        }
        imagesContainer = (GridLayout) findViewById(R.id.gl_images_container);
        // 布局完成后再绑定数据，图片尺寸依赖内容区域的宽度
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Fills the card from the given course using the static doctor avatar and name; onGlobalLayout
     * calls it after the first layout so contentLayout already has a width.
     */
    public void bindCourse(Course course) {
        if (userCreated) {
            // User-created entries show only the date and comment; an empty description hides the
            // comment row.
            userCreatedTimeView.setText(DateUtils.format(DateUtils.toDate(course.getDate())));
            if (!StringUtils.isEmpty(course.getDescription())) {
                userCreatedCommentView.setText(course.getDescription());
            } else {
                userCreatedCommentView.setVisibility(GONE);
            }
        } else {
            // An empty avatar, as after a failed cache read, leaves the avatar view as it was.
            if (!StringUtils.isEmpty(companionAvatar)) {
                ImageUtils.displayImage(doctorAvatarView, companionAvatar, ImageSupportFrom.fromUrl(companionAvatar));
            }
            doctorNameView.setText(companionName);
            if (isHealthCareRecord()) {// 个性化健康记录
                courseTypeView.setText(course.getHealthTitle());
            } else { // 疾病诊断记录
                // Diagnose type 0 shows the first-diagnosis string; any other value shows the
                // re-examination string.
                courseTypeView.setText(getResources().getString(course.getDiagnoseType() == 0 ? R.string.first_diagnosis : R.string.re_examination));
                mainReportView.setText(course.getMainReport());
                medicalHistoryView.setText(course.getMedicalHistory());
            }
            // The disease status label is set even for health-care records, where the constructor
            // already hid this view.
            DiseaseDiagnoseStatusEnum diseaseEnum = DiseaseDiagnoseStatusEnum.fromValue(course.getDiagnoseStatus());
            diagnoseStatusView.setText("(" + diseaseEnum.getLabel() + ")");
            // Only HEAL turns the status green; other states keep the layout's color.
            if (diseaseEnum == DiseaseDiagnoseStatusEnum.HEAL) {
                diagnoseStatusView.setTextColor(getResources().getColor(R.color.green));
            }

            courseTimeView.setText(DateUtils.format(DateUtils.toDate(course.getDate())));
            if (!StringUtils.isEmpty(course.getMedicine())) {
                courseMedicineLayout.setVisibility(VISIBLE);
                courseMedicineView.setText(course.getMedicine());
            } else {
                courseMedicineLayout.setVisibility(GONE);
            }
            //体检 此处已隐藏
            bodyCheckView.setVisibility(GONE);
            // Strips brackets and quotes from the stored title list, so ["A","B"] becomes A,B; a
            // null list or an empty result hides the row.
            String minorDiagnoseText = "";
            if (course.getMinorDiagnoseTitleList() != null) {
                minorDiagnoseText = course.getMinorDiagnoseTitleList().replace("[", "").replace("]", "").replace("\"", "");
            }
            if (!StringUtils.isEmpty(minorDiagnoseText)) {
                minorDiagnoseView.setVisibility(VISIBLE);
                // The this qualifier is needed because the local string shadows the TextView field
                // of the same name.
                this.minorDiagnoseText.setText(minorDiagnoseText);
            } else {
                minorDiagnoseView.setVisibility(GONE);
            }
            if (!StringUtils.isEmpty(course.getCheck())) {
                courseCheckView.setText(course.getCheck());
                courseCheckLayout.setVisibility(VISIBLE);
            } else {
                courseCheckLayout.setVisibility(GONE);
            }
            if (!StringUtils.isEmpty(course.getOther())) {
                courseOtherView.setText(course.getOther());
                courseOtherLayout.setVisibility(VISIBLE);
            } else {
                courseOtherLayout.setVisibility(GONE);
            }

        }
        // Images apply to every record kind; their URLs arrive as one comma-separated string.
        if (!StringUtils.isEmpty(course.getImageUrlArray())) {
            imagesContainer.setVisibility(VISIBLE);
            final int columnCount = imagesContainer.getColumnCount();
            // Splits the content width evenly after 10 pixels of margin per column: a width of 640
            // with 3 columns gives (640 - 30) / 3 = 203 per cell edge.
            int cellEdge = (contentLayout.getWidth() - columnCount * 10) / columnCount;
            // Template copied for each image, with only its row and column specs changed.
            GridLayout.LayoutParams defLayoutParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0));
            defLayoutParams.width = cellEdge;
            defLayoutParams.height = cellEdge;
            defLayoutParams.setMargins(10, 10, 0, 10);
            String[] images = course.getImageUrlArray().split(",");
            // Rounds up so a partial last row is kept: 4 images in 3 columns give 2 rows.
            int rows = (int) Math.ceil(images.length * 1.0f / columnCount);
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columnCount; column++) {
                    int viewId = row * columnCount + column;
                    // Ends the last row early: with 4 images, row 1 breaks at column 1 because
                    // index 4 is past the end.
                    if (viewId >= images.length) {
                        break;
                    }
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(defLayoutParams);
                    layoutParams.rowSpec = GridLayout.spec(row);
                    layoutParams.columnSpec = GridLayout.spec(column);
                    ImageView imageView = (ImageView) View.inflate(getContext(), R.layout.course_item_image, null);
                    imageView.setOnClickListener(this);
                    // The URL's hash becomes the view id so onClick can tell which image was
                    // tapped.
                    imageView.setId(images[viewId].hashCode());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                    ImageUtils.displayImage(imageView, images[viewId], ImageSupportFrom.fromUrl(images[viewId]));
                    imagesContainer.addView(imageView);
                }
            }
        } else {
            imagesContainer.setVisibility(GONE);
        }
    }

    /**
     * Record type 1 marks a health-care record; every other value is treated as a disease
     * diagnosis.
     */
    private boolean isHealthCareRecord() {
        return course.getRecordType() == 1;
    }

    @Override
    public void onClick(View v) {
        // Re-splits the URL string and compares each hash with the tapped view's id; the first
        // match is launched and the loop stops.
        String[] images = course.getImageUrlArray().split(",");
        for (String image : images) {
            if (v.getId() == image.hashCode()) {
                // A user-created record passes the course along. Doctor records pass an empty
                // comment and no course.
                if (userCreated) {
                    ShowSingleLargeImageActivity.launchWithCourse(getContext(), image, null, course);
                } else {
                    ShowSingleLargeImageActivity.launchWithComment(getContext(), image, "", null);
                }
                break;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Bound once: the images added here cause further layouts.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Binds the constructor's course now that contentLayout has been measured.
        bindCourse(course);
    }
}
