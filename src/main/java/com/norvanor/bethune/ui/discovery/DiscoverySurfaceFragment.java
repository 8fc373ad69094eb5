/*
 * Shows a paged list of posts for one discovery type inside a multi-state container, or a
 * recommended-post list when the type is 0. newInstance stores the main and discovery types as
 * arguments and onCreate reads them back. onCreateView binds the views and wires the adapter and
 * load-more footer, and onViewCreated starts the first load. loadPosts serves page 1 from
 * LruCacheUtils when a list is cached under the type's key; otherwise it fetches page 1 and caches
 * the result, and onLoadMore then appends further pages to the same adapter. The static
 * cachedPostsRecords list, shared by every instance, records which type pairs have cached lists,
 * so each fresh load evicts at most one other type under the same main type.
 */
package com.norvanor.bethune.ui.discovery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.BaseCommonHandler;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.LruCacheUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.PullToLoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverySurfaceFragment extends MVPBaseFragment implements OverScrollListView.OnLoadMoreListener {

    @InjectView(R.id.lv_posts)
    OverScrollListView lvPosts;
    @InjectView(R.id.list_container)
    MultiStateView mListMultiStateView;
    /**
     * currentPage is the last page requested, counted from 1: every first load sets it to 1 and
     * onLoadMore advances it. pageSize 20 is sent with each request and compared with result sizes
     * to decide whether load-more stays enabled.
     */
    private int currentPage = 0;
    private int pageSize = 20;

    public static final String TAG = DiscoveryFragment.class.getSimpleName();
    public static final String CACHED_POSTS_KEY = TAG + ".cached_posts";
    /**
     * Per-type cache keys are built as CACHE_KEY_PREFIX + discoveryType + ".cached_posts"; for
     * discoveryType 5 that is TAG followed by "5.cached_posts".
     */
    public static final String CACHE_KEY_PREFIX = TAG;
    private PostItemAdapter postAdapter;

    /**
     * Filled from the arguments in onCreate and overwritten by loadPosts; a discoveryType of 0
     * selects the recommended-post path in onViewCreated.
     */
    public int discoveryType = 0;
    public int discoveryMainType = 0;
    private final int defaultType = -1;

    /**
     * Static, so it outlives any one fragment and is shared by all instances. Each entry is a
     * main/discovery type pair whose posts loadPosts stored in the LRU cache, and it is the only
     * place the eviction loop looks for keys to remove.
     */
    public static List<CacheUtilData> cachedPostsRecords = new ArrayList<>();
    List<Integer> typeIds = new ArrayList<>();

    /**
     * onCreate reads the arguments back under the same keys. A fragment created without them keeps
     * both types at 0 and therefore loads recommended posts.
     */
    public static MVPBaseFragment newInstance(int mainType, int discoveryType) {

        Bundle bundle = new Bundle();
        bundle.putInt("DISCOVERY_TYPE", discoveryType);
        bundle.putInt("DISCOVERY_MAIN_TYPE", mainType);
        MVPBaseFragment fragment = new DiscoverySurfaceFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discoverysurface, container, false);
        // The bound fields are nulled again by ButterKnife.reset in onDestroyView, which is why
        // the asynchronous callbacks check lvPosts and mListMultiStateView for null.
        ButterKnife.inject(this, rootView);

        typeIds.add(0, 2);
        typeIds.add(1, 3);
        typeIds.add(2, 4);
        typeIds.add(3, 5);
        typeIds.add(4, 134);
        typeIds.add(5, 183);

        postAdapter = new PostItemAdapter(getActivity(), PostDetailActivity.PostSource.PostsListDiscovery);

        // The footer is inflated without a parent and handed to the list, with this fragment
        // registered as the OnLoadMoreListener that receives onLoadMore.
        PullToLoadMoreFooterView footer = (PullToLoadMoreFooterView) getActivity().getLayoutInflater().inflate(R.layout.overscroll_list_footer, null);
        lvPosts.setPullToLoadMoreFooterView(footer);
        lvPosts.setOnLoadMoreListener(this);

        lvPosts.setAdapter(postAdapter);

        // Needs mListMultiStateView to be bound, so it must come after ButterKnife.inject.
        setupRetryButton();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // discoveryType was read from the arguments in onCreate, which runs before the view is
        // created.
        if (discoveryType != 0) {
            loadPosts(discoveryMainType, discoveryType, this);
        } else {
            loadRecommendedPosts();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.discoveryType = args.getInt("DISCOVERY_TYPE");
            this.discoveryMainType = args.getInt("DISCOVERY_MAIN_TYPE");
        }

    }


    private void setupRetryButton() {
        // The retry container sits inside the view registered for state 1, which is the state
        // onError sets, so a failed load shows it.
        View emptyView = mListMultiStateView.getViewForState(1);
        View retryContainer = emptyView.findViewById(R.id.retry_container);
        retryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to state 3, the same state set before a network request, then reloads
                // with the fragment's current main and discovery types.
                mListMultiStateView.setViewState(3);
                loadPosts(discoveryMainType, discoveryType, DiscoverySurfaceFragment.this);
            }
        });
    }

    /**
     * Shows page 1 for the given types, from the cache when it can. Both branches reset
     * currentPage to 1 and store the types, so a following onLoadMore asks for page 2 of this
     * type. handler reaches BaseSubscriber only on the network path.
     */
    public void loadPosts(final int mainType, final int discoveryType, BaseCommonHandler handler) {

        List<Post> cachedPosts = (List<Post>) LruCacheUtils.getValue(CACHE_KEY_PREFIX + discoveryType + ".cached_posts");
        // A cache hit needs a non-empty list and an existing adapter. If either is missing, the
        // request path runs even when a list is cached.
        if (cachedPosts != null && cachedPosts.size() > 0 && postAdapter != null) {
            postAdapter.clear();
            postAdapter.notifyDataSetChanged();
            postAdapter.addAll(cachedPosts);
            postAdapter.notifyDataSetChanged();

            if (mListMultiStateView != null) {
                mListMultiStateView.setViewState(0);
            }

            // Exactly pageSize cached posts means more may exist: 20 cached posts enable
            // load-more, while 12 disable it.
            lvPosts.setLoadMoreEnabled(cachedPosts.size() == pageSize);

            this.currentPage = 1;
            this.discoveryType = discoveryType;
            this.discoveryMainType = mainType;
        } else {
            this.currentPage = 1;
            this.discoveryType = discoveryType;
            this.discoveryMainType = mainType;

            if (mListMultiStateView != null) {
                mListMultiStateView.setViewState(3);
            }
            // The request runs on the AsyncTask thread pool and delivers on the main thread, so
            // the callbacks below may touch views.
            RestClientFactory.getApiService().getPagesFromType(discoveryType, this.currentPage, this.pageSize).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<Post>>(handler) {
                        @Override
                        public void onSuccess(List<Post> posts) {
                            onPostsLoaded(posts);
                        }


                        public void onPostsLoaded(List<Post> posts) {

                            // The view can be destroyed before the response arrives.
                            // ButterKnife.reset has then nulled lvPosts, and the result is
                            // dropped.
                            if (DiscoverySurfaceFragment.this.lvPosts == null) {
                                return;
                            }
                            postAdapter.clear();
                            postAdapter.notifyDataSetChanged();

                            if (!CollectionUtils.isEmpty(posts)) {

                                // The result is stored and recorded only when nothing is cached
                                // under this type's key; an existing cached list is not replaced.
                                List<Post> cachePosts = (List<Post>) LruCacheUtils.getValue(CACHE_KEY_PREFIX + discoveryType + ".cached_posts");
                                if (cachePosts == null || cachePosts.size() == 0) {
                                    // Drop the cached posts of another type under the same main type
                                    for (int i = 0; i < cachedPostsRecords.size(); i++) {
                                        // Evicts the first record with the same main type but a
                                        // different discovery type, along with its cache entry.
                                        // The break stops after one removal, so the index shift
                                        // caused by remove skips nothing. For example, with
                                        // records (1,3) and (1,4) and a load of (1,5), (1,3) is
                                        // evicted and (1,4) stays.
                                        if (cachedPostsRecords.get(i).mainType == discoveryMainType && cachedPostsRecords.get(i).discoveryType != discoveryType) {
                                            LruCacheUtils.removeValue(CACHE_KEY_PREFIX + cachedPostsRecords.get(i).discoveryType + ".cached_posts");
                                            cachedPostsRecords.remove(cachedPostsRecords.get(i));
                                            break;
                                        }
                                    }
                                    CacheUtilData cacheData = new CacheUtilData();
                                    cacheData.mainType = discoveryMainType;
                                    cacheData.discoveryType = discoveryType;
                                    // CacheUtilData.equals compares both types, so indexOf with a
                                    // fresh instance keeps duplicate pairs out of the list.
                                    if (cachedPostsRecords.indexOf(cacheData) < 0) {
                                        cachedPostsRecords.add(cacheData);
                                    }
                                    LruCacheUtils.putValue(CACHE_KEY_PREFIX + discoveryType + ".cached_posts", posts);
                                }


                                postAdapter.addAll(posts);
                                postAdapter.notifyDataSetChanged();

                                if (DiscoverySurfaceFragment.this.mListMultiStateView != null) {
                                    DiscoverySurfaceFragment.this.mListMultiStateView.setViewState(0);
                                }

                                if (DiscoverySurfaceFragment.this.lvPosts != null) {
                                    // Same rule as the cache path: a full page of 20 keeps
                                    // load-more on.
                                    DiscoverySurfaceFragment.this.lvPosts.setLoadMoreEnabled(posts.size() == pageSize);
                                }
                                // When exactly one post comes back, the adapter is asked for a row
                                // view at position 0 with no view to reuse, and performClick is
                                // called on that view.
                                if (posts.size() == 1) {
                                    postAdapter.getView(0, null, lvPosts).performClick();
                                }
                            } else {

                                // A null or empty result shows state 2 and turns load-more off.
                                if (DiscoverySurfaceFragment.this.mListMultiStateView != null) {
                                    DiscoverySurfaceFragment.this.mListMultiStateView.setViewState(2);
                                }
                                lvPosts.setLoadMoreEnabled(false);
                            }
                            // Reached after both non-empty and empty results, so the list is told
                            // the load-more cycle has ended either way.
                            lvPosts.onLoadMoreComplete();

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // isAdded covers a fragment that is detached by the time the error
                            // arrives.
                            if (DiscoverySurfaceFragment.this.isAdded() && mListMultiStateView != null) {
                                mListMultiStateView.setViewState(1);
                            }
                        }

                        @Override
                        public void onFinally(Throwable e) {
                            DiscoverySurfaceFragment.this.dismissLoading(false);
                            super.onFinally(e);
                        }
                    });
        }


    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void onLoadMore() {
        // currentPage is advanced before the request so that it names the page being fetched; with
        // page 1 shown, this requests page 2 of discoveryType at pageSize 20.
        this.currentPage++;
        RestClientFactory.getApiService().getPagesFromType(this.discoveryType, this.currentPage, this.pageSize)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Post>>(this) {


                    @Override
                    public void onSuccess(List<Post> posts) {
                        onPostsLoaded(posts);
                    }

                    public void onPostsLoaded(List<Post> posts) {

                        // Pages are appended to the adapter rather than replacing it. A page
                        // shorter than 20 is treated as the last one and disables load-more, and
                        // so does a null or empty page.
                        if (!CollectionUtils.isEmpty(posts)) {
                            if (posts.size() < 20) {
                                lvPosts.setLoadMoreEnabled(false);
                            }
                            postAdapter.addAll(posts);
                            postAdapter.notifyDataSetChanged();
                        } else {
                            lvPosts.setLoadMoreEnabled(false);
                        }
                        lvPosts.onLoadMoreComplete();

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Rolls the page number back so the next pull requests the same page
                        // again: if page 3 fails, currentPage returns to 2 and the retry asks for
                        // 3.
                        DiscoverySurfaceFragment.this.currentPage--;
                        lvPosts.onLoadMoreComplete();
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        if (e != null) {
                            lvPosts.onLoadMoreComplete();
                        }
                        super.onFinally(e);
                    }
                });

    }

    /**
     * Fetches posts for the person id from ArchiveUserGlobalInfo. Unlike loadPosts it uses no
     * cache, no paging and no view-state changes, and its subscriber is built without a handler.
     */
    private void loadRecommendedPosts() {
        RestClientFactory.getApiService().posts(ArchiveUserGlobalInfo.getCurrentPersonId())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Post>>() {

                    @Override
                    public void onSuccess(List<Post> posts) {
                        onPostsLoaded(posts);
                    }

                    public void onPostsLoaded(List<Post> posts) {

                        // A non-empty result replaces the adapter contents; a null or empty one
                        // leaves whatever is shown untouched.
                        if (!CollectionUtils.isEmpty(posts)) {
                            postAdapter.clear();
                            postAdapter.addAll(posts);
                            postAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        // The throwable from the outcome goes to the base fragment's handleError
                        // after the base onFinally has run.
                        DiscoverySurfaceFragment.this.handleError(e);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks still in flight rely on the null checks in the
        // subscribers.
        ButterKnife.reset(this);
    }


    /**
     * Key pair for one cached list. Value equality lets cachedPostsRecords be searched with a
     * newly built instance.
     */
    public static class CacheUtilData {

        int mainType;

        int discoveryType;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CacheUtilData)) {
                return false;
            }
            CacheUtilData other = (CacheUtilData) o;
            return mainType == other.mainType && discoveryType == other.discoveryType;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since equal pairs give equal hashes; for example, mainType 1
            // and discoveryType 5 give 31 + 5 = 36.
            return 31 * mainType + discoveryType;
        }

    }
}
