/*
 * Screen for logging one bowel-movement entry, which it sends as record type 3, with a user-chosen
 * time and a quantity picked on a horizontal picker. It also shows a doctor suggestion and that
 * day's type-3 entries. `onCreate` wires the views, listens on the RxBus subject for date-time
 * picks, and calls `loadSuggestion`; a successful suggestion then triggers
 * `loadCurrentDayRecords`, which fills `holders.get(0)` and refreshes the adapter. Submitting
 * validates `selectedTimeMillis` against the current time, posts the record, and on success
 * returns to `FeedingToolsSurfaceActivity`. The fields `holders`, `selectedTimeMillis`, `quantity`
 * and `submitting` are shared by these callbacks, all of which run on the main thread.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.DateTimeFormateData;
import com.norvanor.bethune.widget.HorizontalPicker;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.RsDateTimePickerDialog;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedingDefecationActivity extends MVPBaseActivity implements View.OnClickListener, HorizontalPicker.OnItemSelected,OverScrollListView.OnLoadMoreListener {
    @InjectView(R.id.tv_time)
    TextView tvTime;

    @InjectView(R.id.tv_today)
    TextView tvToday;

    @InjectView(R.id.todayrecord)
    OverScrollListView todayrecord;

    @InjectView(R.id.picker)
    HorizontalPicker timePicker;

    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;

    /**
     * After `initRecords` this holds exactly one holder. `loadSuggestion` and
     * `loadCurrentDayRecords` write only to index 0, so `initRecords` must run before either
     * callback arrives.
     */
    public ArrayList<BreastMilkHolder> holders = new ArrayList<BreastMilkHolder>();
    BreastMilkAdapter adapter;

    /**
     * Holds 0 until the end of `onCreate`, then the current time; each date-time pick from the
     * dialog replaces it. The request callbacks are delivered through the main-thread scheduler,
     * so they run after `onCreate` returns and see the real time, not 0.
     */
    public long selectedTimeMillis = 0;
    /**
     * Always `picker index + 1`. The default of 3 matches the picker's initial index of 2.
     */
    public int quantity = 3;

    /**
     * Blocks a second submit while one is in flight. Every exit path of `submitRecord`, including
     * each validation failure and every network outcome, resets it to false.
     */
    public boolean submitting = false;

    /**
     * `initRecords` must come before `loadSuggestion`, because the suggestion callback writes into
     * `holders.get(0)`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defecation);
        adapter = new BreastMilkAdapter(this);
        // Inflated with no parent and then handed to the list as its load-more footer.
        PullToLoadMoreFooterView footerView = (PullToLoadMoreFooterView) getLayoutInflater().inflate(R.layout.overscroll_list_footer, null);
        todayrecord.setPullToLoadMoreFooterView(footerView);
        todayrecord.setOnLoadMoreListener(this);

        todayrecord.setAdapter(adapter);
        tvTime.setOnClickListener(this);

        tvTime.setAlpha(1.0f);

        timePicker.setOnItemSelectedListener(this);
        // Index 2 corresponds to a quantity of 3 through `onItemSelected`, matching the field's
        // default.
        timePicker.setSelectedItem(2);
        subscribeDatePicked();

        setupRetryButton();

        initDateViews();
        initRecords();
        loadSuggestion();

        selectedTimeMillis = System.currentTimeMillis();
    }

    /**
     * View state 1 is the one that holds the retry container. Tapping retry switches to state 3
     * and restarts the whole chain at `loadSuggestion`, which goes on to reload the day's records.
     */
    private void setupRetryButton() {
        mMainMultiStateView.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMultiStateView.setViewState(3);
                loadSuggestion();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clear the menu
        menu.clear();

        // The only menu entry. It is shown in the action bar when there is room and, while no
        // submit is in flight, triggers `submitRecord`.
        MenuItem shareItem = menu.add("提交");
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!submitting){
                    submitting = true;
                    MobclickAgent.onEvent(FeedingDefecationActivity.this, MobileEvent.TOOLS_FEEDING_COMMIT.name());
                    submitRecord();
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows today's date and the current hour and minute. The formatters use the device's default
     * locale and time zone.
     */
    private void initDateViews(){
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日");
        tvToday.setText(formatter.format(calendar.getTimeInMillis()));
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        tvTime.setText(formatter1.format(calendar.getTimeInMillis()));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Creates the single holder with an empty, mutable records list, which `loadCurrentDayRecords`
     * later appends to.
     */
    public void initRecords() {
        BreastMilkHolder m = new BreastMilkHolder();
        holders.add(m);

        ArrayList<BreastMilkHolder.BreastMilkHolderInner> records = new ArrayList<BreastMilkHolder.BreastMilkHolderInner>();
        holders.get(0).setRecords(records);
    }

    /**
     * Only `DateTimeFormateData` events are handled; every other event on the shared subject is
     * ignored. The month is reduced by 1 because `Calendar` months start at zero, so a picked
     * month of 3 becomes `Calendar.MARCH` (2). `set(y, m, d, h, min)` leaves seconds and
     * milliseconds at the values taken when `getInstance` was called.
     */
    private void subscribeDatePicked() {
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof DateTimeFormateData) {
                    DateTimeFormateData data = (DateTimeFormateData) event;
                    Calendar calendar=Calendar.getInstance();
                    calendar.set(data.getYear(), data.getMonth() - 1, data.getDay(), data.getHour(), data.getMinute());
                    selectedTimeMillis = calendar.getTimeInMillis();

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日");
                    tvToday.setText(formatter.format(calendar.getTimeInMillis()));
                    SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
                    tvTime.setText(formatter1.format(calendar.getTimeInMillis()));
                }
            }
        }));
    }

    /**
     * Checks run in order: empty time text, then a time in the future, then a time older than
     * seven days. Each failure shows a toast and clears `submitting`.
     */
    private void submitRecord(){
        if(tvTime.getText().equals("")){
            UIUtils.showToast(this, "大便记录时间不能为空");
            submitting = false;
            return;
        }

        long currentMilis = System.currentTimeMillis();
        if(currentMilis < selectedTimeMillis){
            UIUtils.showToast(this, "记录时间不能超过当前时间");
            submitting = false;
            return;
        }

        // 1000*3600*24*7 is 604,800,000, which fits in an int, so the product does not overflow
        // before it is added to the long. For example, a time picked 8 days ago plus 7 days lies 1
        // day in the past, which is less than now, so the entry is rejected.
        long sevendaysago = selectedTimeMillis + 1000 * 3600 * 24 * 7;
        if(currentMilis > sevendaysago){
            UIUtils.showToast(this, "只能记录最近7天的便便情况");
            submitting = false;
            return;
        }

        // The record is sent as type 3, with the selected epoch milliseconds and the picker
        // quantity.
        Map<String, Object> body = new HashMap<>();
        body.put("recordType", 3);
        body.put("recordTime", selectedTimeMillis);
        body.put("quantity", quantity);

        // The request runs on `AsyncTask`'s thread pool, and its results are delivered on the main
        // thread so the callbacks can touch views and fields directly.
        RestClientFactory.getService().PostFeedRecord(body)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {

                    // On success this screen finishes itself. It then starts
                    // `FeedingToolsSurfaceActivity` with `CLEAR_TOP | SINGLE_TOP`, so an existing
                    // instance in the task is brought to the front and the activities above it are
                    // cleared, instead of a new copy being stacked.
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        submitting = false;
                        finish();
                        Intent intent = new Intent(FeedingDefecationActivity.this, FeedingToolsSurfaceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        submitting = false;
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        submitting = false;
                    }
                });
    }

    /**
     * Requests a suggestion using the current time and type 3. Only a non-null result fills the
     * doctor fields of holder 0 and goes on to load the day's records; a null result sets no new
     * view state. An error switches to state 1, which shows the retry button.
     */
    private void loadSuggestion() {
        long startMillis = System.currentTimeMillis();
        RestClientFactory.getService().GetFeedRecordSuggestion(startMillis, 3).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<FeedingSuggestion>() {
            @Override
            public void onSuccess(FeedingSuggestion result) {
                super.onSuccess(result);
                if (result != null) {
                    holders.get(0).setDoctorAvatar(result.getDoctorAvatar());
                    holders.get(0).setDoctorName(result.getDoctorName());
                    holders.get(0).setSuggestion(result.getSuggestion());
                    loadCurrentDayRecords(selectedTimeMillis);
                }

            }

            @Override
            public void onError(Throwable e) {
                mMainMultiStateView.setViewState(1);
                super.onError(e);
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
            }
        });
    }

    /**
     * The view is set to state 3 before the request. A null result leads to state 1 and an empty
     * list leads to state 0, and in both cases the adapter still receives the holders so the
     * suggestion is shown. Otherwise only type-3 entries are copied into `holders.get(0)`'s
     * records, which are appended and never cleared, and the view ends in state 0.
     */
    private void loadCurrentDayRecords(long millis) {
        mMainMultiStateView.setViewState(3);

        RestClientFactory.getService().GetCurrentDayFeedRecord(millis).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<FeedItemRecord>>() {
            @Override
            public void onSuccess(List<FeedItemRecord> result) {
                super.onSuccess(result);
                if (result == null) {
                    mMainMultiStateView.setViewState(1);
                    if (!CollectionUtils.isEmpty(holders)) {
                        adapter.setHolders(holders);
                        adapter.notifyDataSetChanged();
                    }
                } else if (result.size() == 0) {
                    mMainMultiStateView.setViewState(0);
                    if (!CollectionUtils.isEmpty(holders)) {
                        adapter.setHolders(holders);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!CollectionUtils.isEmpty(result)) {
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getRecordType() == 3) {
                                BreastMilkHolder m = new BreastMilkHolder();
                                // Each record is built through a new, short-lived outer instance.
                                // Only the inner record is stored, and it keeps that outer
                                // instance alive through its reference.
                                BreastMilkHolder.BreastMilkHolderInner record = m.new BreastMilkHolderInner();
                                record.setRecordTimeMillisecond(result.get(i).getRecordTimeMillisecond());
                                record.setRecordTypeStr(result.get(i).getRecordTypeStr());
                                record.setQuantity(result.get(i).getQuantity());
                                record.setQuantityStr(result.get(i).getQuantityStr());
                                record.setRecordType(3);
                                record.setId(result.get(i).getId());
                                holders.get(0).getRecords().add(record);
                            }
                        }
                        if (!CollectionUtils.isEmpty(holders)) {
                            adapter.setHolders(holders);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mMainMultiStateView.setViewState(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                mMainMultiStateView.setViewState(1);
                super.onError(e);
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
            }
        });
    }

    /**
     * Returns the plain base presenter, which carries none of this screen's logic.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    /**
     * Only the time text is handled. The dialog's chosen date and time come back through the RxBus
     * subscription, not through this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                RsDateTimePickerDialog dialog = new RsDateTimePickerDialog(this);
                dialog.show();
                break;
        }
    }

    /**
     * Converts the zero-based picker index to a one-based quantity; for example, item 0 gives a
     * quantity of 1.
     */
    @Override
    public void onItemSelected(int item) {
        quantity = item + 1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {

    }
}
