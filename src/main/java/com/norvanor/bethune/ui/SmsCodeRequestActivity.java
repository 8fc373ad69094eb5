/*
 * Screen where the user enters a phone number and asks the server to send an SMS code. The
 * launching intent picks an action number that sets the title, the toolbar item, the request
 * parameters and which screen opens next. A button or toolbar item triggers onSubmitClicked, which
 * strips whitespace, validates the number, then calls requestSmsCode2. The request runs off the
 * main thread and reports back on the main thread. A true result leads to goToNextStep; any other
 * result shows a failure message.
 */
package com.norvanor.bethune.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.bootup.SplashActivity;
import com.norvanor.bethune.ui.config.SmsActionConfig;
import com.norvanor.bethune.ui.user.RegisterActivity;
import com.norvanor.bethune.ui.user.ResetPasswordActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmsCodeRequestActivity extends MVPBaseActivity {

    private EditText phoneInput;
    @InjectView(R.id.btn_apply_sms_code)
    Button btnApplySmsCode;

    /**
     * Action number read from the intent; package-level so the SMS dialog listener can pass it
     * back into requestSmsCode2.
     */
    int smsAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssdk_regist_page);

        // When the extra is missing, the action defaults to 1, which is the case that uses a
        // toolbar item instead of the button.
        smsAction = getIntent().getIntExtra("key_sms_action", 1);
        setTitle(SmsActionConfig.getActionTitle(smsAction));

        phoneInput = (EditText) findViewById(R.id.et_write_phone);
        phoneInput.setText("");
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(UIUtils.createPhoneTextWatcher(phoneInput));
        initSubmitButton();
    }

    private void initSubmitButton() {
        btnApplySmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Action 1 moves submit into the toolbar and hides the button. Action 2 keeps the button
        // and adds a skip item. Every other action shows the button only.
        switch (smsAction) {
            case 1:
                MenuItem item = menu.add("下一步");
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onSubmitClicked();
                        return true;
                    }
                });
                btnApplySmsCode.setVisibility(View.GONE);
                break;
            case 2:
                MenuItem item1 = menu.add("跳过");
                item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Skip opens the splash screen and finishes this one, so back does not
                        // return here.
                        SplashActivity.start(SmsCodeRequestActivity.this);
                        SmsCodeRequestActivity.this.finish();
                        return true;
                    }
                });
                btnApplySmsCode.setVisibility(View.VISIBLE);
                break;
            default:
                btnApplySmsCode.setVisibility(View.VISIBLE);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void showData(Object data) {

    }

    @Override
    public void showLoading(boolean active) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void onSubmitClicked() {
        // Every whitespace character is removed, not just the ends, so "138 0013 8000" becomes
        // "13800138000" before validation.
        checkPhoneAndRequest(phoneInput.getText().toString().trim().replaceAll("\\s*", ""));
    }

    /**
     * An empty value and an invalid number each show their own toast; a request is sent only when
     * both checks pass.
     */
    private void checkPhoneAndRequest(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.smssdk_write_mobile_phone), Toast.LENGTH_SHORT).show();
        } else if (!UIUtils.isMobilePhone(phone)) {
            UIUtils.showToast(this, getString(R.string.smssdk_write_right_mobile_phone));
        } else {
            requestSmsCode2(phone, smsAction);
        }
    }

    /**
     * Sends the phone in a parameter map; only action 4 adds the extra "from" entry that marks a
     * password reset. A loading indicator is shown before subscribing and is dismissed in
     * onFinally.
     */
    void requestSmsCode2(final String phone, final int action) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        if (action == 4) {
            params.put("from", "resetPassword");
        }
        showLoadingWithMessage(false, "正在发送");
        RestClientFactory.getRestClient().requestSmsCode(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {

                    @Override
                    public void onSuccess(Object o) {
                        // The success value is cast to Boolean, so the API's result for this call
                        // is expected to be a Boolean.
                        handleSendResult((Boolean) o);
                    }

                    public void handleSendResult(Boolean result) {
                        if (result) {
                            goToNextStep(action);
                        } else {
                            SmsCodeRequestActivity.this.showInfo("短信发送失败，请稍候再试");
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        // Runs after both success and error, so the loading indicator is dismissed
                        // either way.
                        SmsCodeRequestActivity.this.dismissLoading(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    private void goToNextStep(int action) {
        // The phone is read again from the input field rather than taken from requestSmsCode2's
        // argument, so the next screen receives whatever the field holds now.
        String phone = phoneInput.getText().toString().trim().replaceAll("\\s*", "");
        Intent intent;
        // Action 4 opens password reset. Every other action logs an analytics event and opens
        // registration.
        switch (action) {
            case 4:
                intent = new Intent(this, ResetPasswordActivity.class);
                break;
            default:
                MobclickAgent.onEvent(this, MobileEvent.ENTER_SMS_Identify_PHONE.name());
                intent = new Intent(this, RegisterActivity.class);
                break;
        }
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
