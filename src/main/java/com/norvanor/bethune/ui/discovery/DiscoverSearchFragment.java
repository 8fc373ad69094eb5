/*
 * Runs a keyword search screen over a paged remote search API and shows the matches in a
 * pinned-header list. It also lists past keywords and hot keyword tags loaded from the server. A
 * search can start from the argument bundle, a tag tap, a history row tap or a DiscoverSearchData
 * event on the RxBus. Each search normalizes the keyword, records it in the local history, resets
 * the views and requests page 1 or the given page. showResults then flattens each server group
 * into at most two blogs per row for SearchResultAdapter. Load-more appends later pages to the
 * same rows. The fragment shares keyword, page, searchHistory and matchedResults across all these
 * paths, and all request callbacks run on the main thread.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.DataModel;
import com.norvanor.bethune.data.model.CompanionSearchData;
import com.norvanor.bethune.managers.UserAccessController;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.ui.discovery.views.DiscoverSearchData;
import com.norvanor.bethune.ui.discovery.views.DiscoveryNullData;
import com.norvanor.bethune.ui.discovery.views.TagContainerLayout;
import com.norvanor.bethune.ui.discovery.views.TagView;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the list's refresh, load-more and result-adapter callback and as the click handler for
 * the clear-history and consult buttons.
 */
public class DiscoverSearchFragment extends MVPBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SearchResultAdapter.Callback, OverScrollListView.OnLoadMoreListener {

    /**
     * Rows handed to searchResultAdapter. A new search clears them, and showResults appends to
     * them, so load-more pages add to what is already shown.
     */
    public ArrayList<MatchDiscoveryListModel> matchedResults = new ArrayList<MatchDiscoveryListModel>();
    @InjectView(R.id.slh_lv_searchdesc)
    PinnedHeaderListView slhLvSearchDesc;
    @InjectView(R.id.historylayout)
    View histroyLayout;
    @InjectView(R.id.record_container)
    View recordContainer;
    @InjectView(R.id.listview_history)
    ListView listViewHistory;
    @InjectView(R.id.hotspotlayout)
    View hotSpotLayout;
    @InjectView(R.id.tagspotcontainerLayout2)
    TagContainerLayout tagSpotContainerLayout2;
    @InjectView(R.id.main_container)
    MultiStateView mMainMultiStateView;
    @InjectView(R.id.layout_search)
    View layoutSearch;
    @InjectView(R.id.hotspot_view)
    View hotSpotView;
    @InjectView(R.id.consult_doctor)
    TextView consultDoctor;
    @InjectView(R.id.search_null)
    LinearLayout searchNull;
    @InjectView(R.id.clear_searchhistory)
    TextView clearSearchHistory;
    /**
     * Local keyword history kept without duplicates by equals. It is the source for
     * historyAdapter, and history rows index into it by position.
     */
    List<SearchHistoryItem> searchHistory = new ArrayList<SearchHistoryItem>();
    /**
     * Replaced wholesale by the hot-search response. Tag click positions are read from this list,
     * so it must stay the same list that was given to the tag container.
     */
    List<String> hotSearchTags = new ArrayList<String>();
    /**
     * Extra entries built in showResults for multi-hit groups and passed to the adapter.
     * resetViews empties the list before each new search.
     */
    List<DiscoveryDataInner> discoveryInnerList = new ArrayList<>();

    SearchResultAdapter searchResultAdapter;
    /**
     * Normalized keyword of the last search, reused by retry and load-more.
     */
    private String keyword;
    /**
     * Each request subscription is kept so onDestroyView can stop its callbacks before the views
     * are reset.
     */
    private Subscription searchSubscription;
    private Subscription historySubscription;
    private Subscription moreSubscription;
    private Subscription hotSubscription;
    public MyAdapter historyAdapter;

