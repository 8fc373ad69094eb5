/*
 * Shows a mother's newest weight record, with its date and a status icon, above a curve chart of
 * her recent weights, and offers a button to add a record. onCreate picks the person, sends a
 * pregnant mother who lacks pre-pregnancy weight or height to the data-collection screen, then
 * triggers a load. loadGrowthRecords fetches records off the main thread, and handleRecords fills
 * the text views, the icon and the shared growthRecords list before drawChart reads it. A record
 * added through the floating button returns with request code 1002, which starts a fresh load.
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
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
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

public class MotherDataActivity extends MVPBaseActivity implements View.OnClickListener {
    public static final String TAG = MotherDataActivity.class.getSimpleName();
    @InjectView(R.id.rs_toolbar)
    Toolbar rsToolbar;
    @InjectView(R.id.weight_name)
    TextView weightName;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.weight_record_time)
    TextView weightRecordTime;
    @InjectView(R.id.chart_weight)
    CurveLineChart chartWeight;

    /**
     * Holds the response's three parallel lists (weights, status codes, timestamps); drawChart
     * reads indices 0 and 2, so it must only run once at least three lists are present.
     */
    List<List<Integer>> growthRecords = new ArrayList<>();
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<String> dateLabels = new ArrayList<>();

    @InjectView(R.id.fab)
    FloatingActionButton faButton;

    @InjectView(R.id.img_status)
    ImageView imgStatus;
    /**
     * start() does not set this extra, so screens opened through it fall back to the globally
     * current person.
     */
    private final String personIdExtra = "PERSON_ID";
    private long personId = 0;
    public PersonInfo personInfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, MotherDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 matches the request code used by the add-record button; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            refreshData(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_data);
        ButterKnife.inject(this);
        // An id read from the extra that is zero or negative also falls back to the global current
        // person.
        if (getIntent().hasExtra(personIdExtra)) {
            personId = getIntent().getLongExtra(personIdExtra, 0);
        } else {
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }
        if(personId <= 0) {
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }
        // May be null when no person matches; updateTitle, drawChart and updateStatusIcon each
        // check for that.
        personInfo = ArchiveUserGlobalInfo.findPersonById(personId);

        //如果是孕期妈妈没有孕前体重或身高, 那么需要先完成孕育数据的收集.
        if(personInfo != null && personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() &&
                (personInfo.getPreWeight() == 0 || personInfo.getHeight() == 0)) {
            Intent intent = new Intent(this, MotherCurveDataActivity.class);
            startActivity(intent);
            MobclickAgent.onEvent(this, MobileEvent.COMPLETE_PREGNANT_DATA.name());
            UIUtils.showToast(this, "请先完善孕育数据");
            // finish() does not end onCreate, so the title, the data load and the button listener
            // are still set up before the activity closes.
            finish();
        }
        updateTitle();
        refreshData(false);

        faButton.setOnClickListener(this);
    }

    private void updateTitle(){
        // A null person or an empty name gives the generic title instead of the name plus the
        // suffix.
        if (personInfo != null && !StringUtils.isEmpty(personInfo.getName())) {
            setTitle(personInfo.getName() + "的数据");
        } else {
            setTitle("妈妈数据");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session that onPause closes.
        MobclickAgent.onResume(this);
    }

    private void refreshChart() {
        drawChart();
    }

    public void drawChart() {
        if (personInfo == null) {
            return;
        }
        // Passes the weights and timestamps lists; 6 matches the record count requested in
        // loadGrowthRecords.
        chartWeight.setSourceData(growthRecords.get(0), growthRecords.get(2), 6, CollectedDataType.WEIGHT.ordinal());
        int dataPadding;
        // Only a pregnant mother's chart gets her pre-pregnancy weight as padding; every other
        // status passes 0.
        if(personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal()){
            dataPadding = personInfo.getPreWeight();
        }else{
            dataPadding = 0;
        }

        chartWeight.bindData(FamilyMember.MOTHER.ordinal(), dataPadding, personInfo.getRealLastMenstruation(), CollectedDataType.WEIGHT.ordinal(), null);
        // The listener is replaced on each redraw and opens the detail curve for mother's weight.
        chartWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("DATA_TYPE", CollectedDataType.WEIGHT.getCode());
                intent.putExtra("FAMILY_MEMBER", FamilyMember.MOTHER.getCode());
                intent.setClass(MotherDataActivity.this, CurveDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    public void loadGrowthRecords() {
        Map<String, Object> properties = new HashMap();
        //条数
        properties.put("offset", 6);
        properties.put("personId", personId);
        // The request runs on the AsyncTask pool, and results are delivered on the main thread so
        // handleRecords can update views directly.
        RestClientFactory.getRestClient().getNewGrowthRecords(properties)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Map<String, List<List<Integer>>>>(this) {
                    @Override
                    public void onSuccess(Map<String, List<List<Integer>>> result) {
                        handleRecords(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    // result "0" holds three parallel lists: weights in grams, status codes and
                    // timestamps in seconds. The last element is the newest. A non-null result
                    // redraws the chart whenever all three lists are held, even when "0" is absent.
                    public void handleRecords(Map<String, List<List<Integer>>> result) {
                        // The overridden onSuccess only forwards here, so the base subscriber's
                        // own success handling is called from this point.
                        super.onSuccess(result);
                        if (result != null) {
                            if (result.get("0") != null) {
                                // Entries and labels are cleared before the new records are
                                // appended, so repeated loads do not accumulate duplicates.
                                entries.clear();
                                dateLabels.clear();
                                growthRecords = result.get("0");
                                List<Integer> vals = growthRecords.get(0);
                                List<Integer> dates = growthRecords.get(2);
                                // With an empty weights list, the text views and icon keep
                                // whatever they showed before.
                                if (vals.size() > 0) {

                                    //显示最新一条记录的时间、体重和状态
                                    long createAt = dates.get(dates.size() - 1) * 1000L;
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(createAt);

                                    SimpleDateFormat fmt = new SimpleDateFormat("y-MM-dd");
                                    weightRecordTime.setText(fmt.format(
                                            new Date(calendar.getTimeInMillis() + 0))
                                    );
                                    // Float division keeps the fraction: 65500 grams becomes
                                    // "65.5kg", where integer division would give "65kg".
                                    weightTv.setText(
                                            (float) vals.get(vals.size() - 1) / 1000 + "kg"
                                    );

                                    // The status is read at the newest weight's index, which
                                    // assumes the status list is at least as long as the weights
                                    // list.
                                    updateStatusIcon(imgStatus,
                                            growthRecords.get(1).get(vals.size() - 1)
                                    );
                                    // Each point's x value is its index i, and its label comes
                                    // from the matching timestamp.
                                    for(int i=0; i<vals.size(); i++) {
                                        Calendar c = Calendar.getInstance();
                                        c.setTimeInMillis(dates.get(i) * 1000L);
                                        entries.add(new Entry((float)vals.get(i) / 1000, i));
                                        // Calendar.MONTH counts from zero, so 1 is added
                                        // numerically before the string is built; for example,
                                        // month index 2 and day 5 give "3月5日".
                                        dateLabels.add(1 + c.get(Calendar.MONTH) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
                                    }
                                }
                            }
                            if (growthRecords.size() > 2) {
                                refreshChart();
                            }
                        }
                    }
                });
    }

    private void updateStatusIcon(ImageView view, Integer status) {
        if (view != null) {
            // The icon shows only when the person's status equals 1; statuses -3 to -1 show the
            // lower icon, 0 the good icon, and any other value the higher icon.
            if (personInfo != null && personInfo.getStatus() == 1) {
                if (status == -3 || status == -2 || status == -1) {
                    view.setImageDrawable(getResources().getDrawable(R.drawable.ic_lower));
                } else if (status == 0) {
                    view.setImageDrawable(getResources().getDrawable(R.drawable.ic_good));
                } else {
                    view.setImageDrawable(getResources().getDrawable(R.drawable.ic_higher));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void refreshData(boolean append) {
        // The append flag is not used; every call reloads the full record set.
        loadGrowthRecords();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session begun in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Only the floating button is handled; clicks from any other view with this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.fab:
                MobclickAgent.onEvent(this, MobileEvent.CURVE_ADD_RECORD_ACTION.name());

                Intent intent = new Intent(this, CollectUserDataActivity.class);
                // Opened for a result so that a saved record, returning RESULT_OK with code 1002,
                // triggers a reload in onActivityResult.
                startActivityForResult(intent, 1002);
                break;
        }
    }
}
