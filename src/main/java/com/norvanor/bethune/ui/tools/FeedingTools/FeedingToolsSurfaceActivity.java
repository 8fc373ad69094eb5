/*
 * Main feeding-tools screen: two buttons open the milk and defecation entry screens, and a list
 * shows today's records followed by paged history. Each resume clears the shared item list, resets
 * to page 1 and calls loadTodayRecords; its success or null result chains into loadFeedHistory,
 * and later pages come from onLoadMore. Both loads run the REST call on the AsyncTask pool,
 * deliver on the main thread and append to the static historyItems list that the adapter is
 * handed. The MultiStateView switches among the loading, error and content views around these
 * calls.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 哺乳工具的主界面
 */
public class FeedingToolsSurfaceActivity extends MVPBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, OverScrollListView.OnLoadMoreListener {


    /**
     * 喂奶，排便的按钮
     */
    @InjectView(R.id.view_milk)
    View view_milk;
    @InjectView(R.id.view_defecation)
    View view_defecation;

    @InjectView(R.id.slh_lv_feedinghistory)
    OverScrollListView slhLvFeedinghistory;

    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;

    @InjectView(R.id.defecation_logo)
    ImageView defactionLogo;

    @InjectView(R.id.milk_logo)
    ImageView milkLogo;

    @InjectView(R.id.null_todayrecord)
    View nullTodayRecord;


    /**
     * Static, so the list outlives this activity instance and is shared by every instance. It is
     * cleared in onResume and at the start of each today load, then filled with today's group
     * first and history groups after it.
     */
    public static ArrayList<FeedingHistoryItem> historyItems = new ArrayList<FeedingHistoryItem>();

    FeedingToolsAdapter adapter;

    /**
     * One-based history page number. onLoadMore advances it before requesting, and a failed
     * request steps it back.
     */
    private int page = 1;

    /**
     * Day passed to the today-records request. onResume resets it to the current time before each
     * load, and the retry button reuses it.
     */
    public long dayMillis = 0;



