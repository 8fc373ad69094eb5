/*
 * Password login screen. It checks the phone and password fields and calls UserManager.login2; on
 * a non-null user it saves it, opens the start page for the user's stage, connects the message
 * client and closes. While a request is in flight, the loading indicator shows and the login
 * button is disabled, and onFinally restores both. The reset link opens SmsCodeRequestActivity
 * instead. Umeng events record entry, resume and pause, reset and successful login, and
 * TalkingData gets a login call.
 */
package com.norvanor.bethune.ui.user;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alipay.sdk.encrypt.MD5;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.SmsCodeRequestActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends MVPBaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @InjectView(R.id.phone)
    EditText mUserNameText;
    @InjectView(R.id.edit_password)
    EditText mPasswordText;
    @InjectView(R.id.btn_login)
    Button mLoginButton;
    @InjectView(R.id.resetPasswordTv)
    TextView resetPasswordTv;

    /**
     * Both are fetched once when the activity object is built and are reused for every login
     * attempt.
     */
    private RsLogger logger = RsLoggerManager.getLogger();
    private UserManager userManager = UserManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, MobileEvent.ENTER_LOGIN.name());
        setContentView(R.layout.activity_login);
        mLoginButton.setOnClickListener(this);
        resetPasswordTv.setOnClickListener(this);

        setTitle("密码登录");
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        String phone  = intent.getStringExtra("phone");
        // A caller may pass a number under the phone extra to prefill the field; an empty or
        // missing value leaves it blank.
        if(!StringUtils.isEmpty(phone)){
            mUserNameText.setText(phone);
        }
        mUserNameText.addTextChangedListener(UIUtils.createPhoneTextWatcher(mUserNameText));

    }

    /**
     * true shows and false dismisses the loading indicator; the login flow calls this directly
     * because the setLoading callback below is empty.
     */
    private void setLoading2(boolean pullToRefresh) {
        if (pullToRefresh) {
            showLoading(false);
        } else {
            dismissLoading(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void onDataLoaded(Object data) {

    }

    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.resetPasswordTv:
                MobclickAgent.onEvent(this, MobileEvent.RESET_PASSWORD.name());
                Intent intent = new Intent(this, SmsCodeRequestActivity.class);
                intent.putExtra("key_sms_action", 4);
                startActivity(intent);
                break;
        }
    }

    private void submitLogin() {
        // All spaces are stripped before the empty check and the request, so 123 4567 8901 is sent
        // as 12345678901, and input made only of spaces counts as empty.
        String userName = mUserNameText.getText().toString().replaceAll(" ", "");
        if (userName.equals("")) {
            UIUtils.showToast(this, getString(R.string.login_user_null));
            mUserNameText.requestFocus();
        } else {
            String password = mPasswordText.getText().toString();
            // The password is not trimmed, so a password made only of spaces passes this check and
            // is sent as typed.
            if (password.equals("")) {
                UIUtils.showToast(this, getString(R.string.login_pass_null));
                mPasswordText.requestFocus();
            } else {
                hideSoftKeyboard();
                setLoading2(true);
                // Disabling the button keeps a second tap from starting another login while this
                // one is pending.
                mLoginButton.setEnabled(false);
                userManager.login2(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        User user = (User) data;
                        handleUser(user);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);

                    }

                    @Override
                    public void onFinally(Throwable error) {
                        super.onFinally(error);
                        LoginActivity.this.setLoading2(false);
                        LoginActivity.this.dismissLoading(false);
                        LoginActivity.this.mLoginButton.setEnabled(true);
                    }

                    public void handleUser(User user) {
                        // A null user counts as a failed login: only a toast appears, and the
                        // screen stays open for another try.
                        if (user != null) {

                            // 跟踪登录统计;
                            trackLogin("" + user.getId());


                            // The sync time is stamped before saving, so the stored user records
                            // when this login fetched it.
                            user.setSyncTime(System.currentTimeMillis());
                            UserManager.saveUser(user);

                            AppUtils.openStartPage(LoginActivity.this, user.getStage());

                            MobclickAgent.onEvent(LoginActivity.this, MobileEvent.REG_CHECK_IN_TOTAL.name());
                            // The message connection is keyed by the user id as a string and by
                            // the cookie RsCookieManager holds at this point.
                            MqttConnection.createInstance(NorvanorApplication.getInstance(),
                                    user.getId() + "", RsCookieManager.getCookie()).connect(true);
                            // Finishing after opening the start page removes login from the back
                            // stack, so pressing back does not return here.
                            LoginActivity.this.finish();
                        } else UIUtils.showToast(LoginActivity.this, "登录失败");
                    }
                }, userName, password);
            }
        }
    }

    private void trackLogin(String uid) {
        // Both the debug log and the TalkingData login call receive MD5.a of the id string, never
        // the raw id.
        logger.debug(TAG, "md5(uid): " + MD5.a(uid));
        TalkingDataAppCpa.onLogin(MD5.a(uid));
    }
}
