/*
 * Shows one post in a WebView and offers star, share and "more posts" actions around it. loadPost
 * reads a serialized Post and a PostSource ordinal from the intent. buildPostUrl then adds
 * tracking query parameters, and the page loads with an extra "version" header and the session
 * cookie. Star, unstar and related-post requests go to PostDetailPresenter, which reports back
 * through setStarred; setStarred redraws the menu. RsWebViewClient reports load outcomes to
 * onPageResult, which swaps between the content and a tappable retry hint. The back key first
 * walks WebView history, then may route to the main or splash screen.
 */
package com.norvanor.bethune.ui.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.bootup.SplashActivity;
import com.norvanor.bethune.ui.discovery.presenters.PostDetailPresenter;
import com.norvanor.bethune.ui.discovery.views.PostDetailView;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.RsWebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PostDetailActivity extends MVPBaseActivity implements View.OnClickListener, PostDetailView, RsWebViewClient.Callback {

    /**
     * Serves both as the analytics page name and as the prefix of the intent extra keys.
     */
    private static final String pageTag = PostDetailActivity.class.getSimpleName();
    private static final String postExtraKey = pageTag + ".key_post";
    private static final String postSourceExtraKey = pageTag + ".key_post_source";

    /**
     * The intent carries a constant's ordinal, not its code, so reordering constants changes what
     * callers mean. The code is what goes into the visitSource parameter, and four constants share
     * -1. For example, PostFromNotification has ordinal 4 but code 2.
     */
    public static enum PostSource {
        Unknown(-1),
        Conversation(1),
        PostsListDiscovery(3),
        PostsListStarred(4),
        PostFromNotification(2),
        ColumnPostsList(-1),
        SharePost(5),
        Standalone(-1), //不显示更多文章列表。
        AntenatalCare(-1); //独立文章，用于产检

        /**
         * Cached values() array, indexed by the ordinal read from the intent.
         */
        final public static PostSource[] allSources = PostSource.values();
        private int code;

        PostSource(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    @InjectView(R.id.webView_post_detail) WebView webView;
    @InjectView(R.id.ll_more_column_posts_container) View llMoreColumnPosts;
    @InjectView(R.id.tv_post_column_name) TextView tvPostColumnName;
    @InjectView(R.id.container_of_content) View containerOfContent;
    @InjectView(R.id.tv_empty_hint) TextView tvHint;

    /**
     * Sent with every loadUrl; loadPost fills it, and repeated calls overwrite the same key.
     */
    final Map<String,String> extraHeaders = new HashMap<>();
    private PostSource source = PostSource.Unknown;
    private Post post;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.inject(this);


        // Runs before any load, so the WebView's first request to AppConfig.baseUrl already
        // carries the app's cookie.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppConfig.baseUrl, RsCookieManager.getCookie());

        // The client calls back into onPageResult, which drives the content/hint toggle.
        RsWebViewClient rsWebViewClient = new RsWebViewClient(this);
        rsWebViewClient.setCallback(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(rsWebViewClient);

        // The hint is clickable so a failed load can be retried through onClick.
        llMoreColumnPosts.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        loadPost();
    }

    @Override
    public void showPost(Object post) {
        this.onPostReady((Post) post);
    }

    @Override
    public MVPPresenter createPresenter() {
        return newPostDetailPresenter();
    }

    public PostDetailPresenter newPostDetailPresenter() {
        return new PostDetailPresenter();
    }

    /**
     * Re-reads the intent on every call, so a retry from the hint reloads the same post and
     * source. With no post extra, nothing loads and post stays null.
     */
    private void loadPost() {
        Intent intent = getIntent();

        post = (Post) intent.getSerializableExtra(postExtraKey);
        // A missing source extra falls back to Unknown's ordinal (0). An extra of 4 gives
        // PostFromNotification.
        source = PostSource.allSources[intent.getIntExtra(postSourceExtraKey, PostSource.Unknown.ordinal())];
        if (post != null) {
            extraHeaders.put("version", "2");
            String postUrl = buildPostUrl(post, source);

            // Reached when the post has no URL; buildPostUrl returns null for that case.
            if (StringUtils.isEmpty(postUrl)) {
                UIUtils.showToast(this,"获取数据失败");
            } else {
                webView.loadUrl(postUrl, extraHeaders);
                setTitle("文章详情");
                tvPostColumnName.setText(post.getTypeStr());
                //加载相关文章。
                loadRelatedPosts(false);

                //独立的文章和来自通知的文章不显示【更多】按钮。
                if (source == PostSource.AntenatalCare
                        || source == PostSource.PostFromNotification
                        || source == PostSource.Standalone) {
                    llMoreColumnPosts.setVisibility(View.GONE);
                }else {
                    llMoreColumnPosts.setVisibility(View.VISIBLE);
                }
                // A post with the uncategorized type label never shows "more", whatever its
                // source.
                if ("未分类".equals(post.getTypeStr())) {
                    //hide "more" button.
                    llMoreColumnPosts.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends visitSource and sendFrom only when the URL lacks them, so existing values win.
     * Example: ".../p?id=7" from Conversation with sendFrom 4 becomes
     * ".../p?id=7&visitSource=1&sendFrom=4", while ".../p?visitSource=3" keeps 3. Returns null for
     * an empty URL.
     */
    private String buildPostUrl(Post post, PostSource source) {
        String postUrl = post.getUrl();
        if (StringUtils.isEmpty(postUrl))
            return null;

        Uri uri = Uri.parse(postUrl);
        String visitSource = uri.getQueryParameter("visitSource");
        String sendFrom = uri.getQueryParameter("sendFrom");

        if (StringUtils.isEmpty(visitSource)) {
            uri = uri.buildUpon().appendQueryParameter("visitSource", "" + source.getCode()).build();
        }
        if (StringUtils.isEmpty(sendFrom)){
            uri = uri.buildUpon().appendQueryParameter("sendFrom", "" + post.getSendFrom()).build();
        }

        return uri.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result;
        // The star and share menu needs a post with a sid, because the presenter calls are keyed
        // by sid. Otherwise only the default menu appears.
        if (post == null || StringUtils.isEmpty(post.getSid())) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_post_detail, menu);
            MenuItem menuStar = menu.findItem(R.id.action_star);

            // Icon and title mirror the current starred flag; setStarred triggers a redraw after
            // the presenter answers.
            if (post.isStarred()) {
                menuStar.setIcon(R.drawable.ic_starred);
                menuStar.setTitle(R.string.menu_cancel_star);
            } else {
                menuStar.setIcon(R.drawable.ic_star_post);
                menuStar.setTitle(R.string.menu_star);
            }
            result = true;
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case R.id.action_star:
                // Toggles the star state. Only starring logs an analytics event; the new state
                // arrives later via setStarred.
                if (post != null) {
                    if (post.isStarred()) {
                        unstarPost();
                    } else {
                        MobclickAgent.onEvent(this, MobileEvent.DISCOVERY_BLOG_FAV.name());
                        starPost();
                    }
                }
                ret = true;
                break;

            case R.id.action_share:
                MobclickAgent.onEvent(this, MobileEvent.DISCOVERY_BLOG_SHARE_BEGIN.name());
                sharePost();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        // The hint retries loadPost. "More" opens the column list for four sources, or finishes
        // when this screen was opened from a column list. Any other source does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tv_empty_hint:
                loadPost();
                break;
            case R.id.ll_more_column_posts_container:
                if (post != null) {
                    switch (source) {
                        case AntenatalCare:
                        case PostsListDiscovery:
                        case PostsListStarred:
                        case Conversation:
                            ColumnPostListActivity.start(this, post);
                            break;

                        // Going back returns to the column list that opened this screen instead of
                        // stacking a new one.
                        case ColumnPostsList: //从专栏文章列表到文章详情页面，再到专栏文章列表
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The first branch handles back on any key action while the WebView has history. Only once
     * history is empty does an ACTION_DOWN back call onBackPressed. Other keys fall through to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // 按了返回键且WebView可以回退时，WebView执行回退操作
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        //如果按了返回键，但是WebView无法回退了，就执行onBackPressed()
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction()   == KeyEvent.ACTION_DOWN)){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void starPost() {
        if (post != null) {
            ((PostDetailPresenter) getPresenter()).starPost(post.getSid());
        }
    }

    private void unstarPost() {
        if (post != null) {
            ((PostDetailPresenter) getPresenter()).unstarPost(post.getSid());
        }
    }

    /**
     * Builds the share link with SharePost's code 5, unless the URL already carries visitSource.
     * No share opens when the post has no URL.
     */
    private void sharePost() {
        if (post != null) {
            String postUrl = buildPostUrl(post, PostSource.SharePost);
            if (!StringUtils.isEmpty(postUrl)) {
                ShareListActivity.launchWithContent(this, post.getTitleImage(), "示例健康", post.getTitle() + "\n类别:" + post.getTypeStr(), postUrl);
            }
        }
    }

    //--------------------------- PostDetailView Interface implies ---------------------------
    @Override
    public void setStarred(boolean isStarred) {
        // Updates the local post first, so the menu rebuilt by invalidateOptionsMenu shows the new
        // state.
        if (post != null) {
            post.setStarred(isStarred);
            invalidateOptionsMenu();
        }
    }

    public void onPostReady(Post post) {
    }

    /**
     * Dereferences post, so it must run only after loadPost has set it, as the call in loadPost
     * does.
     */
    @Override
    public void loadRelatedPosts(boolean isLoadMoreAction) {
        ((PostDetailPresenter) getPresenter()).loadRelatedPosts(post.getSid());
    }

    //--------------------------- Lifecycle callback implies ---------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session and page time for pageTag open and close
        // together.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageTag);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super so it is released while the activity is still alive.
        webView.destroy();
        super.onDestroy();
    }

    //--------------------------- RsWebViewClient callback implies ---------------------------
    @Override
    public void onPageResult(WebView webView, String url, int errorCode) {
        // A negative errorCode means failure: the content hides and the retry hint shows. Any
        // other code restores the content.
        if(errorCode < 0){
            tvHint.setVisibility(View.VISIBLE);
            containerOfContent.setVisibility(View.GONE);
        }
        else {
            tvHint.setVisibility(View.GONE);
            containerOfContent.setVisibility(View.VISIBLE);
        }
    }

    //--------------------------- Back key callback. ---------------------------
    @Override
    public void onBackPressed() {
        //点击推送进来的文章，返回键要指向首页
        if (source == PostSource.PostFromNotification) {
            // A post opened from a notification opens the main screen at tab index 2 before this
            // screen closes.
            MainActivity.startWithTab(this, 2);
        }

        // With no user, the splash screen starts too; both this and the notification branch can
        // fire before finishing.
        if (userManager.getUser() == null) {
            SplashActivity.start(this);
        }

        super.onBackPressed();
    }
}
