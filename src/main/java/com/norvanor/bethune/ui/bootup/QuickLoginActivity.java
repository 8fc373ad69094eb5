/*
 * Logs a user in with a phone number and an SMS code. onCreate wires the two text fields and four
 * clickable views to onClick, which requests a code, logs in, or opens the password login or the
 * registration screen. Both requests read the number through phone() and stop at checkPhone before
 * anything is sent. A login answer runs loggedIn, which saves the user, connects MqttConnection
 * with the user id and the current cookie, answers RESULT_OK and opens the start page of the
 * user's stage before finishing.
 */
package com.norvanor.bethune.ui.bootup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.encrypt.MD5;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.data.converter.SimpleDateConverter;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.SmsCodeRequestActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.user.LoginActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login with phone number and SMS code (RsAPI.login). Opened by the stage screen's login button and,
 * for request 101, by UserAccessController at stage 5; a login answers RESULT_OK and opens the start
 * page of the user's stage. It leads on to registering (SmsCodeRequestActivity, action 1) and to
 * password login.
 */
public class QuickLoginActivity extends MVPBaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        setTitle("验证码登录");
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.edit_checkcode);
        // The watcher is bound to this same field; phone() strips all whitespace before any check
        // or request, so spacing in the field never reaches the server.
        phoneInput.addTextChangedListener(UIUtils.createPhoneTextWatcher(phoneInput));
        // One listener serves all four views, and onClick tells them apart by view id; an id not
        // in the switch does nothing.
        for (int id : new int[]{R.id.btn_check, R.id.btn_login, R.id.tv_password_login, R.id.tv_register}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                requestCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_password_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tv_register:
                // The same SmsCodeRequestActivity serves other actions, so the extra is what
                // selects registering; without it that screen would not get action 1.
                startActivity(new Intent(this, SmsCodeRequestActivity.class).putExtra("key_sms_action", 1));
                break;
        }
    }

    private String phone() {
        // "\\s" matches every whitespace character, so "139 0000 0000" becomes "13900000000"
        // before it is validated or sent.
        return phoneInput.getText().toString().replaceAll("\\s", "");
    }

    /** A number that is not a mobile phone is refused on the screen, as SmsCodeRequestActivity does. */
    private boolean checkPhone() {
        if (!UIUtils.isMobilePhone(phone())) {
            UIUtils.showToast(this, getString(R.string.smssdk_write_right_mobile_phone));
            return false;
        }
        return true;
    }

    private void requestCode() {
        // An invalid number stops here with no request; checkPhone has already shown the toast.
        if (!checkPhone()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone());
        // The request runs on the AsyncTask thread pool and its answer is delivered on the main
        // thread, so onSuccess can update the screen directly.
        RestClientFactory.getApi().requestSmsCode(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean sent) {
                        // Boolean.TRUE.equals treats a null answer like false, so a missing body
                        // shows the failure text instead of throwing on unboxing.
                        showInfo(Boolean.TRUE.equals(sent) ? "正在发送短信" : "短信发送失败，请稍候再试");
                    }
                });
    }

    private void login() {
        // The phone is checked before the code, so a bad number is reported even when the code
        // field is also empty.
        String code = codeInput.getText().toString().trim();
        if (!checkPhone()) {
            return;
        }
        if (code.isEmpty()) {
            UIUtils.showToast(this, getString(R.string.please_fill_in_code));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone());
        params.put("smsVerifyCode", code);
        // Shown before the request starts and dismissed in onFinally below, so the loading state
        // ends on success and on failure alike.
        showLoading(false);
        // Unlike requestCode, this builds a service with SimpleDateConverter's Gson converter, so
        // the dates in the User answer are parsed through it.
        RestClientFactory.createApiService(SimpleDateConverter.getGsonConverter()).login(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<User>(this) {
                    @Override
                    public void onSuccess(User user) {
                        loggedIn(user);
                    }

                    @Override
                    public void onFinally(Throwable error) {
                        dismissLoading(false);
                    }
                });
    }

    private void loggedIn(User user) {
        // The login is reported to TalkingDataAppCpa before anything else; the id is concatenated
        // into a string and passed through MD5.a first.
        TalkingDataAppCpa.onLogin(MD5.a("" + user.getId()));
        UserManager.saveUser(user);
        // The cookie is read after the login answer has arrived, so the connection gets the cookie
        // current at that point; the id is passed as a decimal string.
        MqttConnection.createInstance(NorvanorApplication.getInstance(), user.getId() + "",
                RsCookieManager.getCookie()).connect(true);
        // setResult must run before finish for a caller that started this screen for a result to
        // receive RESULT_OK.
        setResult(RESULT_OK);
        // The start page depends on the user's stage; finishing afterwards removes this screen so
        // Back does not return to the login form.
        AppUtils.openStartPage(this, user.getStage());
        finish();
    }
}
