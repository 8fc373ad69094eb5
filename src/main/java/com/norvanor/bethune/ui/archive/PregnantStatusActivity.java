/*
 * Edits the pregnancy part of a person's profile. It reads a PersonInfo from the intent, copies it
 * into editedInfo, binds that copy to the screen, and lets the user change status, dates and
 * counts through wheel dialogs and date pickers that write straight into editedInfo. The status
 * code (0, 1 or 2, the positions in statusOptions) decides which rows are visible, both when
 * binding and when the user changes it. Saving from the menu validates editedInfo for its status,
 * posts it on RxBus and closes the screen. Going back compares editedInfo with originalInfo and
 * asks before discarding changes.
 */
package com.norvanor.bethune.ui.archive;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.norvanor.bethune.ui.discovery.views.DiscoveryPregnantStatus;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.UIUtils;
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
 * 孕育情况
 */
public class PregnantStatusActivity extends MVPBaseActivity implements View.OnClickListener {

    /**
     * Used as the page key for the analytics page start and end calls in onResume and onPause, so
     * both report the same name.
     */
    private static final String pageName = PregnantStatusActivity.class.getSimpleName();
    @InjectView(R.id.pregnant_spinner)
    TextView pregnantStatusText;
    @InjectView(R.id.pregstatus_view)
    LinearLayout pregstatusView;
    @InjectView(R.id.expected_childbirthdate_tv)
    TextView expectedChildBirthDateTv;
    @InjectView(R.id.pregday_view)
    LinearLayout pregDayView;
    @InjectView(R.id.sdp_pre_weight)
    SimpleDecimalPickerItemView sdpPreWeight;
    @InjectView(R.id.ready_pregnantdate_tv)
    TextView readyPregnantDateTv;
    @InjectView(R.id.preparetime_View)
    LinearLayout preparetimeView;
    @InjectView(R.id.mum_pregnanttime_tv)
    TextView mumPregnanttimeTv;
    @InjectView(R.id.mum_pregnanttime_view)
    LinearLayout mumPregnanttimeView;
    @InjectView(R.id.mum_menstruationperiod_tv)
    TextView mumMenstruationperiodTv;
    @InjectView(R.id.mum_menstruationperiod_view)
    LinearLayout mumMenstruationperiodView;
    @InjectView(R.id.menstruationnormal_view)
    LinearLayout menstruationnormalView;
    @InjectView(R.id.menstruationnormal_tv)
    TextView menstruationnormalTv;
    @InjectView(R.id.mum_menstruationcycle_tv)
    TextView mumMenstruationCycleTv;
    @InjectView(R.id.mum_menstruationcycle_view)
    LinearLayout mumMenstruationCycleView;
    @InjectView(R.id.lastmenstruation_time_view)
    LinearLayout lastmenstruationTimeView;
    @InjectView(R.id.lastmenstruation_time_tv)
    TextView lastmenstruationTimeTv;
    @InjectView(R.id.sdp_pre_weight_view)
    LinearLayout sdpPreWeightView;
    /**
     * Period-length options from 1 to 15; the wheel opens at index 4, the entry "5", and the
     * chosen string is parsed back with Integer.valueOf.
     */
    public static final String[] menstruationLastTimeOptions = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * Pregnancy-count options from 1 to 10; every entry is numeric, so Integer.valueOf on a chosen
     * item always parses.
     */
    private static final String[] pregnantCountOptions = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * The position in this array is the status code the confirm button stores: index 0 is status
     * 0, index 1 is status 1 and index 2 is status 2. bindInfo and showStatusViews branch on the
     * same codes.
     */
    public static final String[] statusOptions = {"其他", "怀孕中", "备孕中"};
    /**
     * Cycle-length options from 15 to 50, 36 entries; the wheel opens at index 13, which is the
     * entry "28".
     */
    public static final String[] menstruationPeriodOptions = {"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50"};
    /**
     * Index 0 ("是") means regular and index 1 means not; the confirm handler for regularity relies
     * on this order.
     */
    private static final String[] yesNoOptions = {"是", "否"};
    @InjectView(R.id.pregnanthead_view)
    LinearLayout pregnantheadView;
    /**
     * Working copy that every picker writes into and that submit validates and publishes. It is
     * created empty in onCreate before copyPersonInfo fills it.
     */
    public PersonInfo editedInfo;
    /**
     * Profile taken from the "PersonInfo" intent extra. It may be null; then nothing is copied,
     * and back always asks before leaving.
     */
    public PersonInfo originalInfo;
    public long lastTimestamp = 0;
    private int state = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_status);
        // Binds the annotated fields; every view access below depends on this running right after
        // setContentView.
        ButterKnife.inject(this);
        originalInfo = (PersonInfo) getIntent().getSerializableExtra("PersonInfo");
        if (null != originalInfo) {
            // Sets row visibility from the incoming status. bindInfo later repeats this from
            // editedInfo, which can hold a different status because copyPersonInfo skips the
            // status for life stage 2.
            showStatusViews(originalInfo.getStatus());
        }
        setTitle("孕育情况");
        pregnantheadView.setVisibility(View.VISIBLE);
        // Must exist before copyPersonInfo, which writes into it field by field and would
        // otherwise throw NullPointerException.
        editedInfo = new PersonInfo();
        // Each tappable text routes to onClick, which dispatches on the view id.
        pregnantStatusText.setOnClickListener(this);
        mumPregnanttimeTv.setOnClickListener(this);
        mumMenstruationperiodTv.setOnClickListener(this);
        menstruationnormalTv.setOnClickListener(this);
        mumMenstruationCycleTv.setOnClickListener(this);
        readyPregnantDateTv.setOnClickListener(this);
        expectedChildBirthDateTv.setOnClickListener(this);
        lastmenstruationTimeTv.setOnClickListener(this);
        userManager = UserManager.getInstance();
        // Counts one analytics event each time the screen is created.
        MobclickAgent.onEvent(this, MobileEvent.PREGNNATDATA_COUNT.name());
        // Copy first, then bind: the screen shows and edits editedInfo, so originalInfo stays
        // untouched for the comparison in onBackPressed.
        copyPersonInfo(originalInfo);
        bindInfo(editedInfo);
    }


    /**
     * 绑定数据
     *
     * @param info
     */
    public void bindInfo(PersonInfo info) {
        // Fills every row from info whether or not it is visible, so a later status switch reveals
        // values already in place. A null info leaves the screen as the layout defines it.
        if (null != info) {
            // Any status other than 1 or 2 is shown as "其他" and passed on as 3, which falls into
            // the default branch of showStatusViews and hides every detail row.
            if (info.getStatus() == 1) {
                pregnantStatusText.setText("怀孕中");
                showStatusViews(1);
            } else if (info.getStatus() == 2) {
                pregnantStatusText.setText("备孕中");
                showStatusViews(2);
            } else {
                pregnantStatusText.setText("其他");
                showStatusViews(3);
            }
            // A count of zero or less is displayed as 1; submit applies the same default of 1
            // before publishing.
            if (info.getPregnantCount() > 0) {
                mumPregnanttimeTv.setText(info.getPregnantCount() + " 次怀孕");
            } else {
                mumPregnanttimeTv.setText("1 次怀孕");
            }
            //设置经期
            if (info.getMenstruationLastTime() > 0) {
                mumMenstruationperiodTv.setText(info.getMenstruationLastTime() + " 天");
                mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
            } else {
                mumMenstruationperiodTv.setHint("请选择 天");
                mumMenstruationperiodTv.setHintTextColor(getResources().getColor(R.color.light_text));

            }
            // Regularity changes visibility only for status 2; a "否" value hides the period and
            // cycle rows that showStatusViews(2) has just made visible.
            if (info.getStatus() == 2) {
                boolean normal = info.getMenstrualRegularity();
                menstruationnormalTv.setText(normal ? "是" : "否");
                mumMenstruationperiodView.setVisibility(normal ? View.VISIBLE : View.GONE);
                mumMenstruationCycleView.setVisibility(normal ? View.VISIBLE : View.GONE);
            }
            // Dates are stored as seconds since the epoch, so they are scaled by 1000 to
            // milliseconds and then formatted with the pattern y-MM-dd.
            if (info.getReadyPregnantDate() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(info.getReadyPregnantDate() * 1000);
                SimpleDateFormat dateFormat = new SimpleDateFormat("y-MM-dd");
                String strDate = dateFormat.format(new Date(calendar.getTimeInMillis() + 0));
                readyPregnantDateTv.setText(strDate);
            } else {
                readyPregnantDateTv.setHint("请选择备孕时间");
                readyPregnantDateTv.setHintTextColor(getResources().getColor(R.color.light_text));
            }
            if (info.getExpectedChildBirthDate() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(info.getExpectedChildBirthDate() * 1000);
                SimpleDateFormat dateFormat = new SimpleDateFormat("y-MM-dd");
                String strDate = dateFormat.format(new Date(calendar.getTimeInMillis() + 0));
                expectedChildBirthDateTv.setText(strDate);
            } else {
                expectedChildBirthDateTv.setHint("请选择宝宝预产期");
                expectedChildBirthDateTv.setHintTextColor(getResources().getColor(R.color.light_text));
            }
            if (info.getPregnantCount() > 0) {
                mumPregnanttimeTv.setText(info.getPregnantCount() + " 次怀孕");
            } else {
                mumPregnanttimeTv.setText("1 次怀孕");
            }
            // Pre-weight is stored multiplied by 1000 and shown divided back; for example, 55500
            // is shown as "55.5" and 0 as "0.0".
            sdpPreWeight.setDecimal(info.getPreWeight() / 1000f + "");
            if (info.getMenstruationPeriod() > 0) {
                mumMenstruationCycleTv.setText(info.getMenstruationPeriod() + " 天");
                mumMenstruationCycleTv.setTextColor(getResources().getColor(R.color.dark_text));
            } else {
                mumMenstruationCycleTv.setHint("请选择 天");
                mumMenstruationCycleTv.setHintTextColor(getResources().getColor(R.color.light_text));
            }
            // Same seconds-to-date conversion as above, here for the last menstruation start date.
            if (info.getRealLastMenstruation() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(info.getRealLastMenstruation() * 1000);
                SimpleDateFormat dateFormat = new SimpleDateFormat("y-MM-dd");
                String strDate = dateFormat.format(new Date(calendar.getTimeInMillis() + 0));
                lastmenstruationTimeTv.setText(strDate);
            } else {
                lastmenstruationTimeTv.setHint("请选择末次月经开始时间");
                lastmenstruationTimeTv.setHintTextColor(getResources().getColor(R.color.light_text));
            }
        }
    }

    /**
     * 改变视图的展示状态
     *
     * @param status
     */
    private void showStatusViews(int status) {
        // Status 1 shows pregDayView, mumPregnanttimeView and sdpPreWeightView; status 2 shows the
        // other five rows; any other value hides all eight. Every branch sets all eight rows, so
        // the result never depends on the previous visibility.
        switch (status) {
            default:
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                pregDayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                mumMenstruationCycleView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;
            case 1:
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                mumMenstruationCycleView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                pregDayView.setVisibility(View.VISIBLE);
                mumPregnanttimeView.setVisibility(View.VISIBLE);
                sdpPreWeightView.setVisibility(View.VISIBLE);

                break;
            case 2:
                menstruationnormalView.setVisibility(View.VISIBLE);
                mumMenstruationperiodView.setVisibility(View.VISIBLE);
                mumMenstruationCycleView.setVisibility(View.VISIBLE);
                preparetimeView.setVisibility(View.VISIBLE);
                lastmenstruationTimeView.setVisibility(View.VISIBLE);
                pregDayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies the same row mapping as showStatusViews; the handlers of the status wheel call this
     * method.
     */
    private void refreshStatusViews(int status) {
        switch (status) {
            default:
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                pregDayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                mumMenstruationCycleView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                break;
            case 1:
                menstruationnormalView.setVisibility(View.GONE);
                mumMenstruationperiodView.setVisibility(View.GONE);
                mumMenstruationCycleView.setVisibility(View.GONE);
                preparetimeView.setVisibility(View.GONE);
                lastmenstruationTimeView.setVisibility(View.GONE);
                pregDayView.setVisibility(View.VISIBLE);
                mumPregnanttimeView.setVisibility(View.VISIBLE);
                sdpPreWeightView.setVisibility(View.VISIBLE);

                break;
            case 2:
                menstruationnormalView.setVisibility(View.VISIBLE);
                mumMenstruationperiodView.setVisibility(View.VISIBLE);
                mumMenstruationCycleView.setVisibility(View.VISIBLE);
                preparetimeView.setVisibility(View.VISIBLE);
                lastmenstruationTimeView.setVisibility(View.VISIBLE);
                pregDayView.setVisibility(View.GONE);
                mumPregnanttimeView.setVisibility(View.GONE);
                sdpPreWeightView.setVisibility(View.GONE);
                break;
        }
    }


    private void submit() {
        // Which checks run depends on the status being saved; any status other than 1 or 2 skips
        // every check and goes straight to publishing.
        switch (editedInfo.getStatus()) {
            case 1:
                // The picker's decimal is parsed and scaled by 1000 before rounding, so "38.5"
                // becomes 38500, which is below 40000 and stops the save with a toast. The value
                // is stored before the range check, so a rejected weight stays in editedInfo and
                // counts as a change when going back.
                editedInfo.setPreWeight(Math.round(Float.valueOf(sdpPreWeight.getSdpDecimal()) * 1000));
                if (Math.round(Float.valueOf(sdpPreWeight.getSdpDecimal()) * 1000) < 40 * 1000) {
                    UIUtils.showToast(this, "孕前体重必须在40~120之间");
                    return;
                } else if (editedInfo.getExpectedChildBirthDate() <= 0) {
                    UIUtils.showToast(this, "请填写宝宝预产期");
                    return;
                } else if (editedInfo.getPreWeight() < 10000) {
                    UIUtils.showToast(this, "请填写孕前体重");
                    return;
                }
                // A missing count is saved as 1, matching how bindInfo displays it.
                if (editedInfo.getPregnantCount() <= 0) {
                    editedInfo.setPregnantCount(1);
                }
                break;
            case 2:
                // Stored dates are in seconds, so the current time is divided by 1000 before the
                // comparison. The preparation date must be set and must not lie in the future.
                if (editedInfo.getReadyPregnantDate() > System.currentTimeMillis() / 1000 || editedInfo.getReadyPregnantDate() <= 0) {
                    UIUtils.showToast(this, "请填写备孕时间");
                    return;
                } else if (editedInfo.getRealLastMenstruation() <= 0) {
                    UIUtils.showToast(this, "请填写上次月经开始时间");
                    return;
                } else if (editedInfo.getMenstrualRegularity() && editedInfo.getMenstruationPeriod() <= 0) {
                    UIUtils.showToast(this, "请填写月经周期");
                    return;
                } else if (editedInfo.getMenstrualRegularity() && editedInfo.getMenstruationLastTime() <= 0) {
                    UIUtils.showToast(this, "请填写经期");
                    return;
                }
                break;
        }
        // Posts a DiscoveryPregnantStatus with status 1 on RxBus before the detailed data is
        // published.
        if (editedInfo != null) {
            DiscoveryPregnantStatus pregnantStatus = new DiscoveryPregnantStatus();
            pregnantStatus.setStatus(1);
            RxBus.getInstance().post(pregnantStatus);
        }
        MobclickAgent.onEvent(this, MobileEvent.RECORD_PREGNANT_STATUS_UPLOAD_BEGIN.name());
        // Posts the edited fields on RxBus. submit does not call uploadPersonInfo, and nothing
        // else in this class calls it either.
        publishPregnantStatus();
        // Closes the screen right after publishing, without waiting for any result. Each failed
        // check above returns before this point and keeps the screen open.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case opens a picker whose choice is written both to the row's text and to
        // editedInfo. The three date rows go through OnDateSetTextListener instead.
        switch (view.getId()) {
            case R.id.pregnant_spinner:
                // Every wheel dialog inflates a fresh wheel_view layout, so the only state carried
                // between openings is what editedInfo already holds.
                final View contentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                wheelView.setItems(Arrays.asList(statusOptions));
                // The wheel opens at the first entry, not at the current status.
                wheelView.setSeletion(0);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // onSelected stores the reported index minus one, while the confirm button
                        // stores getSeletedIndex() unchanged. Whatever onSelected writes stays in
                        // editedInfo even if the dialog is closed without confirming.
                        pregnantStatusText.setText(item);
                        refreshStatusViews(selectedIndex - 1);
                        editedInfo.setStatus(selectedIndex - 1);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("孕育状态")
                        .setView(contentView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirm sets the text, status and visible rows from the wheel's
                                // current index; index 0 stores status 0 and hides all detail
                                // rows.
                                pregnantStatusText.setText(statusOptions[wheelView.getSeletedIndex()]);
                                editedInfo.setStatus(wheelView.getSeletedIndex());
                                refreshStatusViews(wheelView.getSeletedIndex());
                            }
                        })
                        .show();
                break;
            case R.id.expected_childbirthdate_tv:
                // When the incoming profile has doctorCheck equal to 1, the date is not editable
                // here and a non-cancelable notice appears instead of the picker. With no incoming
                // profile the picker always opens.
                if (null != originalInfo && originalInfo.getDoctorCheck() == 1) {
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("预产期已核算")
                            .setMessage("您预产期医生已经核算，如需修改请联系医生。")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                } else {
                    showExpectedBirthDatePicker();
                }
                break;
            case R.id.mum_pregnanttime_tv:
                // Same wheel pattern as the status dialog, opening at the entry "1".
                final View pregnantCountContentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView pregnantCountWheelView = (WheelView) pregnantCountContentView.findViewById(R.id.wheel_view_wv);
                pregnantCountWheelView.setOffset(1);
                pregnantCountWheelView.setItems(Arrays.asList(pregnantCountOptions));
                pregnantCountWheelView.setSeletion(0);
                pregnantCountWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumPregnanttimeTv.setText(item + " 次怀孕");
                        // The items come from pregnantCountOptions, which holds only digits, so
                        // this parse succeeds.
                        editedInfo.setPregnantCount(Integer.valueOf(item));
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("孕育次数")
                        .setView(pregnantCountContentView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mumPregnanttimeTv.setText(pregnantCountOptions[pregnantCountWheelView.getSeletedIndex()] + " 次怀孕");
                                editedInfo.setPregnantCount(Integer.valueOf(pregnantCountOptions[pregnantCountWheelView.getSeletedIndex()]));
                            }
                        })
                        .show();
                break;
            case R.id.ready_pregnantdate_tv:
                showReadyDatePicker();
                break;
            case R.id.lastmenstruation_time_tv:
                showLastMenstruationPicker();
                break;
            case R.id.menstruationnormal_tv:
                final View menstruationnormalContentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView menstruationnormalWv = (WheelView) menstruationnormalContentView.findViewById(R.id.wheel_view_wv);
                menstruationnormalWv.setOffset(1);
                menstruationnormalWv.setItems(Arrays.asList(yesNoOptions));
                menstruationnormalWv.setSeletion(0);
                menstruationnormalWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        menstruationnormalTv.setText(item);
                        // "是" marks the cycle regular and reveals the period and cycle rows. Any
                        // other item clears the flag and hides them, which also turns off the
                        // matching checks in submit.
                        if (item.equals("是")) {
                            editedInfo.setMenstrualRegularity(true);
                            mumMenstruationperiodView.setVisibility(View.VISIBLE);
                            mumMenstruationCycleView.setVisibility(View.VISIBLE);
                        } else {
                            editedInfo.setMenstrualRegularity(false);
                            mumMenstruationperiodView.setVisibility(View.GONE);
                            mumMenstruationCycleView.setVisibility(View.GONE);
                        }
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("月经是否规律")
                        .setView(menstruationnormalContentView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                menstruationnormalTv.setText(yesNoOptions[menstruationnormalWv.getSeletedIndex()]);
                                // Index 0 is "是" in yesNoOptions, so the confirm handler reaches
                                // the same result by position instead of by text.
                                if (menstruationnormalWv.getSeletedIndex() == 0) {
                                    editedInfo.setMenstrualRegularity(true);
                                    mumMenstruationperiodView.setVisibility(View.VISIBLE);
                                    mumMenstruationCycleView.setVisibility(View.VISIBLE);
                                } else {
                                    editedInfo.setMenstrualRegularity(false);
                                    mumMenstruationperiodView.setVisibility(View.GONE);
                                    mumMenstruationCycleView.setVisibility(View.GONE);
                                }
                            }
                        })
                        .show();// 显示
                break;
            case R.id.mum_menstruationperiod_tv:
                final View menstruationLastContentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView menstruationLastTimeWv = (WheelView) menstruationLastContentView.findViewById(R.id.wheel_view_wv);
                menstruationLastTimeWv.setOffset(1);
                menstruationLastTimeWv.setItems(Arrays.asList(menstruationLastTimeOptions));
                menstruationLastTimeWv.setSeletion(4);
                menstruationLastTimeWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumMenstruationperiodTv.setText(item + " 天");
                        editedInfo.setMenstruationLastTime(Integer.valueOf(item));
                        // Switches from the light hint colour that bindInfo uses for an empty
                        // value to the normal text colour.
                        mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("经期")
                        .setView(menstruationLastContentView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirm writes the entry under the wheel's index, so the row and
                                // editedInfo agree even if onSelected never fired.
                                mumMenstruationperiodTv.setText(menstruationLastTimeOptions[menstruationLastTimeWv.getSeletedIndex()] + " 天");
                                editedInfo.setMenstruationLastTime(Integer.valueOf(menstruationLastTimeOptions[menstruationLastTimeWv.getSeletedIndex()]));
                                mumMenstruationperiodTv.setTextColor(getResources().getColor(R.color.dark_text));
                            }
                        })
                        .show();// 显示
                break;
            case R.id.mum_menstruationcycle_tv:
                final View menstruationperiodContentView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                final WheelView menstruationPeriodWv = (WheelView) menstruationperiodContentView.findViewById(R.id.wheel_view_wv);
                menstruationPeriodWv.setOffset(1);
                menstruationPeriodWv.setItems(Arrays.asList(menstruationPeriodOptions));
                // The options start at 15, so index 13 opens the wheel on "28".
                menstruationPeriodWv.setSeletion(13);
                menstruationPeriodWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mumMenstruationCycleTv.setText(item + " 天");
                        editedInfo.setMenstruationPeriod(Integer.valueOf(item));
                        mumMenstruationCycleTv.setTextColor(getResources().getColor(R.color.dark_text));
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("月经周期")
                        .setView(menstruationperiodContentView)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // As with the period dialog, confirm rewrites both the text and
                                // editedInfo from the wheel's current index.
                                mumMenstruationCycleTv.setText(menstruationPeriodOptions[menstruationPeriodWv.getSeletedIndex()] + " 天");
                                editedInfo.setMenstruationPeriod(Integer.valueOf(menstruationPeriodOptions[menstruationPeriodWv.getSeletedIndex()]));
                                mumMenstruationCycleTv.setTextColor(getResources().getColor(R.color.dark_text));
                            }
                        })
                        .show();// 显示
                break;
        }
    }

    /**
     * 提交上传用户信息
     */
    public void uploadPersonInfo(PersonInfo info) {
        // A personId of zero or less sends nothing; it only shows a toast and leaves the screen
        // open.
        if (info.getPersonId() <= 0) {
            UIUtils.showToast(this, "网络较慢，请稍后提交");
        } else {
            // The life stage is set to 0 on the object passed in, before it is sent.
            info.setLifeStage(0);
            // Scales before rounding, like submit. "55.5" is sent here as 55500.
            info.setPreWeight(Math.round(Float.valueOf(sdpPreWeight.getSdpDecimal()) * 1000));
            // fastjson turns the object into JSON text, and Gson parses that text into the
            // JsonObject that the API call takes.
            JsonObject jobj = (JsonObject) new JsonParser().parse(JSON.toJSON(info).toString());
            // The request runs on the AsyncTask thread pool and results arrive on the main thread,
            // so the callbacks can touch the activity directly.
            RestClientFactory.getApiService().updatePersonInfo(jobj)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber() {

                        @Override
                        public void onSuccess(Object o) {
                            PersonInfo personInfo = (PersonInfo) o;
                            // 用户信息录入成功
                            onPersonInfoSaved(personInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            super.onFinally(e);
                        }

                        // Runs the base success handling, marks the archive info as initialized
                        // and then closes the screen; the close happens only on success.
                        public void onPersonInfoSaved(PersonInfo personInfo) {
                            super.onSuccess(personInfo);
                            ArchiveUserGlobalInfo.setInitialized(true);
                            finish();
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same pageName.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.pageName);
    }

    @Override
    public MVPPresenter createPresenter() {
        // Returns a new MVPBasePresenter each time this is called.
        return new MVPBasePresenter();
    }

    public void showData(Object o) {
    }

    @Override
    public void showLoading(boolean b) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideSoftKeyboard();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single "保存" action that runs submit. The screen stays open only while validation
        // fails, because submit finishes the activity otherwise.
        MenuItem item = menu.add("保存");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                submit();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void showExpectedBirthDatePicker() {
        Calendar c = Calendar.getInstance();
        Long milisecond = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000 and fits in an int, so adding it to the current time gives
        // the same moment tomorrow.
        c.setTimeInMillis(milisecond + 24 * 60 * 60 * 1000);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The year is raised by one for the initial date only; month and day stay tomorrow's.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(expectedChildBirthDateTv), mYear + 1, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(milisecond);
        // 259L forces long arithmetic: 259 × 86,400,000 ms is 22,377,600,000, which is larger than
        // Integer.MAX_VALUE, so an int product would overflow.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 259L * 24 * 60 * 60 * 1000);
        datePickerDialog.show();
    }

    private void showReadyDatePicker() {
        // Opens at today and allows dates from DateUtils.getTimeOffsetByDays(-279) up to now, so
        // no future preparation date can be picked, in line with the check in submit.
        Long milisecond = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milisecond);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(readyPregnantDateTv), mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(milisecond);
        datePickerDialog.getDatePicker().setMinDate((DateUtils.getTimeOffsetByDays(-279)));
        datePickerDialog.show();
    }


    /**
     * Uses the same range as the preparation-date picker: today at the latest, with the same
     * -279-day lower bound.
     */
    private void showLastMenstruationPicker() {
        Long milisecond = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milisecond);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetTextListener(lastmenstruationTimeTv), mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(milisecond);
        datePickerDialog.getDatePicker().setMinDate((DateUtils.getTimeOffsetByDays(-279)));
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Without both objects there is nothing to compare, so leaving always asks first.
        if (null == editedInfo || null == originalInfo) {
            showDiscardDialog();
        } else {
            List<Boolean> equals = new ArrayList<>();
            // Only the fields that matter for the edited status are compared. Status 0, or any
            // value other than 1 or 2, leaves the list empty, so back leaves at once without
            // asking.
            switch (editedInfo.getStatus()) {
                case 0:
                    //暂不处理
                    break;
                case 1:
                    // The status itself is compared as well, so switching from status 2 to 1
                    // counts as a change even when every other field matches.
                    equals.add(originalInfo.getStatus() == editedInfo.getStatus());
                    equals.add(originalInfo.getExpectedChildBirthDate() == editedInfo.getExpectedChildBirthDate());
                    equals.add(originalInfo.getPreWeight() == editedInfo.getPreWeight());
                    equals.add(originalInfo.getPregnantCount() == editedInfo.getPregnantCount());
                    break;
                case 2:
                    equals.add(originalInfo.getStatus() == editedInfo.getStatus());
                    equals.add(originalInfo.getReadyPregnantDate() == editedInfo.getReadyPregnantDate());
                    equals.add(originalInfo.getMenstrualRegularity() == editedInfo.getMenstrualRegularity());
                    equals.add(originalInfo.getMenstruationPeriod() == editedInfo.getMenstruationPeriod());
                    equals.add(originalInfo.getMenstruationLastTime() == editedInfo.getMenstruationLastTime());
                    equals.add(originalInfo.getRealLastMenstruation() == editedInfo.getRealLastMenstruation());
                    break;
            }
            // A single false entry marks the data as changed; an empty list counts as unchanged.
            boolean dataChanged = false;
            for (Boolean eachEqual : equals) {
                if (!eachEqual) {
                    dataChanged = true;
                    break;
                }
            }
            if (dataChanged) {
                showDiscardDialog();
            } else {
                // With no changes, the default back handling closes the screen without a dialog.
                super.onBackPressed();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through onBackPressed, so the change check also
        // applies to hardware back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The negative button discards by finishing the activity, so editedInfo is neither saved nor
     * published; the positive button keeps the screen open.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("消息")
                .setMessage("要放弃修改吗？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PregnantStatusActivity.this.finish();// 关闭activity
                    }
                })
                .setPositiveButton("继续修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The positive button only dismisses the dialog, so the user stays on
                        // the screen to keep editing.
                    }
                })
                .create()
                .show();
    }

    /**
     * Date callback shared by the three date pickers; the id of targetView decides which row and
     * which editedInfo field it updates.
     */
    private class OnDateSetTextListener implements DatePickerDialog.OnDateSetListener {

        private TextView targetView;

        public OnDateSetTextListener(TextView view) {
            targetView = view;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // Builds a Calendar from the chosen date to set a first text on the row; for the three
            // known ids that text is then replaced below.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            targetView.setText(DateUtils.formatDate(calendar.getTime()));
            if (targetView.getId() == R.id.expected_childbirthdate_tv) {
                Calendar c = Calendar.getInstance();
                // Month is zero-based, so it is shifted by one and shown without zero padding:
                // month 2 and day 7 appear as year + "-3-7".
                expectedChildBirthDateTv.setText(year + "-" + (month + 1) + "-" + day);
                // Only year, month and day are set, so c keeps the current time of day. The stored
                // value is that instant in seconds, not midnight.
                c.set(year, month, day);
                editedInfo.setExpectedChildBirthDate(c.getTimeInMillis() / 1000);
            } else if (targetView.getId() == R.id.ready_pregnantdate_tv) {
                Calendar c = Calendar.getInstance();
                readyPregnantDateTv.setText(year + "-" + (month + 1) + "-" + day);
                c.set(year, month, day);
                editedInfo.setReadyPregnantDate(c.getTimeInMillis() / 1000);
            } else if (targetView.getId() == R.id.lastmenstruation_time_tv) {
                Calendar c = Calendar.getInstance();
                lastmenstruationTimeTv.setText(year + "-" + (month + 1) + "-" + day);
                c.set(year, month, day);
                editedInfo.setRealLastMenstruation(c.getTimeInMillis() / 1000);
            }
        }
    }

    public void publishPregnantStatus() {
        PregnantRxBusData rxBusData = new PregnantRxBusData();
        // Sends exactly one PregnantRxBusData per call. Status 1 carries the expected date,
        // pre-weight and count; status 2 carries the six preparation and cycle fields; any other
        // status carries only the status code.
        switch (editedInfo.getStatus()) {
            case 1:
                rxBusData.setStatus(editedInfo.getStatus());
                rxBusData.setExpectedChildBirthDate(editedInfo.getExpectedChildBirthDate());
                rxBusData.setPreWeight(editedInfo.getPreWeight());
                rxBusData.setPregnantCount(editedInfo.getPregnantCount());
                RxBus.getInstance().post(rxBusData);
                break;
            case 2:
                rxBusData.setStatus(editedInfo.getStatus());
                rxBusData.setReadyPregnantDate(editedInfo.getReadyPregnantDate());
                rxBusData.setMenstrualRegularity(editedInfo.getMenstrualRegularity());
                rxBusData.setMenstruationPeriod(editedInfo.getMenstruationPeriod());
                rxBusData.setMenstruationLastTime(editedInfo.getMenstruationLastTime());
                rxBusData.setRealLastMenstruation(editedInfo.getRealLastMenstruation());
                RxBus.getInstance().post(rxBusData);
                break;
            default:
                rxBusData.setStatus(editedInfo.getStatus());
                RxBus.getInstance().post(rxBusData);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void copyPersonInfo(PersonInfo personInfo) {
        // A null profile copies nothing and leaves editedInfo as newly created.
        if (null != personInfo) {
            editedInfo.setLifeStage(personInfo.getLifeStage());
            // Life stage 2 copies the general profile and birth fields but no status, date,
            // pre-weight or menstruation field, so those keep a new PersonInfo's values when
            // bindInfo runs.
            if (editedInfo.getLifeStage() == 2) {
                editedInfo.setWeight(personInfo.getWeight());
                editedInfo.setAllergies(personInfo.getAllergies());
                editedInfo.setAvatar(personInfo.getAvatar());
                editedInfo.setBirth(personInfo.getBirth());
                editedInfo.setBirthHeadSize(personInfo.getBirthHeadSize());
                editedInfo.setBirthHeight(personInfo.getBirthHeight());
                editedInfo.setBirthWeight(personInfo.getBirthWeight());
                editedInfo.setComment(personInfo.getComment());
                editedInfo.setCreatedAt(personInfo.getCreatedAt());
                editedInfo.setFeedMethod(personInfo.getFeedMethod());
                editedInfo.setGestationalDays(personInfo.getGestationalDays());
                editedInfo.setHeight(personInfo.getHeight());
                editedInfo.setId(personInfo.getId());
                editedInfo.setLeftDegree(personInfo.getLeftDegree());
                editedInfo.setRightDegree(personInfo.getRightDegree());
                editedInfo.setLifeStage(personInfo.getLifeStage());
                editedInfo.setName(personInfo.getName());
                editedInfo.setUpdatedAt(personInfo.getUpdatedAt());
                editedInfo.setPersonId(personInfo.getPersonId());
                editedInfo.setPhone(personInfo.getPhone());
                editedInfo.setRole(personInfo.getRole());
                editedInfo.setSex(personInfo.getSex());
            } else {
                // Any other life stage copies the pregnancy fields, including status, doctorCheck
                // and the menstruation values, which the screen binds and onBackPressed compares.
                editedInfo.setSex(personInfo.getSex());
                editedInfo.setWeight(personInfo.getWeight());
                editedInfo.setPreWeight(personInfo.getPreWeight());
                editedInfo.setRole(personInfo.getRole());
                editedInfo.setPhone(personInfo.getPhone());
                editedInfo.setAllergies(personInfo.getAllergies());
                editedInfo.setAvatar(personInfo.getAvatar());
                editedInfo.setBirth(personInfo.getBirth());
                editedInfo.setComment(personInfo.getComment());
                editedInfo.setCreatedAt(personInfo.getCreatedAt());
                editedInfo.setDoctorCheck(personInfo.getDoctorCheck());
                editedInfo.setDysmenorrhea(personInfo.getDysmenorrhea());
                editedInfo.setExpectedChildBirthDate(personInfo.getExpectedChildBirthDate());
                editedInfo.setHeight(personInfo.getHeight());
                editedInfo.setId(personInfo.getId());
                editedInfo.setLeftDegree(personInfo.getLeftDegree());
                editedInfo.setMenstrualRegularity(personInfo.getMenstrualRegularity());
                editedInfo.setMenstruationLastTime(personInfo.getMenstruationLastTime());
                editedInfo.setMenstruationPeriod(personInfo.getMenstruationPeriod());
                editedInfo.setMenstruationPeriodMax(personInfo.getMenstruationPeriodMax());
                editedInfo.setMenstruationPeriodMin(personInfo.getMenstruationPeriodMin());
                editedInfo.setMenstruationVolume(personInfo.getMenstruationVolume());
                editedInfo.setPregnantCount(personInfo.getPregnantCount());
                editedInfo.setPersonId(personInfo.getPersonId());
                editedInfo.setReadyPregnantDate(personInfo.getReadyPregnantDate());
                editedInfo.setUpdatedAt(personInfo.getUpdatedAt());
                editedInfo.setStatus(personInfo.getStatus());
                editedInfo.setName(personInfo.getName());

                editedInfo.setRealLastMenstruation(personInfo.getRealLastMenstruation());
            }
        }
    }

}
