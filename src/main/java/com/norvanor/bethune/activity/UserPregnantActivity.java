/*
 * Lets the user view and edit a pregnancy status and the fields that belong to it: due date and
 * last period for PREGNANT, cycle length, regularity and planned date for PREPARE, and birth, sex,
 * maturity, weight and feeding for HAS_BABY. onCreate starts a GET on the summary URL and builds
 * every spinner from its enum's values. bindPregnant fills the form from a MedicalPregnant, and
 * showStatusPanel selects the status and shows its panel. Date rows open pickers seeded from the
 * loaded record or today, and save posts the current status's fields to the same URL.
 */
package com.norvanor.bethune.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.SexEnum;
import com.norvanor.bethune.common.constant.YesOrNoEnum;
import com.norvanor.bethune.common.constant.pregnant.FeedMethodEnum;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.net.HttpRemoteApi;
import com.norvanor.bethune.net.RequestMethod;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class UserPregnantActivity extends BaseHeadActivity implements View.OnClickListener {

    @InjectView(R.id.status)
    private Spinner statusSpinner;

    @InjectView(R.id.pregnantPanel)
    private View pregnantPanel;

    @InjectView(R.id.dueDate)
    private TextView dueDateText;

    @InjectView(R.id.lastMenstruationDate)
    private TextView lastMenstruationText;

    @InjectView(R.id.gestationWeek)
    TextView gestationWeekText;

    @InjectView(R.id.toPregnantPanel)
    private View toPregnantPanel;

    @InjectView(R.id.periodDays)
    private EditText periodDaysEdit;

    @InjectView(R.id.regularity)
    private Spinner regularitySpinner;

    @InjectView(R.id.readyDate)
    private TextView readyDateText;

    @InjectView(R.id.hasBabyPanel)
    private View hasBabyPanel;

    @InjectView(R.id.babyBirth)
    private TextView babyBirthText;

    @InjectView(R.id.babyAge)
    TextView babyAgeText;

    @InjectView(R.id.babySex)
    private Spinner babySexSpinner;

    @InjectView(R.id.mature)
    private Spinner matureSpinner;

    @InjectView(R.id.birthWeight)
    private EditText birthWeightEdit;

    @InjectView(R.id.feedMethod)
    private Spinner feedMethodSpinner;

    @InjectView(R.id.save)
    private Button submitButton;

    @Inject
    UserManager userInfoStore;

    private ArrayAdapter<PregnantStatusEnum> statusAdapter;
    /**
     * Status sent by submitPregnant, which calls ordinal() on it, so it must be set before save is
     * pressed.
     */
    PregnantStatusEnum status;
    /**
     * Record whose dates seed the pickers; while it is null every picker opens on today.
     */
    MedicalPregnant pregnant;

    /**
     * Null is ignored. All three panels are filled whatever the status, so switching status later
     * shows the stored values of the other panels.
     */
    void bindPregnant(MedicalPregnant pregnant) {
        if (pregnant != null) {
            // This local shadows the field; the field status is not assigned here.
            PregnantStatusEnum status = PregnantStatusEnum.fromCode(pregnant.getStatus());
            showStatusPanel(status);

            String dueDate = DateUtils.format(dateOf(pregnant.getExpectedChildBirthDate()));
            dueDateText.setText(dueDate);
            Date lastMenstruationDate = dateOf(pregnant.getLastMenstruationDate());
            lastMenstruationText.setText(DateUtils.format(lastMenstruationDate));

            // Gestation is counted from the last period date, which dateOf may have turned into
            // null.
            gestationWeekText.setText(PregnantUtils.weeksAndDaysSinceDate(lastMenstruationDate));

            int menstruationPeriod = pregnant.getMenstruationPeriod();
            // The period length is shown as plain text; an unset period shows "0".
            periodDaysEdit.setText(menstruationPeriod + "");
            // Index 1 means true here. This relies on the position of the YesOrNoEnum constants, and so
            // does mature below.
            regularitySpinner.setSelection(pregnant.isMenstrualRegularity() ? 1 : 0);
            Date readyPregnantDate = dateOf(pregnant.getReadyPregnantDate());
            readyDateText.setText(DateUtils.format(readyPregnantDate));

            Date babyBirth = dateOf(pregnant.getBabyBirth());
            babyBirthText.setText(DateUtils.format(babyBirth));
            babyAgeText.setText(PregnantUtils.yearsMonthsDaysSinceDate(babyBirth));
            // The stored baby sex and feed method are used directly as spinner indices. They must
            // lie within the SexEnum and FeedMethodEnum constant ranges.
            babySexSpinner.setSelection(pregnant.getBabySex());
            matureSpinner.setSelection(pregnant.isMature() ? 1 : 0);

            int birthWeight = pregnant.getBirthWeight();
            // The weight is shown as an integer's text and is later sent back as the raw field
            // text.
            birthWeightEdit.setText(birthWeight + "");
            feedMethodSpinner.setSelection(pregnant.getFeedMethod());
        }
    }

    /**
     * The Long dates of MedicalPregnant read 0 when unset: no date then, so the field stays blank.
     */
    private static Date dateOf(long millis) {
        // A zero marks an unset date and gives null; any nonzero millisecond count becomes a Date.
        return millis == 0 ? null : new Date(millis);
    }

    /**
     * Exactly one panel is visible for PREGNANT, HAS_BABY and PREPARE, and none for UNKNOWN.
     */
    void showStatusPanel(PregnantStatusEnum status) {
        // The ordinal works as the spinner position only because the adapter is filled with
        // PregnantStatusEnum.values() in declaration order.
        statusSpinner.setSelection(status.ordinal());
        switch (status) {
            case PREGNANT:
                pregnantPanel.setVisibility(View.VISIBLE);
                hasBabyPanel.setVisibility(View.GONE);
                toPregnantPanel.setVisibility(View.GONE);
                break;
            case HAS_BABY:
                pregnantPanel.setVisibility(View.GONE);
                hasBabyPanel.setVisibility(View.VISIBLE);
                toPregnantPanel.setVisibility(View.GONE);
                break;
            case PREPARE:
                pregnantPanel.setVisibility(View.GONE);
                hasBabyPanel.setVisibility(View.GONE);
                toPregnantPanel.setVisibility(View.VISIBLE);
                break;
            case UNKNOWN:
                pregnantPanel.setVisibility(View.GONE);
                hasBabyPanel.setVisibility(View.GONE);
                toPregnantPanel.setVisibility(View.GONE);
                break;
        }
    }

    private void setupStatusSpinner() {
        statusAdapter = new ArrayAdapter<PregnantStatusEnum>(this,
                android.R.layout.simple_spinner_item);
        statusAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        // Filled in declaration order, the order showStatusPanel's ordinal positions and
        // submitPregnant's ordinals depend on.
        statusAdapter.addAll(PregnantStatusEnum.values());
        statusSpinner.setOnItemSelectedListener(new StatusSelectedListener(this));
    }

    private void setupBabySexSpinner() {
        ArrayAdapter<SexEnum> babySexAdapter = new ArrayAdapter<SexEnum>(this,
                android.R.layout.simple_spinner_item);
        babySexAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        babySexSpinner.setAdapter(babySexAdapter);
        // Declaration order here is what makes the stored baby sex usable as a position and the
        // selected item's ordinal usable as the sent value.
        babySexAdapter.addAll(SexEnum.values());
    }

    private void setupRegularitySpinner() {
        ArrayAdapter<YesOrNoEnum> regularityAdapter = new ArrayAdapter<YesOrNoEnum>(this,
                android.R.layout.simple_spinner_item);
        regularityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regularitySpinner.setAdapter(regularityAdapter);
        // Position 1 stands for true in bindPregnant, so the YesOrNoEnum order also fixes what
        // regularity means.
        regularityAdapter.addAll(YesOrNoEnum.values());
    }

    private void setupMatureSpinner() {
        ArrayAdapter<YesOrNoEnum> matureAdapter = new ArrayAdapter<YesOrNoEnum>(this,
                android.R.layout.simple_spinner_item);
        matureAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        matureSpinner.setAdapter(matureAdapter);
        // Shares YesOrNoEnum with regularity, so the same position rule applies to mature.
        matureAdapter.addAll(YesOrNoEnum.values());
    }

    private void setupFeedSpinner() {
        ArrayAdapter<FeedMethodEnum> feedAdapter = new ArrayAdapter<FeedMethodEnum>(this,
                android.R.layout.simple_spinner_item);
        feedAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedMethodSpinner.setAdapter(feedAdapter);
        // The stored feed method is used as a position in this list.
        feedAdapter.addAll(FeedMethodEnum.values());
    }

    /**
     * Only the fields of the current status are sent; UNKNOWN sends status alone. Enum values go
     * as ordinals, so reordering the constants of PregnantStatusEnum, SexEnum, YesOrNoEnum or FeedMethodEnum
     * changes what the server receives. Dates, period days and birth weight go as the raw text of
     * their fields.
     */
    private void submitPregnant() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status.ordinal());
        switch (status) {
            case PREGNANT:
                params.put("expectedChildBirthDate", dueDateText.getText().toString());
                params.put("lastMenstruationDate", lastMenstruationText.getText().toString());
                break;
            case HAS_BABY:
                params.put("babyBirth", babyBirthText.getText().toString());
                // The casts hold because each spinner's adapter is filled only with that enum
                // type.
                params.put("babySex", ((SexEnum) babySexSpinner.getSelectedItem()).ordinal());
                params.put("mature", ((YesOrNoEnum) matureSpinner.getSelectedItem()).ordinal());
                params.put("birthWeight", birthWeightEdit.getText().toString());
                params.put("feedMethod", ((FeedMethodEnum) feedMethodSpinner.getSelectedItem()).ordinal());
                break;
            case PREPARE:
                params.put("menstruationPeriod", periodDaysEdit.getText().toString());
                params.put("menstrualRegularity", ((YesOrNoEnum) regularitySpinner.getSelectedItem()).ordinal());
                params.put("readyPregnantDate", readyDateText.getText().toString());
                break;
            default:
                break;
        }
        // Posted as version 2 with a UserSummary result, which SummarySubmitListener handles.
        HttpRemoteApi api = new HttpRemoteApi.Builder<UserSummary>(this)
                .setParams(params).setPath(getString(R.string.summaryUrl)).setClass(UserSummary.class)
                .setMethod(RequestMethod.POST)
                .setVersion(2).setTaskListener(new SummarySubmitListener(this))
                .build();
        api.execute();
    }

    private void loadPregnant() {
        // Same path as the save, but a GET with no parameters and no version set; the
        // MedicalPregnant result goes to PregnantFetchListener.
        HttpRemoteApi api = new HttpRemoteApi.Builder<MedicalPregnant>(this)
                .setPath(getString(R.string.summaryUrl)).setClass(MedicalPregnant.class)
                .setMethod(RequestMethod.GET)
                .setTaskListener(new PregnantFetchListener(this))
                .build();
        api.execute();
    }

    /**
     * Opens on the stored due date, or today when there is no record or the date is 0. A date
     * picked earlier on this screen is not where it reopens, since only the record is read.
     */
    private void showDueDatePicker() {
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        if (pregnant != null && pregnant.getExpectedChildBirthDate() != 0) {
            cal.setTimeInMillis(pregnant.getExpectedChildBirthDate());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        // The listener is bound to the text view it should write, so each picker fills its own
        // field.
        DateSetListener listener = new DateSetListener(this, dueDateText);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.show();
    }

    /**
     * Same seeding as the due date picker, using the stored last period date.
     */
    private void showLastMenstruationPicker() {
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        if (pregnant != null && pregnant.getLastMenstruationDate() != 0) {
            cal.setTimeInMillis(pregnant.getLastMenstruationDate());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DateSetListener listener = new DateSetListener(this, lastMenstruationText);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.show();
    }

    /**
     * Same seeding, using the stored planned pregnancy date.
     */
    private void showReadyDatePicker() {
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        if (pregnant != null && pregnant.getReadyPregnantDate() != 0) {
            cal.setTimeInMillis(pregnant.getReadyPregnantDate());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DateSetListener listener = new DateSetListener(this, readyDateText);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.show();
    }

    /**
     * Same seeding, using the stored baby birth date.
     */
    private void showBabyBirthPicker() {
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        if (pregnant != null && pregnant.getBabyBirth() != 0) {
            cal.setTimeInMillis(pregnant.getBabyBirth());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DateSetListener listener = new DateSetListener(this, babyBirthText);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pregnant);
        setTitle("孕育状态");
        // The fetch starts before the spinners are set up; binding its result needs the adapters
        // filled, since bindPregnant selects positions in them.
        loadPregnant();
        setupStatusSpinner();

        dueDateText.setOnClickListener(this);
        lastMenstruationText.setOnClickListener(this);

        setupRegularitySpinner();

        readyDateText.setOnClickListener(this);

        setupBabySexSpinner();
        babyBirthText.setOnClickListener(this);

        setupMatureSpinner();
        setupFeedSpinner();

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Session analytics for the whole activity, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dueDate:
                showDueDatePicker();
                break;
            case R.id.lastMenstruationDate:
                showLastMenstruationPicker();
                break;
            case R.id.readyDate:
                showReadyDatePicker();
                break;
            case R.id.babyBirth:
                showBabyBirthPicker();
                break;
            case R.id.save:
                submitPregnant();
                break;
        }
    }
}
