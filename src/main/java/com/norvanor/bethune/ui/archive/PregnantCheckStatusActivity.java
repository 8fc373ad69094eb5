/*
 * Lets a user view and edit a person's pregnancy status and its related data, then send it to the
 * server. onCreate reads intent extras, wires the views and starts an asynchronous load; on
 * success the server record becomes originalPersonInfo, a working copy is made into
 * editedPersonInfo and the form is filled. Wheel and date pickers write the user's choices
 * straight into editedPersonInfo, and the status picker switches which rows are shown. The submit
 * menu item validates the working copy by status, posts it on RxBus and uploads it, while back
 * navigation compares the working copy with originalPersonInfo to decide whether to ask before
 * leaving.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.PregnantRxBusData;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;
import com.norvanor.bethune.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so that one onClick handles every tappable field, dispatched by
 * view id.
 */
public class PregnantCheckStatusActivity extends MVPBaseActivity implements View.OnClickListener {
    private static final String classTag = PregnantCheckStatusActivity.class.getSimpleName();
    /**
     * Choices for the pregnancy-count wheel; the chosen string is parsed with Integer.valueOf into
     * the count, so every entry must stay numeric.
     */
    private static final String[] pregnantCountOptions = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Choices for the period-length wheel, 1 to 15; the chosen value is stored through
     * setMenstruationLastTime.
     */
    public static final String[] menstruationPeriodOptions = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * The index of each entry equals the status code used throughout: 0 "无", 1 "怀孕中", 2 "备孕中"; the
     * status wheel's confirm handler relies on this to map an index to a status.
     */
    public static final String[] pregnantStatusOptions = {"无", "怀孕中", "备孕中"};
    /**
     * Choices for the cycle-length wheel, 15 to 50 (36 entries); the chosen value is stored
     * through setMenstruationPeriod.
     */
    public static final String[] menstruationCycleOptions = {"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
            "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
            "41", "42", "43", "44", "45", "46", "47", "48", "49", "50"};
    /**
     * Index 0 "是" maps to regular (true) and index 1 "否" maps to false in the regularity handlers.
     */
    private static final String[] menstrualRegularityOptions = {"是", "否"};
    @InjectView(R.id.rs_toolbar)
    Toolbar rsToolbar;
    @InjectView(R.id.pregnant_spinner)
    TextView pregnantSpinner;
    @InjectView(R.id.pregstatus_view)
    LinearLayout pregstatusView;
    @InjectView(R.id.expected_childbirthdate_tv)
    TextView expectedChildbirthdateTv;
    @InjectView(R.id.pregday_view)
    LinearLayout pregdayView;
    @InjectView(R.id.sdp_pre_weight_view)
    LinearLayout sdpPreWeightView;
    @InjectView(R.id.sdp_pre_weight)
    SimpleDecimalPickerItemView sdpPreWeight;
    @InjectView(R.id.mum_pregnanttime_tv)
    TextView mumPregnanttimeTv;
    @InjectView(R.id.mum_pregnanttime_view)
    LinearLayout mumPregnanttimeView;
    @InjectView(R.id.pregnant_view)
    LinearLayout pregnantView;
    @InjectView(R.id.ready_pregnantdate_tv)
    TextView readyPregnantdateTv;
    @InjectView(R.id.preparetime_View)
    LinearLayout preparetimeView;
    @InjectView(R.id.lastmenstruation_time_tv)
    TextView lastmenstruationTimeTv;
    @InjectView(R.id.lastmenstruation_time_view)
    LinearLayout lastmenstruationTimeView;
    @InjectView(R.id.menstruationnormal_tv)
    TextView menstruationnormalTv;
    @InjectView(R.id.menstruationnormal_view)
    LinearLayout menstruationnormalView;
    @InjectView(R.id.mum_menstruationperiod_tv)
    TextView mumMenstruationperiodTv;
    @InjectView(R.id.mum_menstruationperiod_view)
    LinearLayout mumMenstruationperiodView;
    @InjectView(R.id.mum_menstruationcycle_tv)
    TextView mumMenstruationcycleTv;
    @InjectView(R.id.mum_menstruationcycle_view)
    LinearLayout mumMenstruationcycleView;
    @InjectView(R.id.toPregnantView)
    LinearLayout toPregnantView;
    @InjectView(R.id.pregnant_checkstatus_view)
    LinearLayout CheckstatusView;
    /**
     * Switches between content, error, empty and loading layouts; loadPersonInfo drives its
     * states.
     */
    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;
    /**
     * Read from the "EXTRA_FLAG" extra and used only in onCreate, to pick the first set of visible
     * rows before the load result arrives.
     */
    private int extraFlag = 0;

    /**
     * Working copy used by the pickers and by validation; it is null until the first successful
     * load, when copyEditableFields creates it.
     */
    public PersonInfo editedPersonInfo;
    /**
     * Snapshot of the server record; it is replaced on each successful load and upload and
     * compared against editedPersonInfo on back press.
     */
    public PersonInfo originalPersonInfo;

