/*
 * Shows the current person's prenatal check periods as a list, and opens a period's detail screen
 * when a row is tapped. onCreate builds a vertical RecyclerView with the inner adapter and calls
 * reload, which logs an analytics event and starts fetchAntenatalCareList. That request runs on a
 * background pool and returns to the main thread, where showAntenatalCares receives the list. For
 * a null or empty list it shows a toast and the reload label; otherwise it hands the rows to the
 * adapter and scrolls to the first row with status 1. Each row's look is chosen from its care's
 * status in the view holder's bind.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsCompatBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.data.vo.PregnantHistory;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.antenatal.presenters.AntenatalCareListPresenter;
import com.norvanor.bethune.ui.archive.antenatal.views.AntenatalCareListView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的产检档案
 */
public class AntenatalCareListActivity extends MVPBaseActivity implements View.OnClickListener,
        AntenatalCareListView {

    /**
     * Also serves as the page name for the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = AntenatalCareListActivity.class.getSimpleName();
    private AntenatalCareListAdapter adapter;

    @InjectView(R.id.rv_antenatal_care_list)
    RecyclerView rvAntenatalList;
    @InjectView(R.id.tv_click_to_reload)
    TextView tvClickReload;

    /**
     * 启动我的产检档案列表所用的Intent
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AntenatalCareListActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    public void setData(Object data) {
        // The cast accepts any List, and its elements are not checked here. An element of another
        // type fails only when it is later read as an AntenatalCare.
        showAntenatalCares((List<AntenatalCare>) data);
    }

    @Override
    public MVPPresenter createPresenter() {
        return createAntenatalCareListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before rvAntenatalList is used below, because that field refers to a
        // view inside this layout.
        setContentView(R.layout.activity_antenatal_care_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new AntenatalCareListAdapter(this);

        rvAntenatalList.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force a re-layout of the list view itself.
        rvAntenatalList.setHasFixedSize(true);
        rvAntenatalList.setAdapter(adapter);

        setTitle("产检档案");

        // Loads the list as soon as the screen is built.
        reload(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(AntenatalCareListActivity.TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(AntenatalCareListActivity.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public AntenatalCareListPresenter createAntenatalCareListPresenter() {
        return new AntenatalCareListPresenter();
    }

    /**
     * 显示产检列表
     */
    public void showAntenatalCares(List<AntenatalCare> cares) {
        // CollectionUtils.isEmpty treats null and an empty list alike, so both show the hint toast
        // and the reload label.
        if (CollectionUtils.isEmpty(cares)) {
            UIUtils.showToast(this, "无产检数据,请检查孕育状态是否补充完整!");
            tvClickReload.setVisibility(View.VISIBLE);
        } else {
            // The rows are handed to the adapter's addAll, and then notifyDataSetChanged redraws
            // every row.
            adapter.addAll(cares);
            adapter.notifyDataSetChanged();
            tvClickReload.setVisibility(View.GONE);

            scrollToFirstPending(cares);
        }
    }

    /**
     * Finds the first care with status 1, which bind draws with the pin icon, and scrolls there.
     * For example, statuses [2, 2, 1, 0] give i = 2. If no care has status 1, i ends equal to
     * cares.size(); for example, [2, 2] gives 2.
     */
    private void scrollToFirstPending(List<AntenatalCare> cares) {
        int i = 0;
        while (i < cares.size()) {
            if (cares.get(i).getStatus() == 1)
                break;
            i++;
        }
        rvAntenatalList.scrollToPosition(i);
    }

    @Override
    public void reload(boolean showProgress) {
        // The event is recorded under the enum constant's name() string, so renaming the constant
        // changes the recorded event name.
        MobclickAgent.onEvent(this, MobileEvent.ANTENATALCARELIST_COUNT.name());
        // Always fetches with false, whatever value the caller passes in showProgress.
        fetchAntenatalCareList(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_to_reload:
                reload(false);
                break;
        }
    }

    /**
     * Adapter over AntenatalCare items held by its base class. It inflates the same row layout for
     * every holder and binds each row by position.
     */
    private class AntenatalCareListAdapter extends RsCompatBaseAdapter<AntenatalCare, ItemOfAntenatalListVH> {

        private LayoutInflater inflater;

        public AntenatalCareListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ItemOfAntenatalListVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the RecyclerView's layout
            // params, while the RecyclerView attaches the row itself.
            View root = inflater.inflate(R.layout.item_of_antenatal_list, parent, false);
            return new ItemOfAntenatalListVH(root);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ItemOfAntenatalListVH holder, int position) {
            holder.bind((AntenatalCare) getItems().get(position));
        }
    }


    /**
     * An inner, non-static class, so bind can read the activity's resources and onClick can start
     * the detail screen with the activity as context.
     */
    class ItemOfAntenatalListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The care most recently bound, which onClick reads. Holders are recycled, so this changes
         * on every bind.
         */
        private AntenatalCare care;

        @InjectView(R.id.tv_antenatal_serial_number)
        TextView tvSerialNumber;
        @InjectView(R.id.tv_week_range)
        TextView tvWeekRange;
        @InjectView(R.id.iv_antenatal_status)
        ImageView ivStatus;
        @InjectView(R.id.tv_antenatal_in_queue)
        TextView tvNotStarted;

        public ItemOfAntenatalListVH(View itemView) {
            super(itemView);
            // Binds the four fields from the row view, then makes the whole row clickable.
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(final AntenatalCare care) {
            this.care = care;

            // Example: serial number 3 with weeks 12 to 16 shows 第3期体检 and 第12-16周.
            tvSerialNumber.setText("第" + care.getSerialNumber() + "期体检");
            tvWeekRange.setText("第" + care.getStartWeek() + "-" + care.getEndWeek() + "周");

            // Status 0 shows the text label instead of the icon, status 1 shows the pin icon with
            // text in T2, and status 2 shows the complete icon with text in T3.
            switch (care.getStatus()) {
                case 0:
                    tvSerialNumber.setTextColor(getResources().getColor(R.color.T3));
                    tvWeekRange.setTextColor(getResources().getColor(R.color.T3));

                    ivStatus.setVisibility(View.GONE);
                    tvNotStarted.setVisibility(View.VISIBLE);

                    // The clock is divided by 1000 before comparing, so getStartTime is read as
                    // seconds. Example: now 1,700,000,500 and start 1,700,000,000 give 未完成; a
                    // start time still in the future gives 未开始.
                    if (System.currentTimeMillis() / 1000 > care.getStartTime()) {
                        tvNotStarted.setText("未完成");
                    } else {
                        tvNotStarted.setText("未开始");
                    }

                    break;
                case 1:
                    // Cases 0 to 2 each set both visibility flags, because a recycled holder can
                    // still show the other state from an earlier row.
                    ivStatus.setVisibility(View.VISIBLE);
                    tvNotStarted.setVisibility(View.GONE);

                    ivStatus.setImageResource(R.drawable.ic_pin);
                    tvSerialNumber.setTextColor(getResources().getColor(R.color.T2));
                    tvWeekRange.setTextColor(getResources().getColor(R.color.T2));
                    break;
                case 2:
                    ivStatus.setVisibility(View.VISIBLE);
                    tvNotStarted.setVisibility(View.GONE);

                    ivStatus.setImageResource(R.drawable.ic_complete);
                    tvSerialNumber.setTextColor(getResources().getColor(R.color.T3));
                    tvWeekRange.setTextColor(getResources().getColor(R.color.T3));
                    break;
                // Any other status greys the serial text and sets a transparent image on the icon.
                default:
                    tvSerialNumber.setTextColor(getResources().getColor(R.color.T3));
                    ivStatus.setImageResource(android.R.color.transparent);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen for the serial number of the care bound last.
            AntenatalCareDetailActivity.start(AntenatalCareListActivity.this, care.getSerialNumber());
        }
    }

    /**
     * Requests the pregnancy history with the fixed arguments 3 and 0L. On success it starts
     * fetchAntenatalCareList and does not read the response.
     */
    public void fetchPregnantHistory(final boolean showProgress) {
        showLoading(showProgress);
        // The request runs on AsyncTask's shared thread pool and unsubscribes on the io scheduler.
        // Results are delivered on the main thread, so the callbacks can touch views.
        RestClientFactory
                .getRestClient()
                .pregnantHistory(3, 0L)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PregnantHistory>() {
                    @Override
                    public void onSuccess(PregnantHistory response) {
                        handlePregnantHistory(response);
                    }

                    public void handlePregnantHistory(PregnantHistory pregnantHistory) {
                        // the history is in place, so the cares that follow from it are loaded
                        fetchAntenatalCareList(false);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        // After the base class's handling, the loading state is cleared and
                        // showError receives the throwable, using the same showProgress flag the
                        // request started with.
                        super.onFinally(e);
                        hideLoading(showProgress);
                        showError(e, showProgress);
                    }
                });
    }

    /**
     * Loads the care list for the person id held by ArchiveUserGlobalInfo. On the main thread the
     * result passes through handleAntenatalCares to showAntenatalCares.
     */
    public void fetchAntenatalCareList(final boolean showProgress) {
        showLoading(showProgress);
        RestClientFactory
                .getRestClient()
                .antenatalCareList(ArchiveUserGlobalInfo.getCurrentPersonId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AntenatalCare>>() {
                    @Override
                    public void onSuccess(List<AntenatalCare> response) {
                        handleAntenatalCares(response);
                    }

                    public void handleAntenatalCares(List<AntenatalCare> cares) {
                        showAntenatalCares(cares);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        // Runs the base handling first, then clears loading and passes the
                        // throwable to showError with the same showProgress flag.
                        super.onFinally(e);
                        hideLoading(showProgress);
                        showError(e, showProgress);
                    }
                });
    }

}