    /**
     * onCreate only wires up views; data loading happens in onResume, which runs after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedingtoolssurface);

        this.adapter = new FeedingToolsAdapter(this);
        // The inflated footer is the list's pull-to-load-more indicator. It is inflated with no
        // parent, so it takes no layout params from one.
        View footer = getLayoutInflater().inflate(R.layout.overscroll_list_footer, null);
        this.slhLvFeedinghistory.setPullToLoadMoreFooterView(footer);
        this.slhLvFeedinghistory.setOnLoadMoreListener(this);
        this.slhLvFeedinghistory.setAdapter(adapter);

        setupRetryListener();

        // The touch listener only swaps logo images and returns false, so the click listeners set
        // below still fire.
        view_milk.setOnTouchListener(this);
        view_defecation.setOnTouchListener(this);

        view_milk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event under the enum constant's name before opening the entry
                // screen.
                MobclickAgent.onEvent(FeedingToolsSurfaceActivity.this,
                        MobileEvent.TOOLS_FEEDING_MILK.name());

                Intent intent = new Intent(FeedingToolsSurfaceActivity.this,
                        FeedingMilkActivity.class);

                startActivity(intent);
            }
        });

        view_defecation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FeedingToolsSurfaceActivity.this,
                        MobileEvent.TOOLS_FEEDING_DEFECATION.name());
                Intent intent = new Intent(FeedingToolsSurfaceActivity.this,
                        FeedingDefecationActivity.class);

                startActivity(intent);
            }
        });


        // Overwritten in onResume before any request uses it.
        dayMillis = System.currentTimeMillis();


    }

    /**
     * Base presenter with no screen-specific logic; onDataLoaded and setLoading below are empty
     * because loading goes through the subscribers directly.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    /**
     * Swaps each logo between its pressed and idle image. Returning false lets the view's own
     * click handling run as well.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view's id picks which logo changes, so one listener serves both buttons.
                if(view.getId() == R.id.view_defecation){
                    defactionLogo.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_defecate_pressed));
                }
                if(view.getId() == R.id.view_milk){
                    milkLogo.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_milk_pressed));

                }
                break;
            // CANCEL is handled together with UP so the logo returns to its idle image when the
            // gesture does not end normally.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(view.getId() == R.id.view_defecation){
                    defactionLogo.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_defecate_state));
                }
                if(view.getId() == R.id.view_milk){
                    milkLogo.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_milk_state));

                }
                break;
            default:
                break;
        }

        return false;
    }



    /**
     * The retry button lives inside the error-state view, so it is looked up from that state's
     * view rather than from the activity layout.
     */
    private void setupRetryListener() {
        // state 1: error view
        mMainMultiStateView.getViewForState(1).findViewById(R.id.retry_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // state 3: loading view
                        mMainMultiStateView.setViewState(3);
                        // Retrying reloads today's records, which in turn reloads history for the
                        // current page.
                        loadTodayRecords(dayMillis);
                    }
                });
    }

    /**
     * Requests one page of five history records. startPage is captured so onError can roll page
     * back.
     */
    private void loadFeedHistory(final int startPage){
        // The call is subscribed on the AsyncTask pool and observed on the main thread, so the
        // callbacks below can update the list and adapter directly.
        RestClientFactory.getService().GetFeedHistoryRecord(startPage, 5)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<FeedHistoryRecord>>() {

                    @Override
                    public void onSuccess(List<FeedHistoryRecord> data)
                    {

                        onFeedHistoryLoaded(data);
                    }

                    // Each record becomes its own group holding a single item. The record's values
                    // are copied one by one into the item's setters, and the record time string is
                    // set only when non-empty.
                    public void onFeedHistoryLoaded(List<FeedHistoryRecord> data){
                        super.onSuccess(data);
                        if(data != null && data.size() > 0) {
                            for(int i = 0; i < data.size(); i++) {
                                FeedingHistoryItem historyItem = new FeedingHistoryItem();

                                if (!StringUtils.isEmpty(data.get(i).getRecordTimeStr())) {
                                    historyItem.setRecordTimeStr(data.get(i).getRecordTimeStr());
                                }

                                FeedingHistoryItem.FeedItem item = historyItem.new FeedItem();
                                item.setTimeMillis(data.get(i).getRecordTimeMillisecond());
                                item.setDuration(data.get(i).getBreastMilkTimes());

                                item.setCount(data.get(i).getMilkQuantity());
                                item.setVolume(data.get(i).getPowderMilkTimes());
                                item.setScore(data.get(i).getShitTimes());
                                List<FeedingHistoryItem.FeedItem> feedItemList = new ArrayList<FeedingHistoryItem.FeedItem>();
                                feedItemList.add(item);
                                historyItem.setFeedItemList(feedItemList);

                                // Appends rather than replaces, so each page accumulates after
                                // today's group and any earlier pages.
                                historyItems.add(historyItem);
                            }

                            // a full page means more pages may follow
                            slhLvFeedinghistory.setLoadMoreEnabled(data.size() == 5);

                            // The whole shared list is handed to the adapter again, and notify
                            // redraws the list.
                            adapter.setHistoryItems(historyItems);
                            adapter.notifyDataSetChanged();
                        }
                        else{
                            // A null or empty page turns load more off.
                            slhLvFeedinghistory.setLoadMoreEnabled(false);
                        }

                        // Reached on both success paths, so the footer always leaves its loading
                        // state.
                        slhLvFeedinghistory.onLoadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps page back so the next load more asks for the same page again. For
                        // example, if page 3 fails, page becomes 2 and onLoadMore retries page 3.
                        page = startPage - 1;
                        slhLvFeedinghistory.onLoadMoreComplete();
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Loads today's records into one group at the top of the list, then starts the history load so
     * pages follow it.
     */
    private void loadTodayRecords(long day){
        // state 3: loading view
        mMainMultiStateView.setViewState(3);

        RestClientFactory.getService().GetCurrentDayFeedRecord(day)
               .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<FeedItemRecord>>() {

                    @Override
                    public void onSuccess(List<FeedItemRecord> data)
                    {
                        onTodayRecordsLoaded(data);

                    }

                    public void onTodayRecordsLoaded(List<FeedItemRecord> data){
                        super.onSuccess(data);

                        // Clearing first keeps today's group at index 0 before history is
                        // appended.
                        historyItems.removeAll(historyItems);
                        // A null list shows the error view but still loads history behind it.
                        if(data == null) {
                            // state 1: error view
                            mMainMultiStateView.setViewState(1);

                            loadFeedHistory(page);
                        }
                        else if(data.size() == 0){
                            // When today has no records, the placeholder is shown inside the
                            // content view, so history still appears below it.
                            nullTodayRecord.setVisibility(View.VISIBLE);
                            // state 0: content view
                            mMainMultiStateView.setViewState(0);

                            loadFeedHistory(page);
                        }
                        else{

                            nullTodayRecord.setVisibility(View.GONE);

                            FeedingHistoryItem historyItem = new FeedingHistoryItem();
                            // The group's time string is taken from the first record only.
                            historyItem.setRecordTimeStr(data.get(0).getRecordTimeStr());

                            List<FeedingHistoryItem.FeedItem> feedItemList = new ArrayList<FeedingHistoryItem.FeedItem>();

                            for(int i = 0; i < data.size(); i++) {
                                FeedingHistoryItem.FeedItem item = historyItem.new FeedItem();

                                item.setTimeMillis(data.get(i).getRecordTimeMillisecond());
                                item.setLabel(data.get(i).getRecordTypeStr());
                                // The record type is stored as the amount and also chooses which
                                // extra value is copied: type 3 sets the note from the quantity
                                // string, type 2 sets the count from the quantity, and any other
                                // type adds nothing.
                                item.setAmount(data.get(i).getRecordType());

                                if (data.get(i).getRecordType() == 3) {
                                    item.setNote(data.get(i).getQuantityStr());

                                } else if (data.get(i).getRecordType() == 2) {
                                    item.setCount(data.get(i).getQuantity());
                                }else if (data.get(i).getRecordType() == 1) {

                                }
                                feedItemList.add(item);

                            }
                            historyItem.setFeedItemList(feedItemList);
                            historyItems.add(historyItem);
                            adapter.setHistoryItems(historyItems);
                            adapter.notifyDataSetChanged();
                            // state 0: content view
                            mMainMultiStateView.setViewState(0);

                            // Uses the current page value. After onResume that value is 1, so
                            // history starts from the first page.
                            loadFeedHistory(page);
                        }


                    }

                    // On failure no history request is made, unlike the null-data case.
                    @Override
                    public void onError(Throwable e) {

                        // state 1: error view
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
     * Empty: reloads come from onResume and the retry button, not from a refresh gesture.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; loadFeedHistory's onError undoes it if the call fails.
        page += 1;
        loadFeedHistory(page);
    }
    @Override
    public void onResume() {
        super.onResume();
        //回来的时候清空哺乳历史记录

        if(FeedingToolsSurfaceActivity.historyItems.size() > 0) {
            // Clearing the static list and notifying the adapter means the reload below does not
            // append onto entries left from an earlier visit.
            FeedingToolsSurfaceActivity.historyItems.removeAll(FeedingToolsSurfaceActivity.historyItems);
            adapter.setHistoryItems(FeedingToolsSurfaceActivity.historyItems);
            adapter.notifyDataSetChanged();
        }
        // Paging restarts from the first page each time the screen resumes.
        page = 1;

        dayMillis = System.currentTimeMillis();
        // This single call loads both today's records and, through its callbacks, the first
        // history page.
        loadTodayRecords(dayMillis);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



}
