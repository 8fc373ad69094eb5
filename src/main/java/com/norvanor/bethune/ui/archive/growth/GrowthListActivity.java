/*
 * Shows the list of a child's growth evaluations. onCreate resolves a person id from the PERSON_ID
 * extra, falling back to the current archive person, and loadPersonInfo fetches that person. Only
 * once the person arrives does computeEvaluateMonth turn the birth time into the serial number of
 * the current evaluation; loadGrowths then requests the summaries. bindSummary turns the
 * response's sum object into GrowthList entries, and refreshList sorts them and copies them into
 * MyAdapter. MyAdapter highlights the entry whose serial equals evaluateMonth and opens
 * GrowthDetailActivity on tap, and onNewIntent updates one entry's finished count.
 */
package com.norvanor.bethune.ui.archive.growth;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.constant.growth.GrowthList;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GrowthListActivity extends MVPBaseActivity {


    public MyAdapter adapter;

    /**
     * Backing data for the adapter. It is sorted in place before each copy, so its order matches
     * adapter positions, which onNewIntent relies on.
     */
    public List<GrowthList> growthList = new ArrayList<GrowthList>();

    /**
     * Serial number of the evaluation matching the child's current age; it stays 0 until
     * computeEvaluateMonth assigns a bucket.
     */
    public int evaluateMonth = 0;

    PersonInfo personInfo;

    private final String personIdKey = "PERSON_ID";
    private long personId =0;

    @InjectView(R.id.slh_lv_growth)
    ListView mLvGrowth;
    @InjectView(R.id.main_container)
    MultiStateView mainContainer;


    /**
     * Starts the activity without a PERSON_ID extra, so the list falls back to the current person
     * and the request is tagged with source archive.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GrowthListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mLvGrowth is dereferenced right after setContentView, so the view fields must be bound
        // by the time it returns.
        setContentView(R.layout.activity_growth_list);
        adapter = new MyAdapter(this);
        mLvGrowth.setAdapter(adapter);

        personId = getIntent().getLongExtra(personIdKey, 0);
        personInfo = new PersonInfo();
        if (personId<=0) {
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }

        // Growths are not requested here. They load only after the person info arrives, because
        // the highlighted entry depends on the birth date.
        loadPersonInfo(personId);
    }


    /**
     * Requests the growth summaries for the resolved person and drives the container's view state
     * from the result: 3 while loading, 1 for a null body (the view whose retry button
     * bindRetryButton wires), 2 for an object with no keys, and 0 after bindSummary has run.
     */
    public void loadGrowths(boolean isRefresh) {

        mainContainer.setViewState(3);
        long id = personId;
        if (id <=0) {
            id = ArchiveUserGlobalInfo.getCurrentPersonId();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("personId", id);
        // The source tag depends on the original intent, not on personId: a nonzero PERSON_ID
        // extra gives message and anything else gives archive, even when personId came from the
        // current person.
        if (getIntent().getLongExtra(personIdKey, 0) != 0) {
            params.put("source", "message");
        } else {
            params.put("source", "archive");
        }

        // The request is subscribed on the AsyncTask thread pool and observed on the main thread,
        // so the callbacks below can touch views directly.
        RestClientFactory.getRestClient().growths(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object json) {
                        handleResponse((JSONObject) json);
                    }

                    public void handleResponse(JSONObject jb) {
                        if (jb == null) {
                            mainContainer.setViewState(1);
                            return;
                        }
                        if (jb.size()==0) {
                            mainContainer.setViewState(2);
                            return;
                        }

                        bindSummary(jb);

                        mainContainer.setViewState(0);
                        super.onSuccess(jb);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                    }
                });
    }

    /**
     * Each key of the sum object is an evaluation serial number and its value is parsed into a
     * GrowthList. For example, key "3" gives serial 3, label 2-3月龄 and title 第3次评估. Keys must be
     * integers, or parseInt throws.
     */
    public void bindSummary(JSONObject json) {
        if (json != null && json.size() > 0) {

            // The response must contain a sum object, since its key set is read without a null
            // check.
            JSONObject subJson = json.getJSONObject("sum");
            Iterator<String> it = subJson.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject jb = subJson.getJSONObject(key);
                if (jb == null || jb.isEmpty()) {
                    continue;
                }

                GrowthList sum = JSON.parseObject(jb.toJSONString(), GrowthList.class);
                if (sum != null) {
                    int sn = Integer.parseInt(key);
                    sum.setSerialNum(sn);
                    sum.setText(this.getAgeLabel(sn));
                    sum.setTitle("第" + key + "次评估");

                    // Uses the evaluateMonth computed from the birth date, which is already set
                    // because growths load only after the person info.
                    sum.setEvaluateMonth(this.evaluateMonth);

                    this.growthList.add(sum);
                }
            }

            refreshList();
        }

    }


    /**
     * Wires the retry area inside the state 1 view. A tap re-requests only the growths, not the
     * person info, and each successful person load replaces the listener.
     */
    private void bindRetryButton() {
        View emptyView = mainContainer.getViewForState(1);
        View view = emptyView.findViewById(R.id.retry_container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainContainer.setViewState(3);
                loadGrowths(false);
            }
        });
    }

    /**
     * Applies a finished count sent in a new intent. Both extras default to -1, so an entry is
     * updated only when both are present and the index lies inside growthList. The index is an
     * adapter position, which equals the growthList index because refreshList sorts growthList
     * before copying it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 更新完成个数
        int growthIndex = intent.getIntExtra("target_growth_index", -1);
        int finishCount = intent.getIntExtra("finished_growth_count", -1);
        if (growthIndex >= 0 && finishCount >= 0 && growthIndex < this.growthList.size()) {
            GrowthList sum = growthList.get(growthIndex);
            sum.setFinish(finishCount);
            refreshList();
        }
    }

    /**
     * Sorts by GrowthList's natural ordering and replaces the adapter contents; an empty list
     * leaves the adapter as it was.
     */
    public void refreshList() {
        if (!CollectionUtils.isEmpty(this.growthList)) {
            Collections.sort(growthList);

            adapter.clear();
            adapter.addAll(this.growthList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a serial number to its age range: 1 to 6 are one-month spans, 7 to 9 are two-month
     * spans, and 10 and 11 are three-month spans. Any other value, including 0 or 12, returns the
     * 0-1月龄 default.
     */
    public String getAgeLabel(int index) {
        String text = "0-1月龄";
        if (index == 1) {
            text = "0-1月龄";
        } else if (index == 2) {
            text = "1-2月龄";
        } else if (index == 3) {
            text = "2-3月龄";
        } else if (index == 4) {
            text = "3-4月龄";
        } else if (index == 5) {
            text = "4-5月龄";
        } else if (index == 6) {
            text = "5-6月龄";
        } else if (index == 7) {
            text = "6-8月龄";
        } else if (index == 8) {
            text = "8-10月龄";
        } else if (index == 9) {
            text = "10-12月龄";
        } else if (index == 10) {
            text = "12-15月龄";
        } else if (index == 11) {
            text = "15-18月龄";
        }
        return text;
    }


    /**
     * Restamps every entry with the current evaluateMonth and redisplays the list. On the first
     * person load growthList is still empty, so nothing changes.
     */
    public void updateEvaluateMonths() {
        for(int i=0; i<this.growthList.size(); i++) {
            GrowthList sum = this.growthList.get(i);
            sum.setEvaluateMonth(this.evaluateMonth);
        }

        if (!CollectionUtils.isEmpty(this.growthList)) {
            Collections.sort(growthList);

            adapter.clear();
            adapter.addAll(this.growthList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Converts a birth time in milliseconds into the serial whose getAgeLabel range contains the
     * child's age in completed months.
     */
    public void computeEvaluateMonth(long birthMillis) {
        Calendar c = Calendar.getInstance();
        long current = System.currentTimeMillis();
        if (current > birthMillis) {
            c.setTimeInMillis(current);
        }

        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(birthMillis);

        int cy = c.get(Calendar.YEAR);
        int yb = cb.get(Calendar.YEAR);

        int cm = c.get(Calendar.MONTH);
        int mb = cb.get(Calendar.MONTH);

        int cd = c.get(Calendar.DAY_OF_MONTH);
        int db = cb.get(Calendar.DAY_OF_MONTH);

        // A month counts as complete only once the birth day of the month is reached, so fm drops
        // by one while today's day is earlier.
        int fy = cy - yb;
        int fm = cm - mb;
        if (cd < db) {
            fm--;
        }

        // Borrows a year when the month difference is negative. Example: born in month index 9 on
        // day 20 and checked a year later in month index 2 on day 10 gives fy=1, fm=-7, then -8
        // for the day, then fm=4 and fy=0, so evaluateMonth is 5, labelled 4-5月龄.
        if (fm < 0) {
            fm += 12;
            fy--;
        }

        // From 15 months on, serial 11 applies, and 12 to 14 months give 10. If no branch matches,
        // as when fy is negative because the birth time lies after now, evaluateMonth keeps its
        // previous value.
        if (fy >= 2 || (fy >= 1 && fm >= 3)) {
            this.evaluateMonth =11;
        } else if(fy >= 1 && fm >= 0 && fm < 3){
            this.evaluateMonth = 10;
        } else if (fy==0 && fm >= 10 && fm < 12) {
            this.evaluateMonth = 9;
        } else if (fy==0 && fm >= 8 && fm < 10) {
            this.evaluateMonth = 8;
        }  else if (fy==0 && fm >= 6 && fm < 8) {
            this.evaluateMonth = 7;
        } else if (fy==0 && fm >= 5 && fm < 6) {
            this.evaluateMonth = 6;
        }

        else if (fy==0 && fm >= 4 && fm < 5) {
            this.evaluateMonth = 5;
        } else if (fy==0 && fm >= 3 && fm < 4) {
            this.evaluateMonth = 4;
        } else if (fy==0 && fm >= 2 && fm < 3) {
            this.evaluateMonth = 3;
        } else if (fy==0 && fm >= 1 && fm < 2) {
            this.evaluateMonth = 2;
        } else if (fy==0 && fm >= 0 && fm < 1) {
            this.evaluateMonth = 1;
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

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReady(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * list的adaptor
     */
    public class MyAdapter extends RsBaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return getItems().size();
        }

        public GrowthList getGrowth(int index) {
            return (GrowthList) getItems().get(index);
        }

        public Object getItem(int index) {
            return getGrowth(index);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through a ViewGrowthHolder stored as the view's tag. Colors,
         * background and listeners are reset on every bind because a recycled view may carry
         * another entry's state.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewGrowthHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_of_growth_list, null);
                holder = new ViewGrowthHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.periodText = (TextView) convertView.findViewById(R.id.tv_period);
                holder.percentText = (TextView) convertView.findViewById(R.id.tv_compPercentage);
                holder.container = convertView.findViewById(R.id.container_of_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewGrowthHolder) convertView.getTag();
            }

            final GrowthList growth = this.getGrowth(position);
            holder.titleText.setText(growth.getTitle());
            holder.periodText.setText(growth.getText());
            holder.percentText.setText(growth.getFinish() + "/" + growth.getTotal());

            // Only the entry whose serial equals evaluateMonth gets the highlighted background and
            // T2 text; every other entry is drawn in gray.
            if (growth.getEvaluateMonth() != growth.getSerialNum()) {
                holder.percentText.setBackgroundResource(R.drawable.bg_border_gray);

                holder.titleText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T3));
                holder.periodText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T3));
                holder.percentText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T4));


            } else {
                holder.percentText.setBackgroundResource(R.drawable.become_vip_tag_bg);

                holder.periodText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T2));
                holder.titleText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T2));
                holder.percentText.setTextColor(GrowthListActivity.this.getResources().getColor(R.color.T4));
            }
            // The row and its inner container both open GrowthDetailActivity with the same extras.
            // target_growth_index is the adapter position that onNewIntent later uses to find the
            // entry in growthList.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("timeNum", growth.getSerialNum());
                    bundle.putInt("target_growth_index", position);
                    bundle.putInt("from_flag", 1);   // 标记来自列表界面
                    Intent intent = new Intent(GrowthListActivity.this, GrowthDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("timeNum", growth.getSerialNum());
                    bundle.putInt("target_growth_index", position);
                    bundle.putInt("from_flag", 1);   // 标记来自列表界面
                    Intent intent = new Intent(GrowthListActivity.this, GrowthDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public final class ViewGrowthHolder {
            private TextView titleText;
            private TextView periodText;
            private TextView percentText;
            private View container;
        }
    }


    /**
     * Fetches the person's record. A non-null result sets evaluateMonth from the birth field,
     * which is read in seconds and multiplied by 1000; it then wires retry, logs an event and
     * starts loadGrowths. A null result ends the chain, so no growth list is requested.
     */
    public void loadPersonInfo(long personId) {

        RestClientFactory.getRestClient().getPersonInfoByPersonID(personId).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object personInfo) {
                        handlePersonInfo((PersonInfo) personInfo);
                    }

                    public void handlePersonInfo(PersonInfo personInfo) {
                        super.onSuccess(personInfo);
                        if (personInfo != null) {
                            GrowthListActivity.this.personInfo = personInfo;
                            //set evaluateMonth by birth
                            GrowthListActivity.this.computeEvaluateMonth(GrowthListActivity.this.personInfo.getBirth() * 1000l);

                            GrowthListActivity.this.updateEvaluateMonths();

                            bindRetryButton();

                            MobclickAgent.onEvent(GrowthListActivity.this, MobileEvent.BABYGROWTH_COUNT.name());

                            loadGrowths(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                    }
                });
    }
}