    private final String personIdExtraKey = "PERSON_ID";
    /**
     * Person to load; a value of 0 or below falls back to the current person from
     * ArchiveUserGlobalInfo in onCreate.
     */
    private long personId = 0;

    /**
     * Status passed in through the "PREGSATUS" extra; showPersonInfo uses it to label the status
     * field and choose visible rows, while picking a new status changes only editedPersonInfo's
     * status and not this field.
     */
    public int pregnantStatus = 0;

    /**
     * Starts the screen with no extras, so personId, extraFlag and pregnantStatus all fall back to
     * 0; the current person is loaded and the status shows as "无".
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PregnantCheckStatusActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and ButterKnife.inject must run before any injected field is used
        // below.
        setContentView(R.layout.activity_pregnant_checkstatus);
        ButterKnife.inject(this);
        personId = getIntent().getLongExtra(personIdExtraKey, 0);
        extraFlag = getIntent().getIntExtra("EXTRA_FLAG", 0);
        pregnantStatus = getIntent().getIntExtra("PREGSATUS", 0);
        // Shows rows for the flag passed in; showPersonInfo later sets them again from
        // pregnantStatus once data is shown.
        updateStatusViews(extraFlag);
        setTitle("孕育情况");
        originalPersonInfo = new PersonInfo();
        // Any id of 0 or below, including an absent extra, means the current archive person.
        if (personId <= 0) personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        // The retry hook is set before the first load so that a failed load can be retried from
        // the error view.
        setupRetryButton();
        loadPersonInfo(personId);
        // The form container stays hidden until loadPersonInfo succeeds and makes it visible.
        CheckstatusView.setVisibility(View.GONE);
        // editedPersonInfo is still null here because the load result is delivered later on the
        // main thread, so this call changes nothing; the form is filled from the load callback.
        showPersonInfo(editedPersonInfo);
        // Labels the status field from the extra at once, before the load finishes.
        if (pregnantStatus == 1) {
            pregnantSpinner.setText("怀孕中");
        } else if (pregnantStatus == 2) {
            pregnantSpinner.setText("备孕中");
        } else {
            pregnantSpinner.setText("无");
        }
        pregnantSpinner.setOnClickListener(this);
        mumPregnanttimeTv.setOnClickListener(this);
        mumMenstruationperiodTv.setOnClickListener(this);
        menstruationnormalTv.setOnClickListener(this);
        mumMenstruationcycleTv.setOnClickListener(this);
        readyPregnantdateTv.setOnClickListener(this);
        expectedChildbirthdateTv.setOnClickListener(this);
        lastmenstruationTimeTv.setOnClickListener(this);

        userManager = UserManager.getInstance();

        // Records one analytics event each time the screen is created.
        MobclickAgent.onEvent(this, MobileEvent.PREGNNATDATA_COUNT.name());
    }


    /**
     * Makes the retry control inside the error-state view reload the same personId; the error
     * layout must contain R.id.retry_container.
     */
    private void setupRetryButton() {

        // 1 is the error state of the multi state view
        View group1 = mMainMultiStateView.getViewForState(1);
        View view = group1.findViewById(R.id.retry_container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPersonInfo(personId);
            }
        });
    }

    /**
     * Fills the form from info but takes row visibility and the status label from the
     * pregnantStatus field, not from info's status; a null info leaves the form untouched. A
     * count, length, weight or date of 0 or below counts as unset and shows a grey hint instead of
     * a value.
     */
    public void showPersonInfo(PersonInfo info) {
        if (info != null) {
            if (pregnantStatus == 1) {
                pregnantSpinner.setText("怀孕中");
                updateStatusViews(1);
            } else if (pregnantStatus == 2) {
                pregnantSpinner.setText("备孕中");
                updateStatusViews(2);
            } else {
                // Status 0 and any other code map to updateStatusViews(3), which falls to its
                // default branch and hides every status row.
                pregnantSpinner.setText("无");
                updateStatusViews(3);
            }
            if (info.getPregnantCount() <= 0) {
                mumPregnanttimeTv.setHint("选择怀孕次数 次怀孕");
                mumPregnanttimeTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                mumPregnanttimeTv.setText(info.getPregnantCount() + " 次怀孕");
            }
            if (info.getMenstruationLastTime() <= 0) {
                mumMenstruationperiodTv.setHint("每次经期来几天 天");
                mumMenstruationperiodTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                mumMenstruationperiodTv.setText(originalPersonInfo.getMenstruationLastTime() + " 天");
                mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
            }
            // Overrides what updateStatusViews just set: the period and cycle rows stay visible
            // only when the status is 2 and the cycle is marked regular.
            boolean isNormal = info.getMenstrualRegularity();
            menstruationnormalTv.setText(isNormal == true ? "是" : "否");
            mumMenstruationperiodView.setVisibility(pregnantStatus == 2 && isNormal == true ? View.VISIBLE : View.GONE);
            mumMenstruationcycleView.setVisibility(pregnantStatus == 2 && isNormal == true ? View.VISIBLE : View.GONE);
            if (info.getReadyPregnantDate() <= 0) {
                readyPregnantdateTv.setHint("请选择备孕时间");
                readyPregnantdateTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                Calendar time = Calendar.getInstance();
                // Stored dates are seconds since the epoch; multiplying by 1000 gives the
                // milliseconds that Calendar expects.
                time.setTimeInMillis(info.getReadyPregnantDate() * 1000);
                // "y-MM-dd" prints the full year and zero-pads month and day, unlike the unpadded
                // text written when a date is picked in OnDateSetTextListener.
                SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
                readyPregnantdateTv.setText(sdf.format(new Date(time.getTimeInMillis() + 0)));
            }
            if (info.getExpectedChildBirthDate() <= 0) {
                expectedChildbirthdateTv.setHint("请选择预产期");
                expectedChildbirthdateTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(info.getExpectedChildBirthDate() * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
                expectedChildbirthdateTv.setText(sdf.format(new Date(time.getTimeInMillis() + 0)));
            }
            if (info.getPreWeight() <= 0) {
                // The placeholder text goes into the picker itself; validateAndSubmit and
                // uploadPersonInfo compare against this exact string to detect an unset weight.
                sdpPreWeight.setDecimal("请选择孕前体重");
            } else {
                // The weight is stored as an integer scaled by 1000 and shown with one decimal:
                // 65300 gives 65300 / 1000 = 65 and 65300 % 1000 / 100 = 3, so "65.3"; digits
                // below the hundreds place are dropped.
                sdpPreWeight.setDecimal((info.getPreWeight() / 1000) + "." + (info.getPreWeight() % 1000 / 100));
            }
            if (info.getMenstruationPeriod() <= 0) {
                mumMenstruationcycleTv.setHint("两次月经第一天的间隔 天");
                mumMenstruationcycleTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                mumMenstruationcycleTv.setText(originalPersonInfo.getMenstruationPeriod() + " 天");
                mumMenstruationcycleTv.setTextColor(getResources().getColor(R.color.dark_text));
            }
            if (info.getRealLastMenstruation() <= 0) {
                lastmenstruationTimeTv.setHint("上次月经什么时候开始");
                lastmenstruationTimeTv.setHintTextColor(getResources().getColor(R.color.light_text));
            } else {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(info.getRealLastMenstruation() * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
                lastmenstruationTimeTv.setText(sdf.format(new Date(time.getTimeInMillis() + 0)));
            }
        }
    }

    /**
     * Shows the pregnant rows (day, count, pre-weight) for 1, the preparing rows (period,
     * regularity, cycle, preparation time, last period) for 2, and hides all of them for any other
     * value; each branch sets every row, so no earlier state is carried over.
     */
    private void updateStatusViews(int pregnantStatus) {
        switch (pregnantStatus) {
            case 1:
                pregdayView.setVisibility(View.VISIBLE);
                mumPregnanttimeView.setVisibility(View.VISIBLE);
                sdpPreWeightView.setVisibility(View.VISIBLE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationcycleView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;
            case 2:
                mumMenstruationperiodView.setVisibility(View.VISIBLE);
                menstruationnormalView.setVisibility(View.VISIBLE);
                mumMenstruationcycleView.setVisibility(View.VISIBLE);
                preparetimeView.setVisibility(View.VISIBLE);
                lastmenstruationTimeView.setVisibility(View.VISIBLE);
                pregdayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);

                break;
            default:
                mumMenstruationperiodView.setVisibility(View.GONE);
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationcycleView.setVisibility(View.GONE);
                pregdayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sets the same visibility as updateStatusViews for each status; it is called when the user
     * picks a status in the status wheel.
     */
    private void refreshStatusViews(int pregnantStatus) {
        switch (pregnantStatus) {
            case 1:
                pregdayView.setVisibility(View.VISIBLE);
                mumPregnanttimeView.setVisibility(View.VISIBLE);
                sdpPreWeightView.setVisibility(View.VISIBLE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationcycleView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;
            case 2:
                mumMenstruationperiodView.setVisibility(View.VISIBLE);
                menstruationnormalView.setVisibility(View.VISIBLE);
                mumMenstruationcycleView.setVisibility(View.VISIBLE);
                preparetimeView.setVisibility(View.VISIBLE);
                lastmenstruationTimeView.setVisibility(View.VISIBLE);

                pregdayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                break;
            default:
                mumMenstruationperiodView.setVisibility(View.GONE);
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationcycleView.setVisibility(View.GONE);
                pregdayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks the working copy against the rules for its status and stops at the first missing or
     * out-of-range field with a toast; only when all checks pass does it post the data and upload.
     * Status 0 and unknown codes need no fields.
     */
    private void validateAndSubmit() {
        // editedPersonInfo is set only after a successful load, so submitting before then just
        // asks the user to wait.
        if (editedPersonInfo == null) {
            UIUtils.showToast(this, "网络较慢，请稍后提交");
            return;
        }
        switch (editedPersonInfo.getStatus()) {
            case 0:
                break;
            case 1://怀孕中
                if (sdpPreWeight.getSdpDecimal().equals("请选择孕前体重")) {
                    UIUtils.showToast(this, "请选择孕前体重");
                    return;
                }
                // The picker text is converted to the same scaled integer used on upload: "39.9"
                // gives 39900, which is below 40000 and rejected, while "40.0" gives 40000 and
                // passes. Only the lower bound is checked here.
                if (Math.round(Float.valueOf(sdpPreWeight.getSdpDecimal()) * 1000) < 40000) {
                    UIUtils.showToast(this, "孕前体重必须在40~120之间");
                    return;
                }
                if (editedPersonInfo.getExpectedChildBirthDate() <= 0) {
                    UIUtils.showToast(this, "请填写宝宝预产期");
                    return;
                }
                // The count label must hold text, which it does once a count was loaded or picked;
                // a hint alone leaves the text empty and triggers the toast.
                if (mumPregnanttimeTv.getText() != "" && !StringUtils.isEmpty(mumPregnanttimeTv.getText().toString())) {
                    if (editedPersonInfo.getPregnantCount() <= 0)
                        originalPersonInfo.setPregnantCount(1);
                } else {
                    UIUtils.showToast(this, "请选择孕育次数");
                    return;
                }
                break;
            case 2://备孕中
                // Status 2 requires both the preparation date and the last-period date, each
                // stored as seconds and 0 when unset.
                if (editedPersonInfo.getReadyPregnantDate() <= 0) {
                    UIUtils.showToast(this, "请填写备孕时间");
                    return;
                }
                if (editedPersonInfo.getRealLastMenstruation() <= 0) {
                    UIUtils.showToast(this, "请填写上次月经开始时间");
                    return;
                }
                // setMenstruationPeriod is filled from the cycle wheel and setMenstruationLastTime
                // from the period wheel (see onClick), so these two checks cover the cycle and
                // period rows; both apply only when the cycle is marked regular.
                if (editedPersonInfo.getMenstrualRegularity() && editedPersonInfo.getMenstruationPeriod() <= 0) {
                    UIUtils.showToast(this, "请填写经期");
                    return;
                }
                if (editedPersonInfo.getMenstrualRegularity() && editedPersonInfo.getMenstruationLastTime() <= 0) {
                    UIUtils.showToast(this, "请填写月经周期");
                    return;
                }
                break;
        }
        // The data is posted on RxBus before the upload starts, so listeners receive it whether or
        // not the upload later succeeds.
        publishPregnantData();
        MobclickAgent.onEvent(this, MobileEvent.RECORD_PREGNANT_STATUS_UPLOAD_BEGIN.name());
        uploadPersonInfo(editedPersonInfo);

    }

    /**
     * Posts a PregnantRxBusData with the status plus only the fields that belong to it: due date,
     * pre-weight and count for 1; preparation date, regularity, cycle, period and last-period date
     * for 2; the status alone otherwise.
     */
    public void publishPregnantData() {
        PregnantRxBusData data = new PregnantRxBusData();
        switch (editedPersonInfo.getStatus()) {
            case 0:
                data.setStatus(editedPersonInfo.getStatus());
                RxBus.getInstance().post(data);
                break;
            case 1://怀孕中
                data.setStatus(editedPersonInfo.getStatus());
                data.setExpectedChildBirthDate(editedPersonInfo.getExpectedChildBirthDate());
                data.setPreWeight(editedPersonInfo.getPreWeight());
                data.setPregnantCount(editedPersonInfo.getPregnantCount());
                RxBus.getInstance().post(data);
                break;
            case 2://备孕中
                data.setStatus(editedPersonInfo.getStatus());
                data.setReadyPregnantDate(editedPersonInfo.getReadyPregnantDate());
                data.setMenstrualRegularity(editedPersonInfo.getMenstrualRegularity());
                data.setMenstruationPeriod(editedPersonInfo.getMenstruationPeriod());
                data.setMenstruationLastTime(editedPersonInfo.getMenstruationLastTime());
                data.setRealLastMenstruation(editedPersonInfo.getRealLastMenstruation());
                RxBus.getInstance().post(data);
                break;
            default:
                data.setStatus(editedPersonInfo.getStatus());
                RxBus.getInstance().post(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case builds its own picker dialog; wheel choices are written to editedPersonInfo
        // from the wheel's onSelected callback and again from the "确认" button.
        switch (v.getId()) {
            case R.id.pregnant_spinner:
                View pregnantspinnerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView = (WheelView) pregnantspinnerView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                wheelView.setItems(Arrays.asList(pregnantStatusOptions));
                wheelView.setSeletion(0);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        pregnantSpinner.setText(item);
                        // The callback's index is shifted down by one before being used as a
                        // status, while the confirm button below uses getSeletedIndex() directly,
                        // both as the index into pregnantStatusOptions and as the status code.
                        refreshStatusViews(selectedIndex - 1);//0-无,1-怀孕中,2-备孕中
                        editedPersonInfo.setStatus(selectedIndex - 1);
                    }
                });

                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("孕育状态").setView(pregnantspinnerView).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With the status options, index 2 shows "备孕中", stores status 2
                                // and shows the preparing rows.
                                pregnantSpinner.setText(pregnantStatusOptions[wheelView.getSeletedIndex()]);
                                editedPersonInfo.setStatus(wheelView.getSeletedIndex());
                                refreshStatusViews(wheelView.getSeletedIndex());
                            }
                        }).show();
                break;
            case R.id.expected_childbirthdate_tv:
                // When getDoctorCheck() is 1 the date is locked, and a non-cancelable notice is
                // shown instead of the picker.
                if (editedPersonInfo.getDoctorCheck() == 1) {
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("预产期已核算")
                            .setMessage("您预产期医生已经核算，如需修改请联系医生。")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false).create()
                            .show();
                } else {
                    showExpectedBirthDatePicker();
                }
                break;
            case R.id.mum_pregnanttime_tv:
                View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheel = (WheelView) view.findViewById(R.id.wheel_view_wv);
                wheel.setOffset(1);
                wheel.setItems(Arrays.asList(pregnantCountOptions));
                wheel.setSeletion(0);
                wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumPregnanttimeTv.setText(item + " 次怀孕");
                        // Integer.valueOf parses the chosen option, so "3" stores a count of 3.
                        editedPersonInfo.setPregnantCount(Integer.valueOf(item));
                    }
                });

                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("孕育次数").setView(view).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mumPregnanttimeTv.setText(pregnantCountOptions[wheel.getSeletedIndex()] + " 次怀孕");
                                editedPersonInfo.setPregnantCount(Integer.valueOf(pregnantCountOptions[wheel.getSeletedIndex()]));
                            }
                        }).show();
                break;
            case R.id.ready_pregnantdate_tv:
                showReadyPregnantDatePicker();
                break;
            case R.id.lastmenstruation_time_tv:
                showLastMenstruationDatePicker();
                break;
            case R.id.menstruationnormal_tv:
                View viewnormal = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelnormal = (WheelView) viewnormal.findViewById(R.id.wheel_view_wv);
                // This wheel uses offset 0, while the other wheels here use 1.
                wheelnormal.setOffset(0);
                wheelnormal.setItems(Arrays.asList(menstrualRegularityOptions));
                wheelnormal.setSeletion(0);
                wheelnormal.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        menstruationnormalTv.setText(item);
                        // Choosing "是" shows the period and cycle rows and "否" hides them; only
                        // onSelected toggles the rows, and the confirm button only stores the
                        // flag.
                        if (item.equals("是")) {
                            editedPersonInfo.setMenstrualRegularity(true);
                            mumMenstruationperiodView.setVisibility(View.VISIBLE);
                            mumMenstruationcycleView.setVisibility(View.VISIBLE);
                        } else {
                            editedPersonInfo.setMenstrualRegularity(false);
                            mumMenstruationperiodView.setVisibility(View.GONE);
                            mumMenstruationcycleView.setVisibility(View.GONE);
                        }
                    }
                });

                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("月经是否规律").setView(viewnormal).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                menstruationnormalTv.setText(menstrualRegularityOptions[wheelnormal.getSeletedIndex()]);
                                if (wheelnormal.getSeletedIndex() == 0) {
                                    editedPersonInfo.setMenstrualRegularity(true);
                                } else {
                                    editedPersonInfo.setMenstrualRegularity(false);
                                }
                            }
                        }).show();
                break;
            case R.id.mum_menstruationperiod_tv:
                View perioview = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView periowheel = (WheelView) perioview.findViewById(R.id.wheel_view_wv);
                periowheel.setOffset(1);
                periowheel.setItems(Arrays.asList(menstruationPeriodOptions));
                periowheel.setSeletion(4);
                periowheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumMenstruationperiodTv.setText(item + " 天");
                        mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
                        // Stored as the menstruation last time; showPersonInfo reads it back
                        // through getMenstruationLastTime for this row.
                        editedPersonInfo.setMenstruationLastTime(Integer.valueOf(item));
                    }
                });

                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("经期").setView(perioview).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mumMenstruationperiodTv.setText(menstruationPeriodOptions[periowheel.getSeletedIndex()] + " 天");
                                mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
                                editedPersonInfo.setMenstruationLastTime(Integer.valueOf(menstruationPeriodOptions[periowheel.getSeletedIndex()]));
                            }
                        }).show();
                break;
            case R.id.mum_menstruationcycle_tv:
                View cyclview = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView cyclwheel = (WheelView) cyclview.findViewById(R.id.wheel_view_wv);
                cyclwheel.setOffset(1);
                cyclwheel.setItems(Arrays.asList(menstruationCycleOptions));
                cyclwheel.setSeletion(13);
                cyclwheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumMenstruationcycleTv.setText(item + " 天");
                        mumMenstruationcycleTv.setTextColor(getResources().getColor(R.color.dark_text));
                        // Stored as the menstruation period; showPersonInfo reads it back through
                        // getMenstruationPeriod for this row.
                        editedPersonInfo.setMenstruationPeriod(Integer.valueOf(item));
                    }
                });

                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("月经周期").setView(cyclview).setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mumMenstruationcycleTv.setText(menstruationCycleOptions[cyclwheel.getSeletedIndex()] + " 天");
                                mumMenstruationcycleTv.setTextColor(getResources().getColor(R.color.dark_text));
                                editedPersonInfo.setMenstruationPeriod(Integer.valueOf(menstruationCycleOptions[cyclwheel.getSeletedIndex()]));
                            }
                        }).show();
                break;
        }
    }

    /**
     * Sends the record to the server and, on a non-null reply, adopts that reply as the new
     * original and closes the screen; this class does not close the screen on a null reply or an
     * error.
     */
    public void uploadPersonInfo(final PersonInfo personInfo) {
        // A person id of 0 or below means the record was not loaded, so the upload is refused with
        // the same wait message.
        if (personInfo.getPersonId() <= 0) {
            UIUtils.showToast(this, "网络较慢，请稍后提交");
            return;
        }
        // The life stage is set to 0 on every upload.
        personInfo.setLifeStage(0);
        // The pre-weight comes from the picker text, not from the working copy, and is scaled by
        // 1000 with rounding, so "65.3" becomes 65300; the placeholder or empty text sends 0.
        if (!StringUtils.isEmpty(sdpPreWeight.getSdpDecimal()) && !sdpPreWeight.getSdpDecimal().equals("请选择孕前体重")) {

            personInfo.setPreWeight(Math.round(Float.valueOf(sdpPreWeight.getSdpDecimal()) * 1000));
        } else {
            personInfo.setPreWeight(0);
        }
        // The record is serialized with fastjson and parsed again with Gson into the JsonObject
        // that the REST call takes.
        JsonObject obj = (JsonObject) new JsonParser().parse(JSON.toJSON(personInfo).toString());
        // The request runs on the AsyncTask thread pool and its result is delivered on the main
        // thread, so the callbacks may touch views.
        RestClientFactory.getRestClient().updatePersonInfo(obj).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PersonInfo>() {


                    @Override
                    public void onSuccess(PersonInfo info) {
                        super.onSuccess(info);
                        // Marks the archive data as initialized after any successful reply, even
                        // one with a null body.
                        ArchiveUserGlobalInfo.setInitialized(true);
                        if (info != null) {
                            originalPersonInfo = info;
                            // A returned status that differs from the one just sent sets the
                            // global refresh flag for other screens.
                            if (editedPersonInfo.getStatus() != originalPersonInfo.getStatus()) {
                                ArchiveUserGlobalInfo.setNeedsRefresh(true);
                            }
                            // RESULT_OK is set only for statuses that PregnantUtils treats as not
                            // pregnant; otherwise the caller gets the default result.
                            if (PregnantUtils.isNotPregnantStatus(info.getStatus())) {
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });

    }

    /**
     * Shows loading (state 3), then on success copies the record into the working copy, fills the
     * form and shows content (state 0); a null body shows the empty view (state 2) and an error
     * shows the error view (state 1), whose retry control calls this method again.
     */
    public void loadPersonInfo(long personId) {
        // view states: 0 content, 1 error, 2 empty, 3 loading
        mMainMultiStateView.setViewState(3);
        RestClientFactory.getRestClient().getPersonInfoByPersonID(personId).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PersonInfo>() {

                    @Override
                    public void onSuccess(PersonInfo info) {
                        super.onSuccess(info);
                        if (info != null) {
                            originalPersonInfo = info;
                            // The copy must be made before showPersonInfo and before any picker
                            // runs, since the pickers write into editedPersonInfo.
                            copyEditableFields(originalPersonInfo);
                            showPersonInfo(originalPersonInfo);
                            CheckstatusView.setVisibility(View.VISIBLE);
                            mMainMultiStateView.setViewState(0);
                        } else {
                            mMainMultiStateView.setViewState(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);
                        mMainMultiStateView.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent calls in onPause so the time this screen is visible is
        // recorded under classTag.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(classTag);
    }

    @Override
    public MVPPresenter createPresenter() {
        // Uses the plain base presenter; this screen calls the REST client directly.
        return new MVPBasePresenter();
    }

    /**
     * setData and loadData are left empty; this screen loads through loadPersonInfo from onCreate.
     */
    @Override
    public void setData(Object entity) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(classTag);
        // Closes any soft keyboard when the screen is left.
        hideSoftKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a "提交" item shown in the toolbar when there is room; tapping it runs
        // validateAndSubmit, and returning true consumes the click.
        MenuItem submitItem = menu.add("提交");
        submitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                validateAndSubmit();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the picker one year after tomorrow and limits the choice to the range from today to
     * 259 days from now.
     */
    private void showExpectedBirthDatePicker() {
        Calendar instance = Calendar.getInstance();
        Long today = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms is one day, which still fits in an int.
        instance.setTimeInMillis(today + 24 * 60 * 60 * 1000);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(expectedChildbirthdateTv), year + 1, month, day);
        datePickerDialog.getDatePicker().setMinDate(today);
        // The L suffix keeps the product in long: 259 * 86,400,000 = 22,377,600,000 ms, which
        // exceeds the int range.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 259L * 24 * 60 * 60 * 1000);
        datePickerDialog.show();
    }

    /**
     * Defaults to today, allows no future date, and takes its earliest date from
     * DateUtils.daysFromNowMillis(-279), that is 9 * 31 days.
     */
    private void showReadyPregnantDatePicker() {
        Long today = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(today);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(readyPregnantdateTv), year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(today);// 最大日期只到当前日期
        datePickerDialog.getDatePicker().setMinDate(DateUtils.daysFromNowMillis(-9 * 31));
        datePickerDialog.show();
    }

    /**
     * Uses the same bounds as the preparation-date picker but is bound to the last-period field.
     */
    private void showLastMenstruationDatePicker() {
        Long today = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(today);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(lastmenstruationTimeTv), year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(today);
        datePickerDialog.getDatePicker().setMinDate(DateUtils.daysFromNowMillis(-9 * 31));
        datePickerDialog.show();

    }

    /**
     * If either record is missing, the user is always asked before leaving. Otherwise only the
     * fields of the edited status are compared with the original, so edits to another status's
     * fields do not count. For example, status 2 with a newly picked last-period date adds a false
     * entry and shows the dialog.
     */
    @Override
    public void onBackPressed() {
        if (editedPersonInfo == null || originalPersonInfo == null) {
            confirmDiscardChanges();
        } else {
            List<Boolean> sameValueList = new ArrayList<Boolean>();
            switch (editedPersonInfo.getStatus()) {
                case 1:
                    sameValueList.add(originalPersonInfo.getStatus() == editedPersonInfo.getStatus());
                    sameValueList.add(originalPersonInfo.getExpectedChildBirthDate() == editedPersonInfo.getExpectedChildBirthDate());
                    sameValueList.add(originalPersonInfo.getPreWeight() == editedPersonInfo.getPreWeight());
                    sameValueList.add(originalPersonInfo.getPregnantCount() == editedPersonInfo.getPregnantCount());

                    break;
                case 2:
                    sameValueList.add(originalPersonInfo.getStatus() == editedPersonInfo.getStatus());
                    sameValueList.add(originalPersonInfo.getReadyPregnantDate() == editedPersonInfo.getReadyPregnantDate());
                    sameValueList.add(originalPersonInfo.getMenstrualRegularity() == editedPersonInfo.getMenstrualRegularity());
                    sameValueList.add(originalPersonInfo.getMenstruationPeriod() == editedPersonInfo.getMenstruationPeriod());
                    sameValueList.add(originalPersonInfo.getMenstruationLastTime() == editedPersonInfo.getMenstruationLastTime());
                    sameValueList.add(originalPersonInfo.getRealLastMenstruation() == editedPersonInfo.getRealLastMenstruation());
                    break;
                default:
                    sameValueList.add(originalPersonInfo.getStatus() == editedPersonInfo.getStatus());
                    break;
            }
            // hasChanges becomes true at the first false entry; an all-true list leaves at once.
            boolean hasChanges = false;
            for (boolean ret : sameValueList) {
                if (!ret) {
                    hasChanges = true;
                    break;
                }
            }

            if (hasChanges) {
                confirmDiscardChanges();//做了更改需要确认
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed and consumed, so the unsaved-changes check
        // also runs for key events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "放弃" closes the screen without saving, and "继续修改" only closes the dialog.
     */
    private void confirmDiscardChanges() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("消息").setMessage("要放弃修改吗？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("继续修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Date-set callback bound to one field; it shows the picked date and, for the three known
     * fields, stores it in editedPersonInfo as seconds.
     */
    private class OnDateSetTextListener implements DatePickerDialog.OnDateSetListener {
        private TextView textView;

        public OnDateSetTextListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Formats the date with DateUtils.formatDate first; for the three known ids this text
            // is replaced below.
            textView.setText(DateUtils.formatDate(cal.getTime()));
            if (textView.getId() == R.id.expected_childbirthdate_tv) {
                // monthOfYear is zero-based, so 1 is added for display; month and day are not
                // zero-padded.
                expectedChildbirthdateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                // A fresh Calendar keeps the current time of day, and only year, month and day are
                // set; dividing its milliseconds by 1000 gives the seconds stored on the record.
                calendar.set(year, monthOfYear, dayOfMonth);
                editedPersonInfo.setExpectedChildBirthDate(calendar.getTimeInMillis() / 1000);
            } else if (textView.getId() == R.id.ready_pregnantdate_tv) {
                readyPregnantdateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                editedPersonInfo.setReadyPregnantDate(calendar.getTimeInMillis() / 1000);
            } else if (textView.getId() == R.id.lastmenstruation_time_tv) {
                lastmenstruationTimeTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                editedPersonInfo.setRealLastMenstruation(calendar.getTimeInMillis() / 1000);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds or refreshes the working copy field by field. Life stage 1 copies only general
     * profile fields. Any other stage copies the profile plus the status, pregnancy and
     * menstruation fields that this screen edits and compares.
     */
    public void copyEditableFields(PersonInfo personInfo) {
        // An existing copy is reused, so any field not copied below keeps its earlier value across
        // reloads.
        if (editedPersonInfo == null)
            editedPersonInfo = new PersonInfo();
        editedPersonInfo.setLifeStage(personInfo.getLifeStage());
        if (editedPersonInfo.getLifeStage() == 1) {
            editedPersonInfo.setWeight(personInfo.getWeight());
            editedPersonInfo.setAllergies(personInfo.getAllergies());
            editedPersonInfo.setAvatar(personInfo.getAvatar());
            editedPersonInfo.setBirth(personInfo.getBirth());
            editedPersonInfo.setBirthHeadSize(personInfo.getBirthHeadSize());
            editedPersonInfo.setBirthHeight(personInfo.getBirthHeight());
            editedPersonInfo.setBirthWeight(personInfo.getBirthWeight());
            editedPersonInfo.setComment(personInfo.getComment());
            editedPersonInfo.setCreatedAt(personInfo.getCreatedAt());
            editedPersonInfo.setFeedMethod(personInfo.getFeedMethod());
            editedPersonInfo.setGestationalDays(personInfo.getGestationalDays());
            editedPersonInfo.setHeight(personInfo.getHeight());
            editedPersonInfo.setId(personInfo.getId());
            editedPersonInfo.setLeftDegree(personInfo.getLeftDegree());
            editedPersonInfo.setRightDegree(personInfo.getRightDegree());
            // The life stage is copied again here, with the same value that was set above.
            editedPersonInfo.setLifeStage(personInfo.getLifeStage());
            editedPersonInfo.setName(personInfo.getName());
            editedPersonInfo.setUpdatedAt(personInfo.getUpdatedAt());
            editedPersonInfo.setPersonId(personInfo.getPersonId());
            editedPersonInfo.setPhone(personInfo.getPhone());
            editedPersonInfo.setRole(personInfo.getRole());
            editedPersonInfo.setSex(personInfo.getSex());

        } else {
            editedPersonInfo.setSex(personInfo.getSex());
            editedPersonInfo.setWeight(personInfo.getWeight());
            editedPersonInfo.setPreWeight(personInfo.getPreWeight());
            editedPersonInfo.setRole(personInfo.getRole());
            editedPersonInfo.setPhone(personInfo.getPhone());
            editedPersonInfo.setAllergies(personInfo.getAllergies());
            editedPersonInfo.setAvatar(personInfo.getAvatar());
            editedPersonInfo.setBirth(personInfo.getBirth());
            editedPersonInfo.setComment(personInfo.getComment());
            editedPersonInfo.setCreatedAt(personInfo.getCreatedAt());
            editedPersonInfo.setDoctorCheck(personInfo.getDoctorCheck());
            editedPersonInfo.setDysmenorrhea(personInfo.getDysmenorrhea());
            editedPersonInfo.setExpectedChildBirthDate(personInfo.getExpectedChildBirthDate());
            editedPersonInfo.setHeight(personInfo.getHeight());
            editedPersonInfo.setId(personInfo.getId());
            editedPersonInfo.setLeftDegree(personInfo.getLeftDegree());
            editedPersonInfo.setMenstrualRegularity(personInfo.getMenstrualRegularity());
            editedPersonInfo.setMenstruationLastTime(personInfo.getMenstruationLastTime());
            editedPersonInfo.setMenstruationPeriod(personInfo.getMenstruationPeriod());
            editedPersonInfo.setMenstruationPeriodMax(personInfo.getMenstruationPeriodMax());
            editedPersonInfo.setMenstruationPeriodMin(personInfo.getMenstruationPeriodMin());
            editedPersonInfo.setMenstruationVolume(personInfo.getMenstruationVolume());
            editedPersonInfo.setPregnantCount(personInfo.getPregnantCount());
            editedPersonInfo.setPersonId(personInfo.getPersonId());
            editedPersonInfo.setReadyPregnantDate(personInfo.getReadyPregnantDate());
            editedPersonInfo.setUpdatedAt(personInfo.getUpdatedAt());
            editedPersonInfo.setStatus(personInfo.getStatus());
            editedPersonInfo.setName(personInfo.getName());
            editedPersonInfo.setRealLastMenstruation(personInfo.getRealLastMenstruation());
        }
    }
}
