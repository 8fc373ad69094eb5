/*
 * Shows one baby's growth data for weight, height and head circumference: the latest value, its
 * date and a status icon, plus a curve chart for each. onCreate resolves the person and checks
 * that the birth measurements are filled in. It then calls refreshData, which requests records
 * from the API. The response is split per measure into value, grade and time rows, copied into the
 * views by fillRecordViews, and drawn by showCurvesForMember and showAllCharts. The floating
 * button opens the record-entry screen with request code 1002, and a successful result reloads
 * everything.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.clans.fab.FloatingActionButton;
import com.github.mikephil.charting.data.Entry;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BabyDataActivity extends MVPBaseActivity implements View.OnClickListener {
    /**
     * Written only in the MOTHER branch of showCurvesForMember, by integer division: a
     * pre-pregnancy weight of 55500 stores 55.
     */
    private static int preWeightKg = 42;

    @InjectView(R.id.rs_toolbar)
    Toolbar rsToolbar;
    @InjectView(R.id.height_name)
    TextView heightName;
    @InjectView(R.id.height_tv)
    TextView heightTv;
    @InjectView(R.id.height_record_time)
    TextView heightRecordTime;
    @InjectView(R.id.chart_height)
    CurveLineChart chartHeight;
    @InjectView(R.id.weight_name)
    TextView weightName;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.weight_record_time)
    TextView weightRecordTime;
    @InjectView(R.id.chart_weight)
    CurveLineChart chartWeight;
    @InjectView(R.id.headsize_name)
    TextView headsizeName;
    @InjectView(R.id.headsize_tv)
    TextView headsizeTv;
    @InjectView(R.id.headsize_time)
    TextView headsizeTime;
    @InjectView(R.id.chart_headsize)
    CurveLineChart chartHeadsize;
    @InjectView(R.id.fab)
    FloatingActionButton faButton;

    private FamilyMember familyMember = FamilyMember.BABY;
    /**
     * Intent extra key read in onCreate; launch sends no extras, so that path falls back to the
     * current person id.
     */
    private final String personIdKey = "PERSON_ID";
    public PersonInfo person;
    /**
     * Zero or a negative value means no usable id was given; onCreate replaces it with the current
     * person's id.
     */
    private long personId = 0;
    @InjectView(R.id.img_status_height)
    ImageView imgStatusHeight;
    @InjectView(R.id.img_status_weight)
    ImageView imgStatusWeight;
    @InjectView(R.id.img_status_head)
    ImageView imgStatusHead;
    /**
     * Chart points filled by fillRecordViews: y is the raw value divided by 10 and x is the
     * record's index. The lists are appended to, so handleRecords clears them before each reload.
     */
    ArrayList<Entry> weightEntries = new ArrayList<Entry>();
    ArrayList<Entry> heightEntries = new ArrayList<Entry>();
    ArrayList<Entry> headsizeEntries = new ArrayList<Entry>();

    /**
     * Labels in the form month 月 day 日, one per entry, at the same index as the matching entry.
     */
    ArrayList<String> weightDates = new ArrayList<String>();
    ArrayList<String> heightDates = new ArrayList<String>();
    ArrayList<String> headsizeDates = new ArrayList<String>();
    //[数值, 等级, 统计时间]
    List<List<Integer>> weightRecords = new ArrayList<List<Integer>>();
    /**
     * Replaced wholesale from the response when its key is present, so a reload that omits a key
     * keeps the previous rows.
     */
    List<List<Integer>> heightRecords = new ArrayList<List<Integer>>();
    List<List<Integer>> headsizeRecords = new ArrayList<List<Integer>>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, BabyDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by the floating button, so this reloads the records after
        // a new one has been saved.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            refreshData(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_data_mining);
        ButterKnife.inject(this);
        // An explicit extra wins, but a non-positive one (including the 0 default) is overridden
        // by the check below.
        if (getIntent().hasExtra(personIdKey))
            personId = getIntent().getLongExtra(personIdKey, 0);
        else
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        if (personId <= 0)
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        person = ArchiveUserGlobalInfo.findPersonById(personId);
        // Logged before the person check, so the event is counted even when the screen closes
        // right away.
        MobclickAgent.onEvent(this, MobileEvent.BABYPREG_DATACURVE.name());
        if (person == null) {
            finish();
        } else {
            // All three birth values must be positive; otherwise the user is sent to the baby data
            // form, and this screen finishes without loading anything.
            if (person.getBirthWeight() > 0 && person.getBirthHeadSize() > 0 && person.getBirthHeight() > 0) {
                if (!StringUtils.isEmpty(person.getName()))
                    setTitle(person.getName() + "的数据");
                else
                    setTitle("宝宝数据");
                // The network load starts before the button listener is attached, but its callback
                // arrives later on the main thread.
                refreshData(false);
                faButton.setOnClickListener(this);
            } else {
                UIUtils.showToast(this, "请先完善个人信息");
                startActivity(new Intent(this, BabyCurveDataActivity.class));
                finish();
            }
        }
    }

    /**
     * Runs after each successful load. familyMember starts as BABY, so the baby branch repeats the
     * zero checks from onCreate before drawing.
     */
    private void showCurvesForMember() {
        if (person != null)
            switch (familyMember) {
                case MOTHER:
                    if (person.getPreWeight() == 0 || person.getHeight() == 0) {
                        startActivity(new Intent(this, MotherCurveDataActivity.class));
                        MobclickAgent.onEvent(this, MobileEvent.COMPLETE_PREGNANT_DATA.name());
                        UIUtils.showToast(this, "请先完善孕育数据");
                    } else {
                        // Integer division drops the fractional kilograms before showAllCharts
                        // runs.
                        preWeightKg = person.getPreWeight() / 1000;
                        showAllCharts();
                    }
                    break;
                case BABY:
                    if (person.getBirthWeight() == 0 || person.getBirthHeadSize() == 0 || person.getBirthHeight() == 0) {
                        startActivity(new Intent(this, BabyCurveDataActivity.class));
                        MobclickAgent.onEvent(this, MobileEvent.COMPLETE_PREGNANT_DATA.name());
                        UIUtils.showToast(this, "请先完善孕育数据");
                    } else {
                        showAllCharts();
                    }
                    break;
            }
        else {
            UIUtils.showToast(this, "获取孕育数据失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The size checks count rows, not points: each show method reads rows 0 and 2, so the
     * still-empty initial list or a two-row list is skipped rather than throwing.
     */
    private void showAllCharts() {
        if (heightRecords.size() > 2)
            showHeightChart();
        if (weightRecords.size() > 2)
            showWeightChart();
        if (headsizeRecords.size() > 2)
            showHeadsizeChart();
    }

    @Override
    public MVPPresenter createPresenter() {
        // Returns a plain presenter; data for this screen comes from loadGrowthRecords, and
        // onDataReady ignores its argument.
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataReady(Object data) {

    }

    /**
     * 显示身高曲线信息
     */
    public void showHeightChart() {
        // Passes the value row and the time row. 6 is the same number sent as offset in
        // loadGrowthRecords, and the ordinal tells the chart which measure it is.
        chartHeight.setSourceData(heightRecords.get(0),
                heightRecords.get(2),
                6, CollectedDataType.HEIGHT.ordinal());
        // person is non-null here because showCurvesForMember only reaches this after its null
        // check.
        chartHeight.bindData(FamilyMember.BABY.ordinal(), person.getSex(), person.getBirth(), CollectedDataType.HEIGHT.ordinal(), null);
        // The detail screen receives the enum getValue codes, while the chart calls above use
        // ordinals.
        chartHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("DATA_TYPE", CollectedDataType.HEIGHT.getValue());
                intent.putExtra("FAMILY_MEMBER", FamilyMember.BABY.getValue());
                intent.setClass(BabyDataActivity.this, CurveDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示体重曲线信息
     */
    public void showWeightChart() {
        chartWeight.setSourceData(weightRecords.get(0),
                weightRecords.get(2),
                6, CollectedDataType.WEIGHT.ordinal());
        chartWeight.bindData(FamilyMember.BABY.ordinal(), person.getSex(),
                person.getBirth(), CollectedDataType.WEIGHT.ordinal(), null);
        chartWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("DATA_TYPE", CollectedDataType.WEIGHT.getValue());
                intent.putExtra("FAMILY_MEMBER", FamilyMember.BABY.getValue());
                intent.setClass(BabyDataActivity.this, CurveDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示头围曲线信息
     */
    public void showHeadsizeChart() {
        chartHeadsize.setSourceData(headsizeRecords.get(0),
                headsizeRecords.get(2),
                6, CollectedDataType.HEAD_CIRCUMFERENCE.ordinal());
        chartHeadsize.bindData(FamilyMember.BABY.ordinal(),
                person.getSex(), person.getBirth(), CollectedDataType.HEAD_CIRCUMFERENCE.ordinal(), null);
        chartHeadsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("DATA_TYPE", CollectedDataType.HEAD_CIRCUMFERENCE.getValue());
                intent.putExtra("FAMILY_MEMBER", FamilyMember.BABY.getValue());
                intent.setClass(BabyDataActivity.this, CurveDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void refreshData(boolean skipCache) {
        // skipCache is ignored; every refresh, including the one after request 1002, makes a fresh
        // request.
        loadGrowthRecords();
    }

    public void loadGrowthRecords() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The request sends offset 6 and the person id; the API work runs on the AsyncTask pool
        // and the callbacks on the main thread, so handleRecords can update views directly.
        paramsMap.put("offset", 6);
        paramsMap.put("personId", personId);
        RestClientFactory.getApiService().getNewGrowthRecords(paramsMap).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(BabyDataActivity.this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The response is cast unchecked to a map whose keys "0", "1" and "2" hold
                        // weight, height and head circumference rows, each as [values, grades,
                        // times].
                        Map<String, List<List<Integer>>> wrappedResult = (Map<String, List<List<Integer>>>) result;
                        handleRecords(wrappedResult);
                    }

                    public void handleRecords(Map<String, List<List<Integer>>> result) {
                        super.onSuccess(result);
                        if (result != null) {
                            // fillRecordViews only appends, so without these clears every reload
                            // would duplicate the points and date labels.
                            weightEntries.clear();
                            headsizeDates.clear();
                            headsizeEntries.clear();
                            heightDates.clear();
                            heightEntries.clear();
                            weightDates.clear();
                            if (result.get("0") != null) {
                                weightRecords = result.get("0");
                                fillRecordViews(CollectedDataType.WEIGHT,
                                        weightRecords, weightRecordTime,
                                        weightTv, imgStatusWeight,
                                        weightDates, weightEntries);
                            }
                            if (result.get("1") != null) {
                                heightRecords = result.get("1");
                                fillRecordViews(CollectedDataType.HEIGHT,
                                        heightRecords, heightRecordTime, heightTv,
                                        imgStatusHeight, heightDates, heightEntries);
                            }
                            if (result.get("2") != null) {
                                headsizeRecords = result.get("2");
                                fillRecordViews(CollectedDataType.HEAD_CIRCUMFERENCE, headsizeRecords, headsizeTime, headsizeTv, imgStatusHead, headsizeDates, headsizeEntries);
                            }
                            // Called once after all present measures are filled, so the charts
                            // read the newly assigned record lists.
                            showCurvesForMember();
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
     * 填充统计记录数据
     */
    private void fillRecordViews(CollectedDataType type, List<List<Integer>> records,
                                 TextView recordTime, TextView recordValue, ImageView imageCheck,
                                 ArrayList<String> dates, ArrayList<Entry> entries) {
        // Row 0 holds values, row 1 grades and row 2 times in seconds. The latest entry is taken
        // at the last index of the time row, and the other rows are read at that same index.
        List<Integer> values = records.get(0);
        List<Integer> times = records.get(2);
        // With no values, the text, icon and lists are left as they were.
        if (values.size() > 0) {
            int lastIndex = times.size() - 1;
            long theDate = times.get(lastIndex) * 1000l;
            Calendar curTime = Calendar.getInstance();
            curTime.setTimeInMillis(theDate);//request时json解析带的是秒单位,故*1000l
            // Year unpadded, month and day two digits; the +0 below does not change the time.
            SimpleDateFormat formatter = new SimpleDateFormat("y-MM-dd");
            String dateString = formatter.format(new Date(curTime.getTimeInMillis() + 0));
            recordTime.setText(dateString);
            // Raw values are formatted per measure, e.g. weight 8500 shows 8.5kg and height 752
            // shows 75.2cm.
            recordValue.setText(formatValue(values.get(lastIndex), type));
            updateStatusIcon(imageCheck, records.get(1).get(lastIndex));
            for (int i = 0; i < values.size(); i++) {
                Calendar theTime = Calendar.getInstance();
                theTime.setTimeInMillis(times.get(i) * 1000l);
                // The value divided by 10 is the y value, e.g. 752 becomes 75.2, and the loop
                // index is the x position.
                entries.add(new Entry(values.get(i) / 10f, (i)));
                // Calendar.MONTH is zero-based, hence the +1 for the label.
                dates.add((theTime.get(Calendar.MONTH) + 1) + "月" + theTime.get(Calendar.DAY_OF_MONTH) + "日");
            }
        }
    }

    private String formatValue(Integer value, CollectedDataType type) {
        // Weight is divided by 1000 with a kg suffix; every other type is divided by 10 with a cm
        // suffix.
        return type == CollectedDataType.WEIGHT ? value / 1000f + "kg" : value / 10f + "cm";
    }

    /**
     * 更新状态图标显示
     */
    private void updateStatusIcon(ImageView imgStatus, Integer status) {
        // Compares calendar years only: with birth year Y, the icon is hidden for the whole of
        // year Y+3 and after, whatever the birth month. The icon image is set either way.
        if (null != imgStatus) {
            Calendar now = Calendar.getInstance();
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(person.getBirth() * 1000l);
            if (now.get(Calendar.YEAR) >= 3 + birthday.get(Calendar.YEAR))//上3岁后不在显示状态图标
                imgStatus.setVisibility(View.GONE);
            else
                imgStatus.setVisibility(View.VISIBLE);
            // Grades -3 to -1 show the low icon and 0 the good icon; any other grade, including
            // values above 3, shows the high icon.
            if (status == -3 || status == -2 || status == -1) {
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_lower));
            } else if (status == 0)
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
            else//其余等级都按偏高显示
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_higher));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the floating button has this activity as its click listener; the chart views use
        // their own anonymous listeners.
        switch (v.getId()) {
            case R.id.fab:
                MobclickAgent.onEvent(this, MobileEvent.CURVE_ADD_RECORD_ACTION.name());
                Intent intent = new Intent(this,
                        CollectUserDataActivity.class);
                // The request code must match the check in onActivityResult, or adding a record
                // will not refresh the screen.
                startActivityForResult(intent,
                        1002);
                break;
        }
    }

}
