/*
 * Shows paged search results for one discovery type, read from intent extras, in a pinned-header
 * list with load-more at the bottom. Each page of 20 is fetched on a background executor and
 * handled on the main thread. The type tree and hit count go to the header labels, the page's
 * blogs are added through addResults, and a page shorter than 20 turns load-more off. The page
 * field is shared by onLoadMore, the more-results click and the retry button. The MultiStateView
 * starts in loading and moves to content, or to an error view whose retry re-fetches the current
 * page.
 */
package com.norvanor.bethune.ui.discovery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself in onCreate as the list's load-more listener and as the adapter's callback.
 */
public class DiscoveryArticleMoreActivity extends MVPBaseActivity
        implements View.OnClickListener, SearchResultMoreAdapter.Callback, OverScrollListView.OnLoadMoreListener {

    // extra keys
    public static String typeExtraKey = "EXTRA_TYPE";
    public static String typeNameExtraKey = "EXTRA_TYPENAME";
    public static String articleNameExtraKey = "EXTRA_ARTICLENAME";

    @InjectView(R.id.slh_lv_searchdesc)
    PinnedHeaderListView slhLvSearchDesc;

    @InjectView(R.id.search_result_type)
    TextView searchResultType;

    @InjectView(R.id.search_result_num)
    TextView searchResultNum;

    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;

    public ArrayList<MatchDiscoveryListModel> matchResults = new ArrayList<MatchDiscoveryListModel>();
    ArrayList<DiscoverySearchTypeNum> searchTypeNums = new ArrayList<DiscoverySearchTypeNum>();
    /**
     * Accumulates one URL row per blog across every page loaded, and addResults hands the whole
     * list to the adapter on each call.
     */
    ArrayList<DiscoveryDataInner> dataItems = new ArrayList<DiscoveryDataInner>();
    SearchResultMoreAdapter adapter;

    /**
     * 1-based page number. It is advanced before each further fetch and reused unchanged by retry.
     */
    public int page = 1;
    public int type;
    public String typeName;
    public String articleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discoveryarticlemore);

        // 从上层intent获取参数
        type = getIntent().getIntExtra(typeExtraKey, 0);
        typeName = getIntent().getStringExtra(typeNameExtraKey);
        articleName = getIntent().getStringExtra(articleNameExtraKey);

        // The footer view is inflated with no parent and handed to the list for its load-more
        // display.
        PullToLoadMoreFooterView footer = (PullToLoadMoreFooterView) getLayoutInflater()
                .inflate(R.layout.overscroll_list_footer, null);
        slhLvSearchDesc.setPullToLoadMoreFooterView(footer);
        slhLvSearchDesc.setOnLoadMoreListener(this);

        // Enabled here; only a short or null page turns it off, and nothing in this class turns it
        // back on.
        slhLvSearchDesc.setLoadMoreEnabled(true);

        // The activity is passed for both constructor arguments; it implements
        // SearchResultMoreAdapter.Callback.
        adapter = new SearchResultMoreAdapter(this, this);
        slhLvSearchDesc.setAdapter(adapter);

        setTitle("更多结果");
        // Runs before the first fetch, so the loading state is set first and the fetch's result or
        // error replaces it. With a type of 0 or less no fetch starts, and the loading state
        // stays.
        setupRetryButton();
        // 初始化,查询当前搜索词
        if (type > 0) {
            // 动态生成Discovery搜索结果项
            fetchResults(type, typeName, page);
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter: all loading here goes straight to the API service rather than
        // through the presenter.
        return new MVPBasePresenter();
    }

    @Override
    public void onResultLoaded(Object result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 查看更多结果
            case R.id.search_page_more:
                // Advanced before the request is sent, so page always names the most recently
                // requested page.
                ++page;
                fetchMoreResults(type, typeName, page);
                break;

            default:
                break;
        }
    }

    private void setupRetryButton() {
        // 首次显示加载状态
        mMainMultiStateView.setViewState(3);

        // Get the 'Retry' button from the error View and set an onClickListener to it:
        mMainMultiStateView.getViewForState(1)
                .findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the loading state and re-requests page as it stands. After a failed
                // onLoadMore, that is the same failed page, because page was already advanced.
                mMainMultiStateView.setViewState(3);
                fetchResults(type, typeName, page);
            }
        });
    }

    @Override
    public void loadData(boolean forceRefresh) {

    }

    /**
     * Has no onError override, so a failure leaves the view state unchanged. The result is used
     * without a null check.
     */
    public void fetchMoreResults(int type, String typeName, int pageNo) {

        // Requests 20 results per page. The work runs on AsyncTask's thread pool, and results are
        // delivered on the main thread, where handleResult updates the views.
        RestClientFactory.getApiService().getPagesMoreFromType(type, pageNo, 20, typeName)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((MatchDiscoveryListModel) o);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    // A page with fewer than 20 blogs is treated as the last, e.g. 13 blogs on
                    // page 3 disable load-more.
                    public void handleResult(MatchDiscoveryListModel model) {
                        // 已无更多数据
                        if (model.getBlogs().size() < 20) {
                            slhLvSearchDesc.setLoadMoreEnabled(false);
                        }
                        // 搜索分类
                        searchResultType.setText(((MatchDiscoveryListModel) model)
                                .getTypeTree());
                        // 搜索结果总条数
                        searchResultNum.setText(((MatchDiscoveryListModel) model)
                                .getHitCount() + "个结果");

                        // 加载结果数据,追加到listview
                        addResults((MatchDiscoveryListModel) model);
                        // Ends the list's load-more state after the rows are added.
                        slhLvSearchDesc.onLoadMoreComplete();
                        // Calls BaseSubscriber's onSuccess, since handleResult belongs to the
                        // anonymous subscriber.
                        super.onSuccess(model);
                    }
                });
    }


    /**
     * Each call adds one header entry for this model plus the accumulated URL rows to the adapter.
     * typeId is read from the first blog, so an empty page adds nothing.
     */
    public void addResults(MatchDiscoveryListModel model) {
        if (model.getBlogs().isEmpty()) {
            return;
        }
        DiscoverySearchTypeNum searchTypeNum = new DiscoverySearchTypeNum();
        int count = model.getHitCount();
        String name = model.getTypeTree();

        searchTypeNum.count = count;
        searchTypeNum.name = name;
        // Only the first blog's article type is recorded for the header entry.
        searchTypeNum.typeId = model.getBlogs().get(0).getArticleType();

        searchTypeNums.add(searchTypeNum);

        for (int i = 0; i < model.getBlogs().size(); i++) {
            DiscoveryDataInner dataInner = new DiscoveryDataInner();
            dataInner.url = model.getBlogs().get(i).getUrl();
            dataItems.add(dataInner);
        }

        ArrayList<MatchDiscoveryListModel> results = new ArrayList<MatchDiscoveryListModel>();
        results.add(model);
        if (!CollectionUtils.isEmpty(results)) {
            adapter.addDiscoveryList(results);
            adapter.addInnerData(dataItems);
            // Runs after both adapter adds, so the list redraws once per page.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the session pause to MobclickAgent; unlike ColumnPostListActivity, no page start
        // or end is tracked here.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event is routed to onBackPressed and consumed by returning true, so
        // the default key handling does not also run on it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Advances page before fetching; a retry after a failure re-requests this same page.
        ++page;
        fetchResults(type, typeName, page);
    }

    /**
     * Used for the first load, load-more and retry. Unlike fetchMoreResults, it switches the
     * MultiStateView to content or error and handles a null result.
     */
    public void fetchResults(int type, String typeName, int pageNo) {

        RestClientFactory.getApiService().getPagesMoreFromType(type, pageNo, 20, typeName)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((MatchDiscoveryListModel) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After BaseSubscriber's handling, the error view is shown; its retry
                        // button was wired in setupRetryButton.
                        super.onError(e);
                        // 显示错误视图
                        mMainMultiStateView.setViewState(1);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    public void handleResult(MatchDiscoveryListModel model) {
                        // A null result is taken as the end of the data: load-more is turned off,
                        // and the view state stays as it was, which is loading on a first load.
                        if (model != null) {
                            // 已无更多数据
                            if (model.getBlogs().size() < 20) {
                                slhLvSearchDesc.setLoadMoreEnabled(false);
                            }
                            searchResultType.setText(((MatchDiscoveryListModel) model)
                                    .getTypeTree());
                            searchResultNum.setText(((MatchDiscoveryListModel) model)
                                    .getHitCount() + "个结果");

                            // 加载结果数据,追加到listview
                            addResults((MatchDiscoveryListModel) model);
                            // 显示内容视图
                            mMainMultiStateView.setViewState(0);
                            super.onSuccess(model);
                        } else {
                            // 已无更多数据
                            slhLvSearchDesc.setLoadMoreEnabled(false);
                        }
                        // Runs for both null and non-null results, so load-more always ends on
                        // success; it is not called on error.
                        slhLvSearchDesc.onLoadMoreComplete();
                    }
                });
    }
}
