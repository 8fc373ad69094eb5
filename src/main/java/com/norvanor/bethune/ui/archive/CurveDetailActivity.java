/*
 * Shows one person's growth records on a line chart, over a one-month, six-month or all-time
 * range, and explains the selected point. A baby can have weight, height or head circumference; a
 * mother has weight. onCreate reads the data type and family member from the intent, picks the
 * range from the orientation, and calls refreshChart. refreshChart either renders the range's
 * cached lists or calls loadGrowthRecords to fetch them. Both paths fill the advice text through
 * updateDescription and the detail panel through showLatestRecord and showRecordDetail, then hand
 * the lists to the chart, which calls back into onValueSelected. A returned add-record result
 * forces a refetch through the static needsReload flag.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.github.clans.fab.FloatingActionButton;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.BabyHealthyStatus;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.BabyUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CurveDetailActivity extends MVPBaseActivity implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Static, so it is shared by every instance of this screen. When true, refreshChart skips the
     * cache and fetches from the server. This class sets it true after a record is added and
     * clears it only in onCreate, so every refresh after an add keeps fetching until the screen is
     * created again.
     */
    public static boolean needsReload = false;
    @InjectView(R.id.rb_all_months)
    RadioButton rbAllMonths;
    @InjectView(R.id.rb_one_month)
    RadioButton rbOneMonth;
    @InjectView(R.id.rb_six_month)
    RadioButton rbSixMonth;
    @InjectView(R.id.rg_months)
    RadioGroup rgMonths;
    @InjectView(R.id.scale)
    @Optional
    ImageView imgScale;
    @InjectView(R.id.line_chart)
    CurveLineChart lineChart;
    @InjectView(R.id.title)
    TextView titleData;
    @InjectView(R.id.time)
    TextView timeDay;
    @InjectView(R.id.suggestion)
    TextView suggestionTv;
    @InjectView(R.id.data_change)
    TextView dataChange;
    @InjectView(R.id.img_status)
    @Optional
    ImageView imgStatus;

    @InjectView(R.id.data_description)
    @Optional
    TextView dataDescription;
    @InjectView(R.id.fab)
    @Optional
    FloatingActionButton faButton;
    @InjectView(R.id.img_logo)
    @Optional
    ImageView imgLogo;
    @InjectView(R.id.all_data)
    @Optional
    TextView tvAllData;
    @InjectView(R.id.related_reading)
    @Optional
    TextView tvRelatedReading;
    /**
     * Set in onCreate from the current person id. The chart binding and showRecordDetail
     * dereference it without a null check, while updateDescription checks it first.
     */
    public PersonInfo personInfo;


    // months shown on the chart: 1, 6, or 0 for all
    public int monthRange = 6;
    // 0 weight, 1 height, otherwise head circumference
    public int dataType = 0;

    // 2 is the baby, anything else the mother
    public int familyMember = 2;
    /**
     * Three parallel lists per range are filled from the server response, and entry i of the
     * values, statuses and dates lists describes the same record. Values are thousandths of a
     * kilogram for weight and tenths of a centimeter otherwise, dates are seconds since the epoch,
     * and statuses are codes that getWeightStatus maps from -3 to 3.
     */
    public List<Integer> statuses1Month = new ArrayList<>();
    public List<Integer> values1Month = new ArrayList<>();
    public List<Integer> dates1Month = new ArrayList<>();

    /**
     * Same layout for the six-month range.
     */
    public List<Integer> statuses6Month = new ArrayList<>();
    public List<Integer> values6Month = new ArrayList<>();
    public List<Integer> dates6Month = new ArrayList<>();

    /**
     * Same layout for the all-time range, used whenever monthRange is neither 1 nor 6.
     */
    public List<Integer> statusesAll = new ArrayList<>();
    public List<Integer> valuesAll = new ArrayList<>();
    public List<Integer> datesAll = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code the fab uses to open record entry. Only a successful return
        // sets needsReload, so the new record is fetched instead of the stale cache being drawn.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            needsReload = true;
            refreshChart(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve_detail);
        // If either extra is absent, dataType falls back to 0 (weight) and familyMember to 0,
        // which replaces the field default of 2.
        dataType = getIntent().getIntExtra("DATA_TYPE", 0);
        familyMember = getIntent().getIntExtra("FAMILY_MEMBER", 0);
        // Portrait starts on six months and landscape on all months; any other orientation keeps
        // the field default of 6. The all-months button requests landscape and the scale image
        // requests portrait, so the orientation and the range move together.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            monthRange = 6;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            monthRange = 0;
        }

        // A current person id of 0 leaves personInfo null and loads no chart; the title and the
        // listeners below are still set up.
        if (ArchiveUserGlobalInfo.getCurrentPersonId() != 0) {
            this.personInfo = ArchiveUserGlobalInfo.findPersonById(ArchiveUserGlobalInfo.getCurrentPersonId());
            // Clearing the flag lets this screen use its cache. The lists start empty, so the
            // first refreshChart call fetches anyway.
            needsReload = false;
            refreshChart(false);
        }
        updateTitle();

        rbAllMonths.setOnClickListener(this);
        rbOneMonth.setOnClickListener(this);
        rbSixMonth.setOnClickListener(this);
        if (tvAllData != null) {
            tvAllData.setOnClickListener(this);
        }
        if (tvRelatedReading != null) {
            tvRelatedReading.setOnClickListener(this);
        }
        lineChart.setNoDataTextDescription("待记录");
        // Syncs the radio group with the range chosen from the orientation; after this, the group
        // changes only through onClick.
        rgMonths.check(monthRange == 0 ? rbAllMonths.getId() : rbSixMonth.getId());
        if (faButton != null) {
            faButton.setOnClickListener(this);
        }

    }

    /**
     * Uses the person's name when present and non-empty, otherwise a fixed default, followed by a
     * suffix for the data type. On the mother's branch the weight suffix is used whatever dataType
     * holds.
     */
    private void updateTitle() {
        if (familyMember == 2) {
            String title = "宝宝";
            if (this.personInfo != null && !StringUtils.isEmpty(this.personInfo.getName())) {
                title = this.personInfo.getName();
            }
            if (this.dataType == 0) {
                setTitle(title + "的体重");
            } else if (this.dataType == 1) {
                setTitle(title + "的身高");
            } else {
                setTitle(title + "的头围");
            }
        } else {
            String title = "妈妈";
            if (this.personInfo != null && !StringUtils.isEmpty(this.personInfo.getName())) {
                title = this.personInfo.getName();
            }
            setTitle(title + "的体重");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scale image is optional in the layout, so its listener is attached only when the
        // view exists.
        if (imgScale != null) {
            imgScale.setOnClickListener(this);
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object object) {
    }

    /**
     * Renders the current range from its cache only when all three lists are non-empty, and
     * otherwise fetches. When needsReload is true the flag is set true again, not cleared.
     * Example: choosing one month for the first time finds empty lists and calls
     * loadGrowthRecords. Going back to six months afterwards draws from the cache without a
     * request, unless a record was added.
     */
    @Override
    public void refreshChart(boolean slide) {
        if (!needsReload) {
            if (monthRange == 1) {
                if (values1Month.size() > 0 && dates1Month.size() > 0 && statuses1Month.size() > 0) {
                    updateDescription();
                    showLatestRecord();
                    lineChart.setSourceData(values1Month, dates1Month, monthRange, dataType);
                    // Baby curves are bound with the person's sex and birth time. Mother curves
                    // are bound with the pre-pregnancy weight, but only while the status equals
                    // PREGNANT's ordinal (0 otherwise), together with the last menstruation time.
                    if (familyMember == FamilyMember.BABY.ordinal()) {

                        lineChart.bindData(familyMember, this.personInfo.getSex(), this.personInfo.getBirth(), dataType, this);
                    } else {
                        lineChart.bindData(familyMember, this.personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() ? this.personInfo.getPreWeight() : 0, this.personInfo.getRealLastMenstruation(), dataType, this);
                    }
                } else {
                    loadGrowthRecords();

                }


            } else if (monthRange == 6) {
                if (values6Month.size() > 0 && dates6Month.size() > 0 && statuses6Month.size() > 0) {
                    updateDescription();
                    showLatestRecord();
                    lineChart.setSourceData(values6Month, dates6Month, monthRange, dataType);
                    if (familyMember == FamilyMember.BABY.ordinal()) {

                        lineChart.bindData(familyMember, this.personInfo.getSex(), this.personInfo.getBirth(), dataType, this);
                    } else {
                        lineChart.bindData(familyMember, this.personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() ? this.personInfo.getPreWeight() : 0, this.personInfo.getRealLastMenstruation(), dataType, this);
                    }
                } else {

                    loadGrowthRecords();
                }
            } else {
                if (valuesAll.size() > 0 && datesAll.size() > 0 && statusesAll.size() > 0) {
                    updateDescription();
                    showLatestRecord();
                    lineChart.setSourceData(valuesAll, datesAll, monthRange, dataType);
                    if (familyMember == FamilyMember.BABY.ordinal()) {

                        lineChart.bindData(familyMember, this.personInfo.getSex(), this.personInfo.getBirth(), dataType, this);
                    } else {
                        lineChart.bindData(familyMember, this.personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() ? this.personInfo.getPreWeight() : 0, this.personInfo.getRealLastMenstruation(), dataType, this);
                    }
                } else {
                    loadGrowthRecords();
                }

            }
        } else {
            needsReload = true;
            loadGrowthRecords();
        }

    }

    /**
     * Each range button checks its radio button, stores the range and redraws. The scale image
     * returns to portrait and, when all months was selected, drops back to six months; any other
     * selection is left as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_one_month:
                rgMonths.check(rbOneMonth.getId());
                monthRange = 1;
                refreshChart(false);
                break;
            case R.id.rb_six_month:
                rgMonths.check(rbSixMonth.getId());
                monthRange = 6;
                refreshChart(false);
                break;
            case R.id.rb_all_months:
                // Pairs with onCreate, which maps landscape to the all-months range.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rgMonths.check(rbAllMonths.getId());
                monthRange = 0;
                refreshChart(false);
                break;
            case R.id.scale:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (rgMonths.getCheckedRadioButtonId() == rbAllMonths.getId()) {
                    rgMonths.check(rbSixMonth.getId());
                    monthRange = 6;
                    refreshChart(false);
                }
                break;
            case R.id.all_data:
                Intent intentData = new Intent();
                intentData.putExtra("DATATYPE", dataType);
                intentData.putExtra("FAMILYTYPE", familyMember);
                intentData.setClass(this, RecordListActivity.class);
                startActivity(intentData);
                break;
            case R.id.related_reading:
                Intent intentReading = new Intent();
                intentReading.setClass(this, AnalyzingAdviceActivity.class);
                startActivity(intentReading);
                break;

            case R.id.fab:
                // Logs an analytics event, then opens data entry for this data type. The result
                // comes back through onActivityResult under request code 1002.
                MobclickAgent.onEvent(this, MobileEvent.CURVE_ADD_RECORD_ACTION.name());
                Intent intent = new Intent();
                intent.setClass(this, CollectUserDataActivity.class);
                intent.putExtra("DATA_TYPE", dataType);
                startActivityForResult(intent, 1002);
                break;

        }

    }

    /**
     * Requests the current person's records for the current range, sent as "offset" (1, 6 or 0).
     * The request runs on the AsyncTask thread pool and the callback runs on the main thread, so
     * it may touch views. requestedRange records the range at request time. If the user switches
     * range before the response arrives, the response is dropped so that one range's data never
     * lands in another range's lists.
     */
    public void loadGrowthRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", monthRange);
        final int requestedRange = monthRange;
        params.put("personId", ArchiveUserGlobalInfo.getCurrentPersonId());
        RestClientFactory.getRestService().getNewGrowthRecords(params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Map<String, List<List<Integer>>>>(this) {
            @Override
            public void onSuccess(Map<String, List<List<Integer>>> result) {
                super.onSuccess(result);

                if (result != null && requestedRange == monthRange) {
                    // The response maps each data type, keyed by its decimal string, to lists in
                    // the order values, statuses, dates; only this screen's dataType entry is
                    // read.
                    if (result.get(String.valueOf(dataType)) != null) {
                        List<List<Integer>> growthFactor = result.get(String.valueOf(dataType));
                        if (monthRange == 1) {
                            // The cached lists for this range are emptied and then replaced by the
                            // response lists; nothing is merged.
                            values1Month.clear();
                            dates1Month.clear();
                            statuses1Month.clear();

                            values1Month = growthFactor.get(0);
                            dates1Month = growthFactor.get(2);
                            statuses1Month = growthFactor.get(1);
                            updateDescription();
                            showLatestRecord();
                            lineChart.setSourceData(values1Month, dates1Month, monthRange, dataType);
                        } else if (monthRange == 6) {
                            values6Month.clear();
                            dates6Month.clear();
                            statuses6Month.clear();

                            values6Month = growthFactor.get(0);
                            dates6Month = growthFactor.get(2);
                            statuses6Month = growthFactor.get(1);
                            updateDescription();
                            showLatestRecord();
                            lineChart.setSourceData(values6Month, dates6Month, monthRange, dataType);
                        } else {
                            valuesAll.clear();
                            datesAll.clear();
                            statusesAll.clear();

                            valuesAll = growthFactor.get(0);
                            datesAll = growthFactor.get(2);
                            statusesAll = growthFactor.get(1);
                            updateDescription();
                            showLatestRecord();
                            lineChart.setSourceData(valuesAll, datesAll, monthRange, dataType);
                        }
                    }

                    // Binding runs even when the response has no entry for dataType, in which case
                    // the chart keeps whatever source data it was last given.
                    if (familyMember == FamilyMember.BABY.ordinal()) {
                        lineChart.bindData(familyMember, CurveDetailActivity.this.personInfo.getSex(), CurveDetailActivity.this.personInfo.getBirth(), dataType, CurveDetailActivity.this);
                    } else {
                        lineChart.bindData(familyMember, CurveDetailActivity.this.personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() ? CurveDetailActivity.this.personInfo.getPreWeight() : 0, CurveDetailActivity.this.personInfo.getRealLastMenstruation(), dataType, CurveDetailActivity.this);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onFinally(Throwable ex) {
                super.onFinally(ex);
            }


        });
    }


    /**
     * Writes the advice text under the chart. It does nothing when the layout lacks the
     * description view or no person is loaded.
     */
    private void updateDescription() {
        if (dataDescription != null && this.personInfo != null) {
            if (familyMember == 2) {
                float[] suggestions = new float[]{0, 0};
                Calendar today = Calendar.getInstance();
                // Birth is stored in seconds, hence the 1000L multiplier. Example: a baby 45 days
                // old gives days 45, weeks 6, lastdays 3, and with 30-day months, months 1 and
                // lastmonth 15.
                long spanTime = today.getTimeInMillis() - this.personInfo.getBirth() * 1000L;
                int days = (int) (spanTime / (1000L * 60 * 60 * 24));
                int weeks = (int) (spanTime / (1000L * 60 * 60 * 24 * 7));
                int lastdays = (int) ((spanTime / (1000L * 60 * 60 * 24)) % 7);
                int months = days / 30;
                int lastmonth = days % 30;
                if (this.dataType == 0) {
                    suggestions = BabyUtils.getStandardRange(months, lastmonth, CollectedDataType.WEIGHT,  this.personInfo.getSex());
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    // Formatting to one decimal and parsing back rounds each end of the range, so
                    // for example 3.26 is shown as 3.3.
                    double min = Double.parseDouble(decimalFormat.format(suggestions[0]));
                    double max = Double.parseDouble(decimalFormat.format(suggestions[1]));
                    dataDescription.setText("宝宝现在" + weeks + "周" + lastdays + "天建议体重范围" + min + "kg ~ " + max + "kg");
                } else if (this.dataType == 1) {
                    suggestions = BabyUtils.getStandardRange(months, lastmonth, CollectedDataType.HEIGHT,  this.personInfo.getSex());
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    double min = Double.parseDouble(decimalFormat.format(suggestions[0]));
                    double max = Double.parseDouble(decimalFormat.format(suggestions[1]));
                    dataDescription.setText("宝宝现在" + weeks + "周" + lastdays + "天建议身高范围" + min + "cm ~ " + max + "cm");
                } else {
                    suggestions = BabyUtils.getStandardRange(months, lastmonth, CollectedDataType.HEAD_CIRCUMFERENCE,  this.personInfo.getSex());
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    double min = Double.parseDouble(decimalFormat.format(suggestions[0]));
                    double max = Double.parseDouble(decimalFormat.format(suggestions[1]));
                    dataDescription.setText("宝宝现在" + weeks + "周" + lastdays + "天建议头围范围" + min + "cm ~ " + max + "cm");
                }
                Calendar maxDays = Calendar.getInstance();
                maxDays.setTimeInMillis(this.personInfo.getBirth() * 1000L);
                // Only calendar years are compared. A baby born in December is hidden from the
                // January two years and one month later, because the year difference already
                // reaches 3.
                if (today.get(Calendar.YEAR) >= maxDays.get(Calendar.YEAR) + 3) {
                    dataDescription.setVisibility(View.GONE);
                    imgLogo.setVisibility(View.GONE);
                } else {
                    dataDescription.setVisibility(View.VISIBLE);
                    imgLogo.setVisibility(View.VISIBLE);
                }


            } else {
                // Height is divided by 10 and pre-weight by 1000 to give centimeters and
                // kilograms, and calcBmi then converts the height to meters. Example: height 1600
                // and pre-weight 55000 give 160 cm and 55 kg. The BMI is 55 / 2.56 = 21.484375,
                // rounded to 21.4844 and shown as 21.5.
                float bmi = (float) roundTo4Digits(calcBmi(this.personInfo.getHeight() / 10.f, this.personInfo.getPreWeight() / 1000.f));
                List<Integer> statuses = new ArrayList<>();
                if (monthRange == 1) {
                    statuses = statuses1Month;
                } else if (monthRange == 6) {
                    statuses = statuses6Month;
                } else {
                    statuses = statusesAll;
                }
                // The status label and the suggested gain both come from the last status of the
                // current range, so at least one record is required. With none, the previous text
                // and visibility stay. The text is visible only while the person's status is 1.
                if (statuses.size() > 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    double bmis = Double.parseDouble(decimalFormat.format(bmi));
                    String status = getWeightStatus(statuses.get(statuses.size() - 1));
                    String suggest = getWeightGainRange(statuses.get(statuses.size() - 1));
                    dataDescription.setText("您的孕前BMI为" + bmis + "属于体型" + status + "宝妈。" + "建议整个孕期增长" + suggest);
                    if (this.personInfo.getStatus() == 1) {
                        dataDescription.setVisibility(View.VISIBLE);
                        imgLogo.setVisibility(View.VISIBLE);
                    } else {
                        dataDescription.setVisibility(View.GONE);
                        imgLogo.setVisibility(View.GONE);
                    }
                }
                if (imgStatus != null) {
                    if (this.personInfo.getStatus() == 1) {
                        imgStatus.setVisibility(View.VISIBLE);
                    } else {
                        imgStatus.setVisibility(View.GONE);
                    }
                }


            }
        }
    }

    /**
     * Maps a status code to a suggested total gain: -3 to -1 share one range, and 1 and 2 share
     * another. Any code outside -3 to 3 gives an empty string.
     */
    private String getWeightGainRange(Integer bmi) {
        String range = "";
        switch (bmi) {
            case -3:
            case -2:
            case -1:
                range = "12.5kg ~ 18kg";
                break;
            case 0:
                range = "11.5kg ~ 16kg";
                break;
            case 2:
            case 1:
                range = "7kg ~ 11.5kg";
                break;
            case 3:
                range = "5kg ~ 9kg";
                break;
        }
        return range;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Entries where e.getData() is null are ignored. Otherwise its value is used as the record
        // position in the current range's lists.
        if (e.getData() != null) {
            showRecordDetail((Integer) e.getData(), String.valueOf(e.getVal()));
        }
    }

    /**
     * Fills the detail panel for the record at index in the current range's lists, so index must
     * be valid for all three lists. value is the already formatted reading shown as the title.
     */
    private void showRecordDetail(int index, String value) {
        List<Integer> statuses = new ArrayList<>();
        List<Integer> dates = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        if (monthRange == 1) {
            statuses = statuses1Month;
            dates = dates1Month;
            values = values1Month;
        } else if (monthRange == 6) {
            statuses = statuses6Month;
            dates = dates6Month;
            values = values6Month;
        } else {
            statuses = statusesAll;
            dates = datesAll;
            values = valuesAll;
        }
        if (familyMember == 2) {
            if (dataType == 0) {
                titleData.setText(value + " kg");
            } else {
                titleData.setText(value + " cm");
            }
            if (dataType == 0) {
                // Growth is measured from the birth value in the record's own units. Example: a
                // record of 5200 with a birth weight of 3400 shows 1.8kg.
                dataChange.setText((values.get(index) - this.personInfo.getBirthWeight()) / 1000f + "kg");
                suggestionTv.setText("体重增长" + BabyHealthyStatus.getDescription(statuses.get(index)) + ", 出生至今共增长");
            } else if (dataType == 1) {
                suggestionTv.setText("身高增长" + BabyHealthyStatus.getDescription(statuses.get(index)) + ", 出生至今共增长");
                dataChange.setText((values.get(index) - this.personInfo.getBirthHeight()) / 10f + "cm");
            } else {
                suggestionTv.setText("头围增长" + BabyHealthyStatus.getDescription(statuses.get(index)) + ", 出生至今共增长");
                dataChange.setText((values.get(index) - this.personInfo.getBirthHeadSize()) / 10f + "cm");
            }

            // The status icon uses the same calendar-year test as updateDescription: it is hidden
            // once the current year is at least three past the birth year.
            Calendar today = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.personInfo.getBirth() * 1000L);
            if (imgStatus != null && today.get(Calendar.YEAR) >= calendar.get(Calendar.YEAR) + 3) {
                imgStatus.setVisibility(View.GONE);
            } else if (imgStatus != null) {
                imgStatus.setVisibility(View.VISIBLE);
            }
            // Record and birth times are both in seconds. Example: a record 20 days after birth is
            // 1728000 seconds, which gives days 20, weeks 2 and lastDays 6.
            int days = (int) ((dates.get(index) - this.personInfo.getBirth()) / (86400));
            int weeks = (int) ((dates.get(index) - this.personInfo.getBirth()) / (3600 * 24 * 7));
            int lastDays = (int) (((dates.get(index) - this.personInfo.getBirth()) % (24 * 60 * 60 * 7)) / (3600 * 24));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(dates.get(index) * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
            // Under 28 days the age is shown as weeks and days; from 28 days on it is shown as
            // years, months and days from PregnantUtils.
            if (days < 28) {
                long deltaMilis = calendar2.getTimeInMillis() - 0 * 1000L;
                timeDay.setText(sdf.format(new Date(0 * 1000L + deltaMilis)) + " " + weeks + "周" + lastDays + "天");
            } else {
                long deltaMilis = calendar2.getTimeInMillis() - 0 * 1000L;
                Period period = new Period(this.personInfo.getBirth() * 1000L, dates.get(index) * 1000L, PeriodType.yearMonthDay());
                timeDay.setText(sdf.format(new Date(0 * 1000L + deltaMilis)) + " " + (PregnantUtils.yearsMonthsDaysInclusive(this.personInfo.getBirth() * 1000L, dates.get(index) * 1000L)));
            }
            if (imgStatus != null) {
                // Codes -3 to -1 show the lower icon, 0 shows the good icon, and every other code
                // shows the higher icon.
                if (statuses.get(index) == -3 || statuses.get(index) == -2 || statuses.get(index) == -1) {
                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_lower));
                } else if (statuses.get(index) == 0) {
                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
                } else {
                    imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_higher));
                }
            }

        } else {
            titleData.setText(value + " kg");
            // For the mother, time is counted from the last menstruation instead of birth, using
            // the same arithmetic.
            int days = (int) ((dates.get(index) - this.personInfo.getRealLastMenstruation()) / (86400));
            int weeks = (int) ((dates.get(index) - this.personInfo.getRealLastMenstruation()) / (3600 * 24 * 7));
            int lastDays = (int) (((dates.get(index) - this.personInfo.getRealLastMenstruation()) % (24 * 60 * 60 * 7)) / (3600 * 24));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(dates.get(index) * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
            // Only status 1 shows the gain since the pre-pregnancy weight and the week count. For
            // any other status the gain views are hidden and the time view shows only the date.
            if (this.personInfo.getStatus() == 1) {
                suggestionTv.setText("体重增长" + BabyHealthyStatus.getDescription(statuses.get(index)) + ", 怀孕至今共增长");
                dataChange.setText((values.get(index) - this.personInfo.getPreWeight()) / 1000f + "kg");
                timeDay.setText(sdf.format(new Date(0 * 1000L + calendar2.getTimeInMillis() - 0 * 1000L)) + " " + weeks + "周" + lastDays + "天");
                suggestionTv.setVisibility(View.VISIBLE);
                dataChange.setVisibility(View.VISIBLE);
                timeDay.setVisibility(View.VISIBLE);
            } else {
                suggestionTv.setVisibility(View.GONE);
                dataChange.setVisibility(View.GONE);
                timeDay.setText("" + sdf.format(new Date(0 * 1000L + calendar2.getTimeInMillis() - 0 * 1000L)));
            }
            if (imgStatus != null) {
                if (this.personInfo.getStatus() == 1) {
                    imgStatus.setVisibility(View.VISIBLE);
                    if (statuses.get(index) == -3 || statuses.get(index) == -2 || statuses.get(index) == -1) {
                        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_lower));
                    } else if (statuses.get(index) == 0) {
                        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
                    } else {
                        imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_higher));
                    }
                } else {
                    imgStatus.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Shows the newest record of the current range, which is the last list entry. Weight is
     * converted from thousandths to kilograms and lengths from tenths to centimeters, so 5200
     * shows as 5.2 and 615 as 61.5. An empty list leaves the panel unchanged.
     */
    public void showLatestRecord() {
        List<Integer> values = new ArrayList<>();
        if (monthRange == 1) {
            values = values1Month;
        } else if (monthRange == 6) {
            values = values6Month;
        } else {
            values = valuesAll;
        }
        if (!values.isEmpty()) {
            int index = values.size() - 1;
            showRecordDetail(index, dataType == 0 ? String.valueOf(values.get(index) / 1000.0) : String.valueOf(values.get(index) / 10.0));
        }
    }

    /**
     * Expects height in centimeters and weight in kilograms, and returns kilograms per square
     * meter.
     */
    private float calcBmi(float height, float weight) {
        float hmeters = height / 100.f;
        return weight / (hmeters * hmeters);
    }

    private double roundTo4Digits(double value) {
        return Math.round(value * 10000.0) / 10000.0;
    }

    /**
     * Returns the label for the last status in the current range's list. The list must be
     * non-empty or get throws, which updateDescription ensures by checking its size first. Codes
     * outside -3 to 3 give the unknown label.
     */
    public String getWeightStatus(int bmi) {
        List<Integer> statuses = new ArrayList<>();
        if (monthRange == 1) {
            statuses = statuses1Month;
        } else if (monthRange == 6) {
            statuses = statuses6Month;
        } else {
            statuses = statusesAll;
        }
        String status = "";

        switch (statuses.get(statuses.size() - 1)) {
            case -3:
                status = "严重偏低";
                break;
            case -2:
                status = "偏低";
                break;
            case -1:
                status = "正常偏低";
                break;
            case 0:
                status = "正常";
                break;
            case 1:
                status = "正常偏高";
                break;
            case 2:
                status = "偏高";
                break;
            case 3:
                status = "严重偏高";
                break;
            default:
                status = "未知";
                break;
        }
        return status;
    }
}
