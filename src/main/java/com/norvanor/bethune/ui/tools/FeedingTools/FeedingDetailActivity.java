/*
 * Shows one day's feeding detail: an advice header with a doctor name and avatar, then a list of
 * that day's feeding and defecation records that can be deleted by long-pressing a row. onCreate
 * wires the list, its footer and adapter, reads the TIME_STAMP extra and loads the suggestion. The
 * day's records are requested only after the suggestion request succeeds with a non-null result,
 * so the two requests run in sequence. The feedRecords list is replaced by each records response,
 * edited in place by deletions, and copied into the adapter. A MultiStateView switches between
 * loading, content, empty and error layers, and retry restarts from the suggestion step.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// View states used below: 0 content, 1 error, 2 empty, 3 loading
public class FeedingDetailActivity extends MVPBaseActivity implements OverScrollListView.OnLoadMoreListener {
    /**
     * Holds the list from the latest records response; deleteRecord removes from it and rebuilds
     * the adapter from it.
     */
    public List<FeedItemRecord> feedRecords = new ArrayList<FeedItemRecord>();
    /**
     * Day to show, from the TIME_STAMP extra, or 0 when the extra is absent; both requests and the
     * retry button read it.
     */
    public long timeStamp = 0;
    MilkDefecationAdapter milkAdapter;
    @InjectView(R.id.iv_nurse_avatar)
    RoundedImageView ivNurseAvatar;
    @InjectView(R.id.tv_nurse_name)
    TextView tvNurseName;
    @InjectView(R.id.ll_nurse_info_container)
    LinearLayout llNurseInfoContainer;
    @InjectView(R.id.tv_medicaladvice)
    TextView tvMedicaladvice;
    @InjectView(R.id.slh_lv_feedinghistory)
    OverScrollListView feedinghistory;
    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;
    @InjectView(R.id.time_day)
    TextView timeDay;
    @InjectView(R.id.header_view)
    View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedingdetail);
        milkAdapter = new MilkDefecationAdapter(this);
        // The footer is inflated with no parent and handed to the list before the adapter is set.
        PullToLoadMoreFooterView poFooterView = (PullToLoadMoreFooterView) getLayoutInflater().inflate(R.layout.overscroll_list_footer, null);
        feedinghistory.setPullToLoadMoreFooterView(poFooterView);
        feedinghistory.setOnLoadMoreListener(this);
        feedinghistory.setAdapter(milkAdapter);
        setupRetryListener();
        // The retry listener reads this field when it is clicked, not when it is created, so it
        // sees the value assigned here.
        timeStamp = getIntent().getLongExtra("TIME_STAMP", 0);
        // The 4 goes to the request as its pageSize argument.
        loadFeedSuggestion(timeStamp, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void setData(Object obj) {

    }

    @Override
    public void loadData(boolean refresh) {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The retry container belongs to the error layer (state 1); a click shows loading and reloads
     * starting from the suggestion, which then triggers the records load again.
     */
    private void setupRetryListener() {
        mMainMultiStateView.getViewForState(1)
                .findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMultiStateView.setViewState(3);
                loadFeedSuggestion(timeStamp, 4);
            }
        });
    }

    /**
     * Runs the request on the AsyncTask pool and delivers the result on the main thread. A null
     * result shows the error layer and an empty list shows the empty layer. Any other result
     * replaces feedRecords, is sorted and is added to the adapter, and then the content layer is
     * shown.
     */
    private void loadDayRecords(long ts) {
        mMainMultiStateView.setViewState(3);
        RestClientFactory.getRestClient().GetCurrentDayFeedRecord(ts)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<FeedItemRecord>>() {
                    @Override
                    public void onSuccess(List<FeedItemRecord> feedRecords) {
                        super.onSuccess(feedRecords);
                        if (feedRecords == null) {
                            mMainMultiStateView.setViewState(1);
                        } else if (feedRecords.size() == 0) {
                            mMainMultiStateView.setViewState(2);
                        } else {
                            // The field now refers to the response list itself, so later deletions
                            // change this same list.
                            FeedingDetailActivity.this.feedRecords = feedRecords;
                            if(!CollectionUtils.isEmpty(FeedingDetailActivity.this.feedRecords)) {
                                timeDay.setVisibility(View.VISIBLE);
                                // The list is sorted in place by FeedItemRecord's own compareTo
                                // before rows are built.
                                Collections.sort(FeedingDetailActivity.this.feedRecords);
                                milkAdapter.addAll(FeedingDetailActivity.this.feedRecords);
                                milkAdapter.notifyDataSetChanged();
                            } else {
                                timeDay.setVisibility(View.GONE);
                            }
                            mMainMultiStateView.setViewState(0);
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
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * A null result shows the error layer. Otherwise the suggestion text together with headerView,
     * the avatar, and the name are each shown or hidden, depending on whether their own value is
     * empty. The day's records are then loaded.
     */
    private void loadFeedSuggestion(long ts, int pageSize) {
        mMainMultiStateView.setViewState(3);
        RestClientFactory.getRestClient().GetFeedRecordSuggestion(ts, pageSize)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FeedingSuggestion>() {
                    @Override
                    public void onSuccess(FeedingSuggestion feedingSuggestion) {
                        super.onSuccess(feedingSuggestion);
                        if (feedingSuggestion == null) {
                            mMainMultiStateView.setViewState(1);
                        } else {
                            if ((StringUtils.isEmpty(feedingSuggestion.getSuggestion()))) {
                                tvMedicaladvice.setVisibility(View.GONE);
                                headerView.setVisibility(View.GONE);
                            } else {
                                tvMedicaladvice.setVisibility(View.VISIBLE);
                                tvMedicaladvice.setText(feedingSuggestion.getSuggestion());
                                headerView.setVisibility(View.VISIBLE);
                            }
                            if(StringUtils.isEmpty(feedingSuggestion.getDoctorAvatar())) {
                                ivNurseAvatar.setVisibility(View.GONE);
                            } else {
                                ivNurseAvatar.setVisibility(View.VISIBLE);
                                ImageUtils.displayImageDefault(ivNurseAvatar, feedingSuggestion.getDoctorAvatar());
                            }
                            if(StringUtils.isEmpty(feedingSuggestion.getDoctorName())) {
                                tvNurseName.setVisibility(View.GONE);
                            } else {
                                tvNurseName.setVisibility(View.VISIBLE);
                                tvNurseName.setText(feedingSuggestion.getDoctorName());
                            }
                            llNurseInfoContainer.setVisibility(View.VISIBLE);
                            // loadDayRecords sets the loading state at once, but the next line
                            // switches to content right away. The records callback sets the final
                            // state when its response arrives.
                            loadDayRecords(timeStamp);
                            mMainMultiStateView.setViewState(0);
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

    /**
     * Rows come from RsBaseAdapter's item list; activity code fills that list with addAll and
     * clear, and the adapter casts each item to FeedItemRecord.
     */
    public class MilkDefecationAdapter extends RsBaseAdapter {

        public LayoutInflater inflater;

        public MilkDefecationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return getRecordAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MilkItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_feedingtools, null);
                holder = new MilkItemHolder();
                holder.typeText = (TextView) convertView.findViewById(R.id.record_milktype);
                holder.detailText = (TextView) convertView.findViewById(R.id.record_milkdetail);
                holder.milkIcon = (ImageView) convertView.findViewById(R.id.record_milk);
                holder.defTypeText = (TextView) convertView.findViewById(R.id.record_milktypedef);
                holder.defDetailText = (TextView) convertView.findViewById(R.id.record_milkdefdetail);
                holder.defIcon = (ImageView) convertView.findViewById(R.id.record_milkdef);
                holder.milkContainer = convertView.findViewById(R.id.ll_milk);
                holder.defContainer = convertView.findViewById(R.id.ll_milkdef);
                holder.itemContainer = convertView.findViewById(R.id.item_container);
                convertView.setTag(holder);
            } else {
                holder = (MilkItemHolder) convertView.getTag();
            }
            // Every record type is drawn in the milk container, so the defecation container is
            // hidden on each bind.
            holder.defContainer.setVisibility(View.GONE);
            holder.milkContainer.setVisibility(View.VISIBLE);
            final FeedItemRecord record = getRecordAt(position);
            if (record != null) {
                // For example, a record at 14:30 local time gives the string "14:30".
                String dayTimeStr = formatTime(record.getRecordTimeMillisecond());

                // Type 1 shows a fixed "1次" and the feed icon. Type 2 shows its quantity with
                // "ml", for example 120 gives "120ml". Type 3 shows getQuantityStr with the
                // defecation icon.
                if(record.getRecordType() == 1) {
                    holder.typeText.setText(dayTimeStr + "   " + record.getRecordTypeStr());
                    holder.milkIcon.setImageResource(R.drawable.ic_feed);
                    holder.detailText.setText("1次");
                } else if (record.getRecordType() == 2){
                    holder.typeText.setText(dayTimeStr + "   " + record.getRecordTypeStr());
                    holder.detailText.setText(record.getQuantity() + "ml");
                    holder.milkIcon.setImageResource(R.drawable.ic_feed);
                } else if (record.getRecordType() == 3) {
                    holder.typeText.setText(dayTimeStr + "   " + record.getRecordTypeStr());
                    holder.detailText.setText(record.getQuantityStr());
                    holder.milkIcon.setImageResource(R.drawable.ic_defecate);
                }

                // Every bound row writes its time string into the one shared timeDay header, so
                // the header shows the string of the row bound last.
                FeedingDetailActivity.this.timeDay.setText(record.getRecordTimeStr());
            }
            // The listener is set again on each bind, so a recycled row's dialog refers to the
            // record now at this position.
            holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(FeedingDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("删除记录")
                            .setMessage("是否删除这条记录？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteRecord(record.getId());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Sends the delete request. On success, it drops the first record with a matching id from
         * feedRecords and rebuilds the adapter from that list. It hides timeDay when no records
         * remain. On error, the list and adapter stay as they were.
         */
        public void deleteRecord(final int recordId) {
            RestClientFactory.getRestClient().deleteFeedItem(recordId)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Object>() {

                        @Override
                        public void onSuccess(Object obj) {

                            // Breaking right after the removal keeps the loop from reading indexes
                            // that the removal has shifted.
                            for (int i = 0; i < feedRecords.size(); i++) {
                                if (recordId == feedRecords.get(i).getId()) {
                                    feedRecords.remove(feedRecords.get(i));
                                    break;
                                }
                            }
                            List<FeedItemRecord> lst = new ArrayList<FeedItemRecord>();
                            // From here on, lst refers to feedRecords itself, not to a copy.
                            lst = feedRecords;
                            if (lst.size() == 0) {
                                timeDay.setVisibility(View.GONE);
                            }
                            // The adapter is cleared and refilled, so its rows match feedRecords
                            // exactly after the removal.
                            milkAdapter.clear();
                            milkAdapter.addAll(lst);
                            milkAdapter.notifyDataSetChanged();
                            super.onSuccess(obj);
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

        public FeedItemRecord getRecordAt(int position) {
            // An index outside the item list throws from get; the cast assumes only FeedItemRecord
            // objects were added.
            return (FeedItemRecord) getItems().get(position);
        }

        public String formatTime(long timeInMilliSeconds) {
            // Formats as a 24-hour hour and minute in the device's default time zone; a new
            // formatter is built on every call.
            final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            final Date date = new Date(timeInMilliSeconds);
            return format.format(date);
        }

        /**
         * Caches a row's child views; it is stored in the row's tag by getView.
         */
        public final class MilkItemHolder {
            TextView typeText;
            TextView detailText;
            ImageView milkIcon;
            TextView defTypeText;
            TextView defDetailText;
            ImageView defIcon;
            View milkContainer;
            View defContainer;
            View itemContainer;
        }
    }
}
