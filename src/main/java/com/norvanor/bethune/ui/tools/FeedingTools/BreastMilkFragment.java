/*
 * Shows today's feed records of types 1 and 2 beneath a doctor-advice header, loaded by two
 * chained REST calls for the same requestTime. loadSuggestion resets holders to one empty section
 * and requests the suggestion with type 1. On a non-null result it stores the suggestion's fields
 * in holders[0] and calls loadDayRecords, which appends the filtered records and hands holders to
 * BreastMilkAdapter. Both subscriptions are kept so onDestroyView can cancel them before the views
 * are unbound. The MultiStateView goes to state 3 before the records request, to 0 when records
 * arrive, and to 1, whose view holds the retry button, on a failed suggestion or null records.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BreastMilkFragment extends MVPBaseFragment implements OverScrollListView.OnLoadMoreListener {

    @InjectView(R.id.todayrecord)
    OverScrollListView todayrecord;
    BreastMilkAdapter adapter;
    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;
    /**
     * After resetHolders this holds exactly one section, and every reader uses holders.get(0), so
     * it must hold a section whenever a callback can run.
     */
    public ArrayList<BreastMilkHolder> holders= new ArrayList<BreastMilkHolder>();
    /**
     * Set once in onViewCreated and reused by the records request and by retry, so a retry asks
     * for the same day as the first load.
     */
    public long requestTime=0;
    /**
     * Kept so onDestroyView can cancel the requests; each new request overwrites its field, so
     * only the latest request of each kind is cancelled.
     */
    private Subscription suggestionSubscription;
    private Subscription recordsSubscription;
    public BreastMilkFragment(){}
    public static MVPBaseFragment newInstance(){
        return new BreastMilkFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_breastmilk, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BreastMilkAdapter(getActivity());
        PullToLoadMoreFooterView footerView = (PullToLoadMoreFooterView) getActivity().getLayoutInflater().inflate(
                R.layout.overscroll_list_footer, null);
        todayrecord.setPullToLoadMoreFooterView(footerView);

        todayrecord.setOnLoadMoreListener(this);
        todayrecord.setAdapter(adapter);
        setupRetryButton();
        // resetHolders adds a section; loadSuggestion then clears the list and adds one back, so
        // holders ends with one section whether or not this is the first view.
        resetHolders();
        requestTime = System.currentTimeMillis();
        loadSuggestion(requestTime, 1);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDataReceived(Object data) {

    }

    /**
     * Adds a fresh holder and gives the empty list to holders.get(0); on an empty list these are
     * the same holder, which is how loadSuggestion relies on it.
     */
    public void resetHolders() {
        BreastMilkHolder holder = new BreastMilkHolder();
        holders.add(holder);
        ArrayList<BreastMilkHolder.BreastMilkHolderInner> cacheList = new ArrayList<BreastMilkHolder.BreastMilkHolderInner>();
        holders.get(0).setRecords(cacheList);
    }
    /**
     * The retry handler restarts from the suggestion, so holders is cleared and both requests run
     * again with the stored requestTime.
     */
    private void setupRetryButton() {
        mMainMultiStateView.getViewForState(1).findViewById(R.id.retry_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMainMultiStateView.setViewState(3);
                        loadSuggestion(requestTime,1);
                    }
                });
    }

    /**
     * Runs the request on the AsyncTask pool and delivers on the main thread, so the callbacks may
     * touch views; this fragment only ever passes type 1.
     */
    private void loadSuggestion(long time,int type) {
        // removeAll(holders) empties the list, dropping records from an earlier load, and
        // resetHolders puts back one empty section.
        if(holders.size()>0) {
            holders.removeAll(holders);
            resetHolders();
        }
        suggestionSubscription = RestClientFactory.getRestClient()
                .GetFeedRecordSuggestion(time,type)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onSuggestionReceived((FeedingSuggestion) result);
                    }

                    public void onSuggestionReceived(FeedingSuggestion suggestion) {

                        super.onSuccess(suggestion);
                        // A null suggestion ends the chain: records are never requested and the
                        // view state stays as it was.
                        if (suggestion != null) {
                            holders.get(0).setDoctorAvatar(suggestion.getDoctorAvatar());
                            holders.get(0).setDoctorName(suggestion.getDoctorName());
                            holders.get(0).setSuggestion(suggestion.getSuggestion());
                            loadDayRecords(requestTime);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // No null check here; this relies on onDestroyView unsubscribing before
                        // the views are unbound, so no callback reaches a nulled view.
                        mMainMultiStateView.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }
    private void loadDayRecords(long time) {
        mMainMultiStateView.setViewState(3);
        recordsSubscription = RestClientFactory.getRestClient()
                .GetCurrentDayFeedRecord(time)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        onRecordsReceived((List) result);
                    }

                    public void onRecordsReceived(List<FeedItemRecord> records) {

                        super.onSuccess(records);
                        /*What should i do with request success? first we should check if its
                        correct result,if not status error.
                        if records==null means request failed*/
                        if (records == null) {
                            // Even on failure the adapter gets holders, so the header with any
                            // advice is still bound behind state 1.
                            mMainMultiStateView.setViewState(1);
                            if (!CollectionUtils.isEmpty(holders)) {
                                adapter.setHolders(holders);
                                adapter.notifyDataSetChanged();
                            }
                            /*empty result*/
                        } else if (records.size() == 0) {
                            // An empty result gives state 0 with only the header, whose day label
                            // the adapter hides because the section has no records.
                            mMainMultiStateView.setViewState(0);
                            if (!CollectionUtils.isEmpty(holders)) {
                                adapter.setHolders(holders);
                                adapter.notifyDataSetChanged();
                            }
                            /*normal result*/
                        } else {
                            // Only types 1 and 2 become rows, kept in server order; for example,
                            // records of types [2, 3, 1] add two rows. Rows are appended, so
                            // holders[0] must have been emptied by loadSuggestion first.
                            if (!CollectionUtils.isEmpty(records)) {
                                for (int i = 0; i < records.size(); i++) {
                                    if(records.get(i).getRecordType()== 1||records.get(i).getRecordType()==2) {
                                        BreastMilkHolder temp = new BreastMilkHolder();
                                        BreastMilkHolder.BreastMilkHolderInner tempInner = temp.new BreastMilkHolderInner();
                                        tempInner.setRecordTimeMillisecond(records.get(i).getRecordTimeMillisecond());
                                        tempInner.setRecordTypeStr(records.get(i).getRecordTypeStr());
                                        tempInner.setQuantity(records.get(i).getQuantity());
                                        tempInner.setQuantityStr(records.get(i).getQuantityStr());
                                        tempInner.setRecordType(records.get(i).getRecordType());
                                        tempInner.setId(records.get(i).getId());
                                        holders.get(0).getRecords().add(tempInner);
                                    }
                                }
                                if (!CollectionUtils.isEmpty(holders)) {
                                    adapter.setHolders(holders);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // State 0 is set even when no record had type 1 or 2, leaving just the
                            // header visible.
                            mMainMultiStateView.setViewState(0);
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both requests before ButterKnife.reset nulls the views, so no late callback
        // reaches a null MultiStateView.
        if (suggestionSubscription != null) {
            suggestionSubscription.unsubscribe();
        }
        if (recordsSubscription != null) {
            recordsSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }
}
