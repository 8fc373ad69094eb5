/*
 * Shows the growth assessment items for one assessment number, timeNum, in a sticky-header list.
 * onCreate reads the intent extras and wires the suggestion toggle and submit button. loadGrowths
 * then fetches the current person's growths off the main thread, and parseGrowthList and
 * refreshList fill the adapter and the doctor advice on the main thread. When the adapter reports
 * a changed growth, onGrowthChanged sends it to the server. Back navigation either returns to
 * GrowthListActivity with a finished count or simply closes, depending on the static fromFlag.
 * OpenGrowthPageSubscriber opens this screen for a person, taking timeNum from getGrowthStage.
 */
package com.norvanor.bethune.ui.archive.growth;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.vo.Growth;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GrowthDetailActivity extends MVPBaseActivity implements
        StickyHeaderGrowthDetailAdapter.Callback {

    @InjectView(R.id.slh_lv_growthdesc)
    StickyListHeadersListView lvGrwothDescs;

    /**
     * Assessment number from the "timeNum" extra; it picks the child object under "list" in the
     * response and appears in the title.
     */
    public int timeNum;

    /**
     * Static, so every instance shares it; 1 sends back navigation to GrowthListActivity. onCreate
     * reassigns it only after timeNum passes its check, so otherwise it keeps the last value set.
     */
    public static int fromFlag = 0;

    /**
     * Static person, written by OpenGrowthPageSubscriber before it launches this screen.
     */
    public static PersonInfo currentPerson;


    /**
     * Flipped by each tap on the suggestion text; false means the next tap limits the text to
     * three lines.
     */
    public boolean suggestionExpanded = false;

    TextView headerView;

    StickyHeaderGrowthDetailAdapter adapter;
    /**
     * Flattened growths for timeNum; parseGrowthList rebuilds it, finishGrowth2 indexes it and
     * onBackPressed counts it.
     */
    private List<Growth> growthList = new ArrayList<>();
    /**
     * Passed unchanged to GrowthListActivity on back; -1 when the extra is absent.
     */
    private int targetGrowthIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_desc);
        ButterKnife.inject(this);
        // A missing extra yields -1, so the check below rejects it along with any other negative
        // value.
        timeNum = getIntent().getIntExtra("timeNum", -1);
        if (timeNum < 0) {
            UIUtils.showToast(this, "未获取到数据");
            // Returns before the listeners, header, adapter and load are set up, leaving only the
            // toast.
            return;
        }
        fromFlag = getIntent().getIntExtra("from_flag", -1);
        final TextView text = (TextView) findViewById(R.id.growth_suggestion);
        text.setText(text.getText());
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap limits the text to three lines; the next lifts the limit again
                // with Integer.MAX_VALUE.
                if (suggestionExpanded == false) {
                    text.requestLayout();
                    text.setMaxLines(3);
                    suggestionExpanded = true;
                } else {
                    text.requestLayout();
                    text.setMaxLines(Integer.MAX_VALUE);
                    suggestionExpanded = false;
                }
            }
        });
        Button button = (Button)findViewById(R.id.growth_mbutton);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the archive user info initialized and leaves through onBackPressed, so the
                // fromFlag routing applies here too.
                UIUtils.showToast(GrowthDetailActivity.this, "提交成功");
                ArchiveUserGlobalInfo.setInitialized(true);
                onBackPressed();
            }

        });
        targetGrowthIndex = getIntent().getIntExtra("target_growth_index", -1);
        // For example, timeNum 3 gives the title 第3次评估.
        setTitle("第" + timeNum + "次评估");
        lvGrwothDescs.addHeaderView(createHeaderView());
        adapter = new StickyHeaderGrowthDetailAdapter(this, this);
        lvGrwothDescs.setAdapter(adapter);
        MobclickAgent.onEvent(this, MobileEvent.BABYGROWTH_DETAIL.name());
        // The load starts only after the adapter exists, because refreshList writes into it.
        loadGrowths(false);
    }

    private void loadGrowths(final boolean isRefresh){
        // Subscribes on the AsyncTask thread pool and observes on the main thread, so the
        // callbacks below may update views directly.
        RestClientFactory.getRestClient()
                .growths(ArchiveUserGlobalInfo.getCurrentPersonId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object result) {
                        final JSONObject object = (JSONObject) result;
                        handleGrowths(object);
                    }

                    public void handleGrowths(JSONObject object) {
                        // Lets BaseSubscriber handle the result before it is parsed into the list.
                        super.onSuccess(object);
                        parseGrowthList(object);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);

                    }
                });

    }

    /**
     * Expects json.list[String(timeNum)] to be an object whose values are arrays of growths, and
     * appends each array in key iteration order. For timeNum 3 only list["3"] is read; other
     * assessment numbers are ignored.
     */
    public void parseGrowthList(JSONObject json) {
        if (json != null && json.size() > 0) {
            JSONObject list = json.getJSONObject("list");
            if (list != null){
                JSONObject growths = list.getJSONObject(String.valueOf(timeNum));
                if (growths != null){
                    // The list is cleared only when the timeNum object exists; otherwise the
                    // earlier items stay, and refreshList still runs below.
                    growthList.clear();
                    TypeReference<List<Growth>> typeReference = new TypeReference<List<Growth>>(){};
                    for (String key : growths.keySet()){
                        addGrowths(growths.getJSONArray(key), typeReference);
                    }
                }
            }
        }
        refreshList();
    }

    private void addGrowths(JSONArray array, TypeReference<List<Growth>> typeReference){
        if (array != null && !array.isEmpty()){
            // Serializes the array back to a JSON string so fastjson can bind it to List<Growth>
            // through the type reference.
            List<Growth> childGrowthList = JSON.parseObject(array.toJSONString(), typeReference);
            if (!CollectionUtils.isEmpty(childGrowthList)){
                growthList.addAll(childGrowthList);
            }
        }
    }

    /**
     * An empty growthList leaves the adapter's current rows as they are rather than clearing them.
     */
    public void refreshList(){
        if (!CollectionUtils.isEmpty(growthList)) {
            adapter.clear();
            adapter.addAll(growthList);
            adapter.notifyDataSetChanged();
        }
        TextView suggestion = (TextView) findViewById(R.id.growth_suggestion);
        // Only the first growth's advice is shown, after a label, a newline and a tab.
        if (!growthList.isEmpty() && !growthList.get(0).getDoctorAdvice().isEmpty()){
            suggestion.setText("医生建议:\n\t"+growthList.get(0).getDoctorAdvice());
        }
    }

    /**
     * Maps a birth time in milliseconds to a stage from 0 to 11 by the whole years and months
     * elapsed until now. It borrows a month when the day of the month has not yet been reached,
     * and a year when the months go negative.
     */
    public static int getGrowthStage(long timeSeconds) {
        int stageStauts = 5;
        Calendar ca = Calendar.getInstance();
        long now = System.currentTimeMillis();
        if (now > timeSeconds) {
            ca.setTimeInMillis(now);
        }
        Calendar as = Calendar.getInstance();
        as.setTimeInMillis(timeSeconds);
        int year = ca.get(Calendar.YEAR);
        int yearAs = as.get(Calendar.YEAR);
        int nowmonth = ca.get(Calendar.MONTH);
        int monthAs = as.get(Calendar.MONTH);
        int nowdayofMonth = ca.get(Calendar.DAY_OF_MONTH);
        int dayofMonthAs = as.get(Calendar.DAY_OF_MONTH);
        int gapyear = year - yearAs;
        int gapmonth = nowmonth - monthAs;
        int gapday = nowdayofMonth - dayofMonthAs;
        // Example: birth on day 20 with today on day 5 gives gapday -15, so one month is borrowed.
        if (gapday < 0) {
            gapmonth -= 1;
        }
        // Example: months 2 - 7 give -5, which becomes 7 with a year borrowed; gapyear 1 drops to
        // 0, so the result is stage 7.
        if (gapmonth < 0) {
            gapmonth += 12;
            gapyear -= 1;
        }

        // With a full year or more, stage 11 needs gapmonth 3 or more; stage 10 covers gapmonth 0
        // to 2.
        if (gapyear >= 1 && gapmonth >= 3) {
            stageStauts = 11;
        } else if (gapyear >= 1 && gapmonth >= 0 && gapmonth < 3) {
            stageStauts = 10;
        } else if (gapyear == 0 && (gapmonth >= 10 && gapmonth < 12)) {
            stageStauts = 9;
        } else if (gapyear == 0 && (gapmonth >= 8 && gapmonth < 10)) {
            stageStauts = 8;
        } else if (gapyear == 0 && (gapmonth >= 6 && gapmonth < 8)) {
            stageStauts = 7;
        } else if (gapyear == 0 && (gapmonth >= 5 && gapmonth < 6)) {
            stageStauts = 6;
        } else if (gapyear == 0 && (gapmonth >= 4 && gapmonth < 5)) {
            stageStauts = 5;
        } else if (gapyear == 0 && (gapmonth >= 3 && gapmonth < 4)) {
            stageStauts = 4;
        } else if (gapyear == 0 && (gapmonth >= 2 && gapmonth < 3)) {
            stageStauts = 3;
        } else if (gapyear == 0 && (gapmonth >= 1 && gapmonth < 2)) {
            stageStauts = 2;
        } else if (gapyear == 0 && (gapmonth >= 0 && gapmonth < 1)) {
            stageStauts = 1;
        } else {
            stageStauts = 0;
        }

        return stageStauts;
    }
    @Override
    public void onGrowthChanged(final int index, Growth vo) {
        finishGrowth2(index, vo);
    }

    private void finishGrowth2(final int index, Growth growth) {
        // Sends the person id with the growth's serial, type and typeSerial as request parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("personId", ArchiveUserGlobalInfo.getCurrentPersonId());
        params.put("serial", growth.getSerial());
        params.put("type", growth.getType());
        params.put("typeSerial", growth.getTypeSerial());
        RestClientFactory.getRestClient()
                .finishGrowth(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this) {
                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The bounds check covers an index from a list that has since been rebuilt
                        // with fewer items.
                        if (growthList != null && growthList.size() > index) {
                            Growth growth = growthList.get(index);
                            growth.setStatus(growth.getStatus());
                        }
                        // Clears the stored edit state under key 6 once the server accepts the
                        // change.
                        PrefUtils.removeAchieveEditState(6);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Only from_flag 1 routes back to the list screen; OpenGrowthPageSubscriber passes 0.
        if (fromFlag == 1) {
            Intent intent = new Intent(this, GrowthListActivity.class);
            intent.putExtra("target_growth_index", targetGrowthIndex);
            int finishednum = 0;
            for (Growth gr : growthList) {
                // Growths with status 1 are counted as finished for the list screen.
                if (gr.getStatus() == 1) {
                    finishednum++;
                }
            }
            intent.putExtra("finished_growth_count", finishednum);
            // CLEAR_TOP with SINGLE_TOP brings an existing GrowthListActivity in the task forward,
            // finishing the activities above it, and hands it these extras instead of stacking a
            // new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Then finishes this screen as normal.
            super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is consumed here, so the hardware back key always goes through the routing
        // in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextView createHeaderView() {
        // Built once and cached in headerView: a blank 20 dp row placed above the list.
        if (headerView == null) {
            headerView = new TextView(this);
            headerView.setText("");
            headerView.setGravity(Gravity.CENTER);
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(this, 20.0F)));
        }
        return headerView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent to track time spent on this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public MVPPresenter createPresenter() {
        // Uses the plain base presenter; showLoading and onDataReady below do nothing, because
        // this screen loads its own data.
        return new MVPBasePresenter<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void onDataReady(Object data) {

    }

    /**
     * Subscriber that opens this screen for a fetched person. Its context field has to be set
     * before a success arrives, because it launches the activity.
     */
    static final class OpenGrowthPageSubscriber extends BaseSubscriber {
        Context context;

        @Override
        public void onSuccess(Object result)
        {
            // The result is cast to PersonInfo, so this subscriber only suits requests that return
            // a person.
            openGrowthPage((PersonInfo)result);
        }

        public void openGrowthPage(PersonInfo person)
        {
            super.onSuccess(person);
            // Makes sure currentPerson is non-null even when this person is not in life stage 2.
            if (GrowthDetailActivity.currentPerson == null) {
                GrowthDetailActivity.currentPerson = new PersonInfo();
            }
            int personLifestage = person.getLifeStage();
            // Only life stage 2 opens the screen; other persons are ignored.
            if (personLifestage == 2) {
                GrowthDetailActivity.currentPerson = person;
                // Birth is multiplied by 1000, turning the seconds held on the person into the
                // milliseconds getGrowthStage expects.
                int growthStage = GrowthDetailActivity.getGrowthStage(GrowthDetailActivity.currentPerson.getBirth() * 1000L);
                Bundle args = new Bundle();
                args.putInt("timeNum", growthStage);
                // The target index is the stage plus one, so stage 4 passes 5.
                args.putInt("target_growth_index", growthStage + 1);
                // from_flag 0 makes back just close the screen.
                args.putInt("from_flag", 0);
                Intent intent = new Intent(context, GrowthDetailActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        }

        @Override
        public void onError(Throwable e)
        {
            super.onError(e);
        }

        @Override
        public void onFinally(Throwable e)
        {
            super.onFinally(e);
        }
    }
}
