/*
 * Shows the user's starred posts in a pull-to-refresh list. onCreate wires a PostItemAdapter to
 * the list and asks the StarredPostsListPresenter for posts, and a pull triggers the same reload.
 * The presenter hands results back through onDataLoaded into showPosts. Load-more is turned off,
 * so every load replaces the whole list.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.presenters.StarredPostsListPresenter;
import com.norvanor.bethune.ui.discovery.views.StarredPostsListView;
import com.norvanor.bethune.widget.pulltorefreshlistview.OverScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class StarredPostsActivity extends MVPBaseActivity
		implements StarredPostsListView {
	
	@InjectView(R.id.lv_starred_posts)
	OverScrollListView lvStarredPosts;
	@InjectView(R.id.tv_empty_starred_posts_hint)
	TextView tvEmptyHint;

	private PostItemAdapter postAdapter;

    @Override
    public void onDataLoaded(Object data) {
        // An unchecked cast, so the presenter must deliver a List<Post>; a null value reaches
        // showPosts and is treated as empty.
        List<Post> postList = (List<Post>)data;
        showPosts(postList);
    }

    public static void start(Context context) {
		Intent theIntent = new Intent(context, StarredPostsActivity.class);
		context.startActivity(theIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starred_posts);
        // The header view is inflated without a parent and handed to the list as its pull
        // indicator before the adapter is set.
        View headerView = getLayoutInflater().inflate(R.layout.overscroll_list_header, null);
		lvStarredPosts.setPullToRefreshHeaderView(headerView);
        postAdapter = new PostItemAdapter(this, PostDetailActivity.PostSource.PostsListStarred);
		lvStarredPosts.setAdapter(postAdapter);
		lvStarredPosts.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object data) {
                loadPosts(true);
            }

            @Override
            public void onLoadMore() {
                // Do nothing;
            }
        });
        lvStarredPosts.setLoadMoreEnabled(false);

		// reset=true on the first load and on each refresh, so the presenter always reloads from
		// the start.
		loadPosts(true);

		setTitle("收藏列表");
	}

    /************
     * mvp
     ************/

    @Override
    public StarredPostsListPresenter createPresenter() {
        return new StarredPostsListPresenter();
    }

    public void showPosts(List<Post> posts) {
        // Null or empty input (CollectionUtils.isEmpty) clears the adapter and shows the empty
        // hint; otherwise the adapter's contents are replaced and the hint is hidden.
        if (CollectionUtils.isEmpty(posts)) {
            postAdapter.clear();
            postAdapter.notifyDataSetChanged();
            tvEmptyHint.setVisibility(View.VISIBLE);
        } else {
            postAdapter.clear();
            postAdapter.addAll(posts);
            postAdapter.notifyDataSetChanged();
            tvEmptyHint.setVisibility(View.GONE);
        }
        // Both the refresh and load-more indicators are stopped in either branch, so a pull ends
        // even when nothing was found.
        lvStarredPosts.onRefreshComplete();
        lvStarredPosts.onLoadMoreComplete();
    }

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        super.showError(error, pullToRefresh);
    }

    @Override
	public void loadPosts(boolean reset) {
		((StarredPostsListPresenter) getPresenter()).loadPosts(reset);
	}

	/**
	 * umeng
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so that the analytics session covers only the time
		// this screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
