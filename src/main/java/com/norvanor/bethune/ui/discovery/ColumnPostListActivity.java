/*
 * Shows the posts of one column in a pull-to-refresh list that can load more rows at either end.
 * The column Post arrives as an intent extra, and its type and start day drive the first load
 * through PostsListPresenter. Later loads anchor on the first or last adapter item instead.
 * Results reach the view through onResultLoaded or the PostsListView callbacks, which add rows to
 * ColumnPostItemAdapter and then reset the list's footer or header.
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
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.presenters.PostsListPresenter;
import com.norvanor.bethune.ui.discovery.views.PostsListView;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.PullAndLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Post专栏列表页面.
 */
public class ColumnPostListActivity extends MVPBaseActivity
        implements PostsListView,
        PullAndLoadListView.OnLoadMoreListener, PullAndLoadListView.OnRefreshListener {

    private static final String INTENT_KEY_POST = "key_post";

    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String pageName = ColumnPostListActivity.class.getSimpleName();

    @InjectView(R.id.lv_column_posts)
    PullAndLoadListView lvPosts;

    @InjectView(R.id.tv_empty_column_posts_hint)
    TextView tvEmptyPostsHint;

    private ColumnPostItemAdapter adapter;

    private Post post;

    /**
     * The result is cast unchecked to a post list and added to the bottom, as refreshPosts does.
     */
    @Override
    public void onResultLoaded(Object result) {
        refreshPosts((List<Post>) result);
    }

    @Override
    public MVPPresenter createPresenter() {
        return createPostsPresenter();
    }

    /**
     * The post travels as a Serializable extra. Its type and start day seed the first load.
     */
    public static void start(Context context, Post post) {
        Intent intent = new Intent(context, ColumnPostListActivity.class);
        intent.putExtra(INTENT_KEY_POST, post);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_column);
        adapter = new ColumnPostItemAdapter(this);
        lvPosts.setAdapter(adapter);

        // Null when the activity is started without the extra; the title then falls back to the
        // generic one, and loadData shows the failure message.
        post = (Post) getIntent().getSerializableExtra(INTENT_KEY_POST);

        if (post != null) {
            setTitle("专栏: " + post.getTypeStr());
        } else {
            setTitle("专栏列表");
        }

        // The activity handles both pull gestures itself, in onRefresh and onLoadMore.
        lvPosts.setOnRefreshListener(this);
        lvPosts.setOnLoadMoreListener(this);

        // 加载数据
        loadData(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public PostsListPresenter createPostsPresenter() {
        return new PostsListPresenter();
    }

    /**
     * Adds rows to the end. An empty batch shows the no-more toast, and the empty hint appears
     * only if the adapter still has no rows, e.g. after an empty first load. The footer is reset
     * in every case, so the load-more state ends whether or not rows arrived.
     */
    public void refreshPosts(List<Post> posts) {
        if (CollectionUtils.isEmpty(posts)) {
            UIUtils.showToast(this,
                    getResources().getString(R.string.no_more));
        }

        if (!CollectionUtils.isEmpty(posts)) {
            adapter.addAll(posts);
            adapter.notifyDataSetChanged();

            tvEmptyPostsHint.setVisibility(View.GONE);
        } else {
            // 加载之后列表依然为空,则显示提示叫语
            if (adapter.getCount() == 0) {
                tvEmptyPostsHint.setVisibility(View.VISIBLE);
            }
        }

        lvPosts.resetFooter();
    }

    /**
     * Despite its name, this inserts the batch at the top. Selecting index posts.size() keeps the
     * previous first row in view, e.g. 5 new posts select row 5. The header is reset in every
     * case.
     */
    @Override
    public void appendPosts(List<Post> posts) {
        if (CollectionUtils.isEmpty(posts)) {
            UIUtils.showToast(this,
                    getResources().getString(R.string.no_more));
        } else {
            adapter.prependAll(posts);
            adapter.notifyDataSetChanged();
            lvPosts.setSelection(posts.size());
        }
        lvPosts.resetHeader();
    }

    @Override
    public void showPosts(List<Post> posts) {
        refreshPosts(posts);
    }

    // Presenter逻辑
    ////////////////////////////////////////////

    @Override
    public void loadData(boolean forceRefresh) {

        // The first load anchors on the column post's start day with 0 as the second argument;
        // forceRefresh comes from the caller, and onCreate passes false.
        if (post != null) {
            ((PostsListPresenter) getPresenter())
                    .loadPosts(post.getType(), 0,
                            post.getStartDay(),
                            forceRefresh);
        } else {
            showMessage("获取专栏失败!");
        }
    }

    @Override
    public void onLoadMore() {

        // Anchors on the last row and requests from its end day plus one, e.g. end day 20 requests
        // from 21, always forcing a refresh.
        Post post = adapter.getItems().getLast();
        if (post != null) {

            ((PostsListPresenter) getPresenter())
                    .loadPosts(post.getType(), 0,
                            post.getEndDay() + 1, true);
        } else {
            showMessage("获取专栏失败!");
        }
    }

    @Override
    public void onRefresh() {
        // Anchors on the first row's start day and passes 1 instead of 0 as the second argument.
        Post post = adapter.getItems().getFirst();
        if (post != null) {

            ((PostsListPresenter) getPresenter())
                    .loadPosts(post.getType(), 1,
                            post.getStartDay(), true);
        } else {
            showMessage("获取专栏失败!");
        }
    }
}
