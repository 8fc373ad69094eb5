/*
 * Shows related posts for the currently chosen family member in a pull-to-refresh list inside a
 * MultiStateView that switches among loading, content, empty and error states. onCreate wires the
 * list and adapter and starts the first load. loadPosts fetches posts for the chosen person id
 * from ArchiveUserGlobalInfo off the main thread. Its subscriber then sets the view state and
 * hands the list to showPosts. An error shows the error view, whose retry area reloads from
 * scratch.
 */
package com.norvanor.bethune.ui.archive;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.PostDetailActivity;
import com.norvanor.bethune.ui.discovery.PostItemAdapter;
import com.norvanor.bethune.ui.discovery.presenters.StarredPostsListPresenter;
import com.norvanor.bethune.ui.discovery.views.StarredPostsListView;
import com.norvanor.bethune.widget.MultiStateView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnalyzingAdviceActivity extends MVPBaseActivity
	implements StarredPostsListView
{

    @InjectView(R.id.lv_starred_posts)
    OverScrollListView lvStarredPosts;

    @InjectView(R.id.tv_empty_starred_posts_hint)
    TextView tvEmptyHint;

    @InjectView(R.id.main_container)
    MultiStateView multiStateView;

    private PostItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starred_posts);

        View headerView = getLayoutInflater().inflate(R.layout.overscroll_list_header, null);
        lvStarredPosts.setPullToRefreshHeaderView(headerView);

        // One adapter lives as long as the activity; showPosts clears and refills it on every load
        // rather than replacing it.
        adapter = new PostItemAdapter(this, PostDetailActivity.PostSource.PostsListStarred);
        lvStarredPosts.setAdapter(adapter);
        lvStarredPosts.setOnRefreshListener(new OverScrollListView.OnRefreshListener()
        {
            @Override
            public void onRefresh(Object source)
            {
                loadPosts(true);
            }

            @Override
            public void onLoadMore()
            {

            }
        });
        // Only pull-down reloads. onLoadMore does nothing, so push-up loading stays off.
        lvStarredPosts.setLoadMoreEnabled(false); // 没数据了
        // The request's callbacks are observed on the main thread, so they run only after onCreate
        // returns; the loading state set just below therefore cannot overwrite an arrived result.
        loadPosts(true); // 默认刷新

        // 3: loading state
        multiStateView.setViewState(3);

        setTitle("相关阅读");

    }

    @Override
    public MVPPresenter providePresenter()
    {
        // Each call builds a fresh StarredPostsListPresenter through createPresenter.
        return createPresenter();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public StarredPostsListPresenter createPresenter()
    {
        return new StarredPostsListPresenter();
    }

    @Override
    public void showPosts(List<Post> posts)
    {
        // CollectionUtils.isEmpty treats null and an empty list alike, so both clear the adapter
        // and show the empty hint.
        if (CollectionUtils.isEmpty(posts))
        {
            adapter.clear();
            adapter.notifyDataSetChanged();
            tvEmptyHint.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.clear();
            adapter.addAll(posts);
            adapter.notifyDataSetChanged();
            tvEmptyHint.setVisibility(View.GONE);
        }
        // Both refresh and load-more are marked complete after every result, whichever gesture
        // started the load.
        lvStarredPosts.onRefreshComplete();
        lvStarredPosts.onLoadMoreComplete();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh)
    {
        super.showError(e, pullToRefresh);
    }

    @Override
    public void loadPosts(boolean pullToRefresh)
    {
        showLoading(pullToRefresh);
        // Only the chosen person id is used, and it is 0 when no person is flagged and no id was
        // stored; that 0 is passed to getCurveBlog as is.
        long personId = ArchiveUserGlobalInfo.getChoosedPersonId();
        // The request runs on the AsyncTask thread pool and results return on the main thread, so
        // the callbacks below can touch views directly.
        RestClientFactory.getRestClient()
                .getCurveBlog(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        onPostsLoaded((List<Post>) result);
                    }

                    public void onPostsLoaded(List<Post> postList)
                    {
                        // super.onSuccess reaches BaseSubscriber's version, not the onSuccess
                        // override above, so this does not loop.
                        super.onSuccess(postList);
                        // The state follows the count: an empty list gives 2 (empty) and five
                        // posts give 0 (content); showPosts then refills the adapter either way.
                        if (multiStateView != null)
                        {
                            // 2: empty state, 0: content state
                            multiStateView.setViewState(postList.size() == 0 ? 2 : 0);
                        }
                        showPosts(postList);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // 错误时显示errorView, 消除loading状态
                        super.onError(e);
                        // State 1 is the error view; its retry listener is set again on each
                        // error, replacing the previous one.
                        multiStateView.setViewState(1);
                        multiStateView.getViewForState(1)
                                .findViewById(R.id.retry_container)
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Switches back to loading first so the error view is
                                        // hidden while the retried request runs.
                                        multiStateView.setViewState(3);
                                        loadPosts(true);
                                    }
                                });
                    }

                    @Override
                    public void onFinally(Throwable e)
                    {
                        super.onFinally(e);
                    }
                });
    }

    @Override
    protected void onPause()
    {
        // Paired with the call in onResume so the analytics agent sees each visible period of this
        // activity.
        super.onPause();
        // umeng
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // umeng
        MobclickAgent.onResume(this);
    }
}
