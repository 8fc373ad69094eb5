/*
 * Shows one doctor's profile header above a web page of that doctor's timeline. The start method
 * puts the doctor id in the intent, and onCreate reads it back and resolves the Companion. When
 * the id matches the logged-in user's own companion it reuses that object, and otherwise it
 * queries the local database. With a companion found, onCreate binds the header, sets cookies and
 * web settings, registers as an observer of the web view's HybridgeBroadcaster and loads the page.
 * Messages the broadcaster delivers through update are pushed back into the page, and onDestroy
 * undoes the registration.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.melvero.hybridge.HybridgeBroadcaster;
import com.melvero.hybridge.HybridgeWebChromeClient;
import com.melvero.hybridge.HybridgeWebViewClient;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.data.dao.CompanionDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.NativeApi;
import com.norvanor.bethune.ui.page.PageWebViewClient;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.widget.CollapsingAvatarToolbar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorSnsTimeLineActivity extends MVPBaseActivity implements HybridgeWebViewClient.Callback, Observer {

    /**
     * The intent extra key, written by start and read in onCreate.
     */
    private static final String DOCTOR_ID_KEY = "DOCTOR_ID";
    @InjectView(R.id.cat_avatar)
    CircleImageView catAvatar;
    @InjectView(R.id.cat_title)
    TextView catTitle;
    @InjectView(R.id.subtitle)
    TextView subtitle;
    @InjectView(R.id.stuff_container)
    CollapsingAvatarToolbar stuffContainer;
    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.main_content)
    CoordinatorLayout mainContent;

    /**
     * Null means the lookup failed, and onCreate, the toolbar click handler and onDestroy all test
     * it before using the web view.
     */
    private Companion companion;

    /**
     * Only created when the requested doctor is not the user's own companion.
     */
    private CompanionDao companionDao;


    public static void start(Context ctx, long doctorId) {
        Intent intent = new Intent(ctx, DoctorSnsTimeLineActivity.class);
        intent.putExtra(DOCTOR_ID_KEY, doctorId);

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_sns_timeline);

        setTitle("");

        // Falls back to 0 when the extra is missing, and loadCompanion then compares that value
        // with the user's companion id.
        long doctorId = getIntent().getLongExtra(DOCTOR_ID_KEY, 0);

        // Must run before the null check below, because it is the only place companion is
        // assigned.
        loadCompanion(doctorId);

        if (companion != null) {
            bindHeader();

            configureWebView();
            HybridgeBroadcaster.getInstance(webView).addObserver(this);

            // The page path is built from the companion id, so with pageUrl P and id 42 the page
            // loaded is P/tweet/doctor/42.
            webView.loadUrl(String.format("%s/tweet/doctor/%s", AppConfig.pageUrl, companion.getId()));

            collapsingToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (companion != null) {
                        CommentListNewActivity.start(DoctorSnsTimeLineActivity.this, companion.getId());
                    }
                }
            });


        } else {
            // Closing here also skips all web view setup, which is why onDestroy tests companion
            // before tearing the web view down.
            finish();
        }
    }


    private void loadCompanion(long doctorId) {
        User user = UserManager.getInstance().getUser();

        // An equal id reuses the in-memory companion without touching the database. A different id
        // is looked up by its primary key, and a SQLException is only printed, leaving companion
        // null so that onCreate finishes.
        if (doctorId != user.getCompanion().getId()) {
            //获得医生信息
            try {
                companionDao = new CompanionDao(RsSqliteOpenHelper.uniqueInstance());
                companion = companionDao.queryForId(doctorId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            companion = user.getCompanion();
        }
    }


    private void configureWebView() {
        // Cookies are set for pageUrl before loadUrl runs, so the first request carries the app's
        // session cookie and the os=android marker.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppConfig.pageUrl, RsCookieManager.getCookie());
        cookieManager.setCookie(AppConfig.pageUrl, "os=android");

        webView.getSettings().setDomStorageEnabled(true);
        // 24 * 1024 * 1024 = 25,165,824 bytes of application cache.
        webView.getSettings().setAppCacheMaxSize(24 * 1024 * 1024);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // -1: default cache mode
        webView.getSettings().setCacheMode(-1);
        webView.getSettings().setJavaScriptEnabled(true);

        // The same user agent string goes into the settings and into the headers JSON that is
        // passed to PageWebViewClient.
        webView.getSettings().setUserAgentString(RsRequestInterceptor.getUserAgent());
        JSONObject headers = new JSONObject();
        try {
            headers.put("User-Agent", RsRequestInterceptor.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageWebViewClient pageWebViewClient = new PageWebViewClient(NativeApi.values(), headers, this);
        // The activity receives page-load callbacks from the client, and its onPageLoaded does
        // nothing with them.
        pageWebViewClient.setCallback((HybridgeWebViewClient.Callback) this);
        webView.setWebViewClient(pageWebViewClient);
        webView.setWebChromeClient(new HybridgeWebChromeClient(NativeApi.values(), null));
    }

    private void bindHeader() {
        ImageUtils.displayImageDefault(catAvatar, companion.getAvatar());
        catTitle.setText(companion.getName());
        subtitle.setText(companion.getMajor());
    }

    @Override
    public void onPageLoaded(WebView view, String url, int errorCode) {

    }

    /** Passes the answers to the page's calls on to the page. */
    @Override
    public void update(Observable observable, Object data) {
        // The observed data is cast to JSONObject, so a notification carrying any other type
        // throws a ClassCastException here.
        HybridgeBroadcaster.getInstance(webView).fireMessage(webView, (JSONObject) data);
    }

    @Override
    protected void onDestroy() {
        // The same guard as in onCreate, because the observer and the web view setup only happened
        // when a companion was found.
        if (companion != null) {
            HybridgeBroadcaster.getInstance(webView).deleteObserver(this);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
