/*
 * Shows the membership benefits page in a web view, with an upgrade button whose label reflects
 * the user's pay status. onCreate copies the app's session cookie into the web view's cookie
 * store, loads the pay page, then calls setLoading, which asks the VipPrivilegePresenter to load
 * pay info. The resulting UserPay reaches showData, which caches it and sets the button text.
 * Tapping the button opens the package chooser.
 */
package com.norvanor.bethune.ui.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.views.BrowserView;
import com.norvanor.bethune.ui.payment.presenters.VipPrivilegePresenter;
import com.norvanor.bethune.widget.RsWebViewClient;
import com.umeng.analytics.MobclickAgent;

public class VipPrivilegeActivity extends MVPBaseActivity implements View.OnClickListener, BrowserView {

    public static final String TAG = VipPrivilegeActivity.class.getSimpleName();

    /**
     * Built on the same base URL the cookie is set for, so requests for this page carry the
     * session cookie.
     */
    private static final String PAY_URL = AppConfig.baseUrl + "/static/html/pay.html";

    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.tv_upgrade_to_vip)
    TextView tvUpgradeToVip;

    @Override
    public MVPPresenter createPresenter() {
        // setLoading casts getPresenter to VipPrivilegePresenter, so this must keep returning that
        // type.
        return createVipPresenter();
    }

    public static void start(Context context){
        Intent intent = new Intent(context, VipPrivilegeActivity.class);
        context.startActivity(intent);
    }



    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_privilege);
        tvUpgradeToVip.setOnClickListener(this);
        setTitle("会员权益");


        //Set cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted and set before loadUrl, so the page's first request already
        // includes them.
        cookieManager.setAcceptCookie(true);
        String cookieString = RsCookieManager.getCookie();
        cookieManager.setCookie(AppConfig.baseUrl, cookieString);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RsWebViewClient(this));
        webView.loadUrl(PAY_URL);
        // setLoading here starts the presenter's pay-info request, with false passed on as its
        // flag.
        setLoading(false);

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first; only when there is no history does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public VipPrivilegePresenter createVipPresenter() {
        return new VipPrivilegePresenter();
    }

    @Override
    public void showData(Object data) {
        if (data instanceof UserPay) {
            UserPay pay = (UserPay)data;
            updateVipStatus(pay);
        }
    }

    private void updateVipStatus(UserPay pay) {
        // A null pay leaves the status at 0, which shows the join text. Only status 1 shows the
        // renew text, and any other value is treated as non-member.
        int newPayStatus = 0;
        if (pay != null) {
            // The pay info is cached before the label changes.
            cacheUtils.put(UserPay.class, pay);
            newPayStatus = pay.getPayStatus();
        }

        if (newPayStatus == 1) {
            tvUpgradeToVip.setText("续费会员");
        } else {
            tvUpgradeToVip.setText("立即成为会员");
        }
    }

    /**
     * The pay info request is over; ends the loading that the presenter started.
     */
    @Override
    public void showContent(boolean pullToRefresh) {
        hideProgress(pullToRefresh);
    }

    @Override
    public void setLoading(boolean show) {
        ((VipPrivilegePresenter) getPresenter()).loadUserPayInfo(show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade_to_vip:
                MobclickAgent.onEvent(this,MobileEvent.PROFILE_MEMBER_PAY_BEGIN.name());
                ChooseVipPackageActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and detached from its parent before destroy, and all of this
        // runs before super.onDestroy.
        if (webView != null) {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