    /**
     * The bundle may carry a keyword under SEARCH_KEY. When it does, the fragment searches for it
     * as soon as its view is created.
     */
    public static DiscoverSearchFragment newInstance(Bundle args) {
        DiscoverSearchFragment f = new DiscoverSearchFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private static String searchKeyArg = "SEARCH_KEY";

    /**
     * Page of the last request. search sets it, and onLoadMore raises it by one before asking for
     * the next page.
     */
    public int page = 1;

    /**
     * Reads the start keyword and wires the tag and button listeners. Both adapters are created
     * before any request starts, because the history and search callbacks use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(searchKeyArg);
        }
        tagSpotContainerLayout2.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Clears the old rows first, so the list does not show stale matches while the new
                // request runs.
                if (!CollectionUtils.isEmpty(matchedResults)) {
                    matchedResults.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
                // Position indexes hotSearchTags. This works because setTags was given that same
                // list.
                keyword = hotSearchTags.get(position).toString();
                Map map = new HashMap();
                map.put("DiscoveryCateGory", keyword);
                MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_HOT_SEARCH.name(), map);
                // Posts the raw keyword string and then a CompanionSearchData so other RxBus
                // listeners see the chosen keyword. The search itself restarts at page 1.
                RxBus.getInstance().post(keyword);
                search(keyword, 1);
                CompanionSearchData companionSearchData = new CompanionSearchData();
                companionSearchData.setSearchResult(keyword);
                RxBus.getInstance().post(companionSearchData);
            }
        });
        historyAdapter = new MyAdapter(getActivity());
        listViewHistory.setAdapter(historyAdapter);
        // Binds the empty list at first. loadHotSearches later sets the server tags.
        tagSpotContainerLayout2.setTags(hotSearchTags);
        clearSearchHistory.setOnClickListener(this);
        consultDoctor.setOnClickListener(this);
        searchResultAdapter = new SearchResultAdapter(getActivity(), this);
        slhLvSearchDesc.setAdapter(searchResultAdapter);
        bindRetryListener();
        loadSearchHistory();
        loadHotSearches();
        // Without a usable keyword the results container stays hidden and only the history and hot
        // tags are shown. Otherwise the search starts on the current page, which is 1 for a fresh
        // fragment.
        if (keyword == null || StringUtils.normalize(keyword).isEmpty()) {
            mMainMultiStateView.setVisibility(View.GONE);
        } else {
            search(keyword, page);
            mMainMultiStateView.setVisibility(View.VISIBLE);
        }

        // Every event on the shared subject reaches both subscribers, and each one ignores any
        // type it does not handle. Adding them to subscriptions ties their lifetime to the
        // fragment.
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DiscoverSearchData) {
                    DiscoverSearchData message = (DiscoverSearchData) o;
                    if (message != null) {
                        search(message.getKeyword(), 1);
                    }
                }
            }
        }));
        // A DiscoveryNullData event returns the screen to the history view: the record, history
        // and search sections are shown, and the results and no-result panel are hidden.
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DiscoveryNullData) {
                    recordContainer.setVisibility(View.VISIBLE);
                    mMainMultiStateView.setVisibility(View.GONE);
                    searchNull.setVisibility(View.GONE);
                    histroyLayout.setVisibility(View.VISIBLE);
                    layoutSearch.setVisibility(View.VISIBLE);

                }
            }
        }));
    }

    /**
     * Inflates the layout and injects the views. This must run before onViewCreated, which uses
     * every injected field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchpage, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDataReceived(Object data) {

    }

    /**
     * Binds the retry listener again. setOnClickListener replaces the earlier one instead of
     * adding a second.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindRetryListener();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 错误页的重试按钮重新搜索当前关键字
     */
    private void bindRetryListener() {
        mMainMultiStateView.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMultiStateView.setViewState(3);
                search(keyword, page);
            }
        });
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    /**
     * History list adapter whose rows come from RsBaseAdapter's items. The fragment fills them
     * with addAll from searchHistory, so row positions match that list only after such a refresh.
     */
    public class MyAdapter extends RsBaseAdapter {
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return getHistoryItem(position);
        }

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        public SearchHistoryItem getHistoryItem(int position) {
            return (SearchHistoryItem) getItems().get(position);
        }

        /**
         * Reuses the holder stored in the recycled view's tag. The row click listener is set on
         * every bind, because a recycled row now stands for a different position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewGrowthHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_searchhistory, null);
                holder = new ViewGrowthHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
                holder.container = convertView.findViewById(R.id.container_of_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewGrowthHolder) convertView.getTag();
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtils.isEmpty(matchedResults)) {
                        matchedResults.clear();
                        searchResultAdapter.notifyDataSetChanged();
                    }
                    // Reads the keyword from searchHistory at this position, not from the
                    // adapter's items. It relies on the two lists holding the same order. The
                    // steps after it match a hot-tag tap: the event, the bus posts and a search
                    // from page 1.
                    keyword = searchHistory.get(position).getKeyword().toString();
                    Map map = new HashMap();
                    map.put("DiscoveryCateGory", keyword);
                    MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_HOT_SEARCH.name(), map);
                    RxBus.getInstance().post(keyword);
                    search(keyword, 1);
                    CompanionSearchData companionSearchData = new CompanionSearchData();
                    companionSearchData.setSearchResult(keyword);
                    RxBus.getInstance().post(companionSearchData);
                }
            });
            SearchHistoryItem product = getHistoryItem(position);
            holder.nameView.setText(product.getKeyword());
            return convertView;
        }

        public final class ViewGrowthHolder {
            private TextView nameView;
            private View container;
        }
    }

    /**
     * Requests the page after the last one on the current keyword. Example: after search(kw, 1),
     * the first load-more asks for page 2 and the next for page 3.
     */
    @Override
    public void onLoadMore() {
        page++;
        appendResults(this.keyword, page);
    }

    /**
     * 在现有的基础上追加结果
     *
     * @param keyword
     */
    public void appendResults(String keyword, int pageNo) {
        String kw = StringUtils.normalize(keyword);
        int i;
        for (i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).getKeyword().equals(kw)) {
                break;
            }
        }
        // 本地保存
        if (i == searchHistory.size()) {
            SearchHistoryItem index = new SearchHistoryItem();
            index.setKeyword(kw);
            this.searchHistory.add(index);
        }
        histroyLayout.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.VISIBLE);

        // Pages are 20 items each, the same size that search requests.
        Observable observable = RestClientFactory.getApi().getSearchPageData(pageNo, 20, keyword);

        moreSubscription = observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResults((List<MatchDiscoveryListModel>) result);
                    }


                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    public void handleResults(List<MatchDiscoveryListModel> results) {
                        if (results != null && results.size() != 0) {
                            if (results.get(0) != null && results.get(0).getBlogs() != null) {
                                // 设置数据
                                showResults(results);
                                super.onSuccess(results);
                            }
                        }
                    }

                });
    }

    /**
     * Prepares for a new search. It empties the inner list and the matched rows and refreshes the
     * history list from searchHistory when that list has entries. It hides the record container
     * and shows the results container.
     */
    private void resetViews() {
        discoveryInnerList.removeAll(discoveryInnerList);
        searchNull.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(matchedResults)) {
            matchedResults.clear();
            searchResultAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(this.searchHistory)) {
            historyAdapter.clear();
            historyAdapter.addAll(this.searchHistory);
            historyAdapter.notifyDataSetChanged();
            histroyLayout.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.VISIBLE);

    }
        recordContainer.setVisibility(View.GONE);
        mMainMultiStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Normalizes the keyword and adds it to the local history if no entry equals it. It stores
     * keyword and page for retry and load-more, then resets the views. The view shows state 3
     * until the response arrives.
     */
    public void search(final String keyword, int pageNo) {
        final String kw = StringUtils.normalize(keyword);

        int i;
        for (i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).getKeyword().equals(kw)) {
                break;
            }
        }
        // 本地保存
        if (i == searchHistory.size()) {
            SearchHistoryItem index = new SearchHistoryItem();
            index.setKeyword(kw);
            this.searchHistory.add(index);
        }
        this.keyword = kw;
        page = pageNo;
        resetViews();
        if (mMainMultiStateView != null) {
            mMainMultiStateView.setViewState(3);
        }
        Observable observable = RestClientFactory.getApi()
                .getSearchPageData(pageNo, 20, kw);

        // The request runs on the AsyncTask thread pool, and results are delivered on the main
        // thread so the callbacks can touch the views.
        searchSubscription = observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResults((List<MatchDiscoveryListModel>) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure switches to state 1, where the retry button lives.
                        super.onError(e);
                        if (mMainMultiStateView != null) {
                            mMainMultiStateView.setViewState(1);
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    // Picks one of three outcomes. A null list shows state 1. An empty list logs
                    // the empty-search event, hides the results container and shows the no-result
                    // panel. Any other list is flattened into rows and shows state 0.
                    public void handleResults(List<MatchDiscoveryListModel> results) {
                        if (results == null) {
                            if (mMainMultiStateView != null) {
                                mMainMultiStateView.setViewState(1);
                            }
                        } else if (results.size() == 0) {
                            MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_SEARCH_EMPITY.name());
                            if (mMainMultiStateView != null) {
                                mMainMultiStateView.setViewState(0);
                                mMainMultiStateView.setVisibility(View.GONE);
                            }
                            recordContainer.setVisibility(View.GONE);
                            searchNull.setVisibility(View.VISIBLE);
                        } else {
                            // 设置数据
                            // 显示文章
                            showResults(results);
                            if (mMainMultiStateView != null) {
                                mMainMultiStateView.setViewState(0);
                            }
                            super.onSuccess(results);
                        }

                    }

                });
    }

    /**
     * Turns each server group into one row. Groups with null blogs are skipped. With one blog, the
     * row holds it, and a hitCount other than 1 also adds a selected inner entry for that blog's
     * url. With more or fewer blogs, the row holds the first two only when hitCount is 2 or more,
     * and a hitCount above 2 adds an inner entry for the second blog's url. Example: hitCount 5
     * with 3 blogs gives a two-blog row plus an inner entry for blogs[1]. These branches read
     * blogs[1], so they need at least two blogs.
     */
    public void showResults(List<MatchDiscoveryListModel> results) {
        DiscoveryDataInner discoveryData;

        for (int i = 0; i < results.size(); i++) {
            discoveryData = new DiscoveryDataInner();
            // A group with blogs but hitCount 1 or less and a blog count other than one matches no
            // branch and adds nothing.
            if (results.get(i).getBlogs() != null) {
                if (results.get(i).getBlogs().size() == 1) {//blogs中只有一篇
                    if (results.get(i).getHitCount() == 1) {//只有一条
                        MatchDiscoveryListModel matchDiscoveryListModel = new MatchDiscoveryListModel();
                        MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel = matchDiscoveryListModel.new DiscoveryDataModel();

                        // The new DiscoveryDataModel instance created just above is replaced by
                        // the server's own object, so the row shares that object with the
                        // response.
                        discoveryDataModel = results.get(i).getBlogs().get(0);
                        matchDiscoveryListModel.articleType = results.get(i).getArticleType();
                        matchDiscoveryListModel.blogs = new ArrayList<MatchDiscoveryListModel.DiscoveryDataModel>();
                        matchDiscoveryListModel.blogs.add(discoveryDataModel);
                        matchDiscoveryListModel.hitCount = results.get(i).getHitCount();
                        matchDiscoveryListModel.typeTree = results.get(i).getTypeTree();
                        matchedResults.add(matchDiscoveryListModel);
                    } else {//多条
                        MatchDiscoveryListModel matchDiscoveryListModel = new MatchDiscoveryListModel();
                        MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel = matchDiscoveryListModel.new DiscoveryDataModel();

                        discoveryDataModel = results.get(i).getBlogs().get(0);
                        matchDiscoveryListModel.articleType = results.get(i).getArticleType();
                        matchDiscoveryListModel.blogs = new ArrayList<MatchDiscoveryListModel.DiscoveryDataModel>();
                        matchDiscoveryListModel.blogs.add(discoveryDataModel);
                        matchDiscoveryListModel.hitCount = results.get(i).getHitCount();
                        matchDiscoveryListModel.typeTree = results.get(i).getTypeTree();
                        matchedResults.add(matchDiscoveryListModel);

                        discoveryData.selected = true;
                        discoveryData.url = results.get(i).getBlogs().get(0).getUrl();
                        discoveryInnerList.add(discoveryData);
                    }
                } else if (results.get(i).getHitCount() == 2) {//只有两条
                    MatchDiscoveryListModel matchDiscoveryListModel = new MatchDiscoveryListModel();
                    MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel = matchDiscoveryListModel.new DiscoveryDataModel();
                    MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel2 = matchDiscoveryListModel.new DiscoveryDataModel();

                    discoveryDataModel = results.get(i).getBlogs().get(0);
                    discoveryDataModel2 = results.get(i).getBlogs().get(1);
                    matchDiscoveryListModel.blogs = new ArrayList<MatchDiscoveryListModel.DiscoveryDataModel>();
                    matchDiscoveryListModel.blogs.add(discoveryDataModel);
                    matchDiscoveryListModel.blogs.add(discoveryDataModel2);

                    matchDiscoveryListModel.articleType = results.get(i).getArticleType();
                    matchDiscoveryListModel.hitCount = results.get(i).getHitCount();
                    matchDiscoveryListModel.typeTree = results.get(i).getTypeTree();


                    matchedResults.add(matchDiscoveryListModel);

                } else if (results.get(i).getHitCount() > 2) {
                    MatchDiscoveryListModel matchDiscoveryListModel = new MatchDiscoveryListModel();
                    MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel = matchDiscoveryListModel.new DiscoveryDataModel();
                    MatchDiscoveryListModel.DiscoveryDataModel discoveryDataModel2 = matchDiscoveryListModel.new DiscoveryDataModel();

                    discoveryDataModel = results.get(i).getBlogs().get(0);
                    discoveryDataModel2 = results.get(i).getBlogs().get(1);
                    matchDiscoveryListModel.blogs = new ArrayList<MatchDiscoveryListModel.DiscoveryDataModel>();
                    matchDiscoveryListModel.blogs.add(discoveryDataModel);
                    matchDiscoveryListModel.blogs.add(discoveryDataModel2);

                    matchDiscoveryListModel.articleType = results.get(i).getArticleType();
                    matchDiscoveryListModel.hitCount = results.get(i).getHitCount();
                    matchDiscoveryListModel.typeTree = results.get(i).getTypeTree();

                    matchedResults.add(matchDiscoveryListModel);

                    discoveryData.selected = true;
                    discoveryData.url = results.get(i).getBlogs().get(1).getUrl();
                    discoveryInnerList.add(discoveryData);

                }
            } else {
                continue;
            }

        }
        // The adapter is updated only when rows exist, so a response with no usable groups leaves
        // the list as it was. setTypeName gets the current keyword field.
        if (!CollectionUtils.isEmpty(matchedResults)) {
            mMainMultiStateView.setVisibility(View.VISIBLE);
            searchResultAdapter.setDiscoveryList(matchedResults);
            searchResultAdapter.addInnerData(this.discoveryInnerList);
            searchResultAdapter.setTypeName(keyword);
            searchResultAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Asks the server to clear the stored history. The local list is cleared by the caller in
     * onClick, and this subscription is not kept for onDestroyView.
     */
    public void clearHistory() {
        Observable<DataModel<Object>> observable = RestClientFactory.getApi().clearSearchHistoryData();
        observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);

                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Loads the server's history and merges it into searchHistory. It shows the search section
     * only when the server list is non-empty.
     */
    public void loadSearchHistory() {

        Observable observable = RestClientFactory.getApi().getSearchHistoryData();

        historySubscription = observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        handleHistory((List<String>) result);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    public void handleHistory(List<String> searchHistoryStringList) {
                        if (searchHistoryStringList != null) {
                            if (searchHistoryStringList.size() == 0) {
                                layoutSearch.setVisibility(View.GONE);
                            } else {
                                layoutSearch.setVisibility(View.VISIBLE);
                            }
                            UserManager userManager = UserManager.getInstance();
                            List<String> firstStringList = new ArrayList<String>();
                            // Uses the fragment's keyword field, not a parameter. A search started
                            // earlier in onViewCreated has already stored its normalized keyword
                            // there.
                            String keyword = StringUtils.normalize(DiscoverSearchFragment.this.keyword);
                            if (userManager != null) {
                                // A non-empty current keyword is added to the server list if
                                // missing, and the list is then saved through UserManager. An
                                // empty keyword saves nothing.
                                if (!keyword.equals("")) {
                                    if (searchHistoryStringList.indexOf(keyword) < 0) {
                                        searchHistoryStringList.add(keyword);
                                    }
                                    //储存到本地
                                    userManager.setFirstStringList(searchHistoryStringList);
                                }
                            }
                            SearchHistoryItem mySearchItem;
                            // Adds only the server keywords that searchHistory does not already
                            // hold. Keywords recorded locally before the response arrived
                            // therefore keep their places and are not repeated.
                            for (int i = 0; i < searchHistoryStringList.size(); i++) {
                                mySearchItem = new SearchHistoryItem();
                                if (!containsHistoryKeyword(searchHistoryStringList.get(i))) {
                                    mySearchItem.setKeyword(searchHistoryStringList.get(i));
                                    searchHistory.add(mySearchItem);
                                }
                            }
                            if (!CollectionUtils.isEmpty(searchHistory)) {
                                historyAdapter.clear();
                                historyAdapter.addAll(searchHistory);
                                historyAdapter.notifyDataSetChanged();
                            }

                            super.onSuccess(searchHistoryStringList);
                        }
                    }
                });
    }

    /**
     * Loads the hot keyword tags and saves them through UserManager. The hot section is shown only
     * when at least one tag arrives.
     */
    public void loadHotSearches() {

        Observable observable = RestClientFactory.getApi().getSearchHotData();

        hotSubscription = observable.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        handleHotSearches((List<String>) result);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }

                    public void handleHotSearches(List<String> second) {
                        if (second != null) {
                            UserManager userManager = UserManager.getInstance();
                            if (userManager != null) {
                                userManager.setSecondStringList(second);
                            }
                            // The field is pointed at the response list itself, and that same list
                            // goes to setTags, so a tag's position indexes hotSearchTags
                            // correctly.
                            hotSearchTags = second;

                            if (hotSearchTags.size() > 0) {
                                hotSpotView.setVisibility(View.VISIBLE);
                                hotSpotLayout.setVisibility(View.VISIBLE);
                                tagSpotContainerLayout2.setTags(hotSearchTags);
                                tagSpotContainerLayout2.setVisibility(View.VISIBLE);
                            } else {
                                hotSpotView.setVisibility(View.GONE);
                                hotSpotLayout.setVisibility(View.GONE);
                                tagSpotContainerLayout2.setTags(hotSearchTags);
                                tagSpotContainerLayout2.setVisibility(View.GONE);
                            }
                            super.onSuccess(second);
                        }
                    }
                });
    }

    /**
     * Linear scan by equals. A null keyword is never reported as present.
     */
    private boolean containsHistoryKeyword(String kw) {
        for (SearchHistoryItem item : searchHistory) {
            if (kw != null && kw.equals(item.getKeyword())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The clear button records the event, empties the local history and hides the history
     * sections, and only then asks the server to clear its copy. The consult button opens the chat
     * screen only when checkLoginStage returns 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_searchhistory:
                //清空搜索历史
                MobclickAgent.onEvent(getActivity(), MobileEvent.DISCOVERY_CLEAR_SEARCHHISTORY.name());
                recordContainer.setVisibility(View.VISIBLE);
                searchHistory.removeAll(searchHistory);
                layoutSearch.setVisibility(View.GONE);
                histroyLayout.setVisibility(View.GONE);
                clearHistory();
                break;
            case R.id.consult_doctor:
                int loginStage = UserAccessController.checkLoginStage(DiscoverSearchFragment.this);
                if (loginStage == 1) {
                    Intent gotoChat = new Intent(getActivity(), ChatActivity.class);
                    gotoChat.putExtra("target", "chat");
                    startActivity(gotoChat);
                }
                break;
        }
    }

    /**
     * Stops all four kept request subscriptions before the views are reset, so a late response
     * cannot touch fields that ButterKnife.reset has nulled.
     */
    @Override
    public void onDestroyView() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        if (moreSubscription != null) {
            moreSubscription.unsubscribe();
        }
        if (hotSubscription != null) {
            hotSubscription.unsubscribe();
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
