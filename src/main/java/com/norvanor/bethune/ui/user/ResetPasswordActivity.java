/*
 * Password reset screen: it shows the phone number passed in the "phone" intent extra and checks
 * the new password, its confirmation and the SMS code. If all pass, it posts them to the reset API
 * and, on success, shows a toast and opens LoginActivity with the same phone number. The checks
 * run in a fixed order, and the first failure is written to errorTv and stops the submit. The
 * request runs on the AsyncTask thread pool, and its callbacks are delivered on the main thread,
 * where the loading indicator is dismissed.
 */
package com.norvanor.bethune.ui.user;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends MVPBaseActivity implements
        View.OnClickListener {
    @InjectView(R.id.phoneTv)
    TextView phoneTv;

    @InjectView(R.id.passwordEd)
    EditText passwordEd;

    @InjectView(R.id.verifyPasswordEd)
    EditText verifyPasswordEd;

    @InjectView(R.id.smsVerifyCodeEd)
    EditText smsVerifyCodeEd;

    @InjectView(R.id.resetPasswordBtn)
    Button resetPasswordBtn;

    @InjectView(R.id.error_text)
    TextView errorTv;

    @InjectView(R.id.voiceTv)
    TextView voiceTv;

    @InjectView(R.id.copyright)
    TextView tvCopyright;

    // 密码重置接口
    String resetPasswordUrl = "/app/ns/service/resetPassword";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        // 设置标题栏,Activity 的标题
        this.setTitle("密码重置");
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
        // The keyboard is hidden before validation so that errorTv stays visible below the inputs.
        resetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                validateAndReset();
            }
        });
        // The number is only displayed here; the reset request later reads it back from phoneTv,
        // not from the intent.
        String phone = getIntent().getStringExtra("phone");
        phoneTv.setText(phone);
        voiceTv.setOnClickListener(this);
        showCopyrightYear();
    }

    @Override
    public void onClick(View v) {
    }

    private void showCopyrightYear() {
        Calendar localCalendar = Calendar.getInstance();
        // Field 1 is Calendar.YEAR, so the range always ends at the device's current year.
        String str = "Copyright @2014~" + localCalendar.get(1) + "  http://app.example";
        this.tvCopyright.setText(str);
    }

    /**
     * 验证输入 进行密码重置
     */
    private void validateAndReset() {
        // 验证输入
        // 校验密码 6-20位 校验两次密码是否一致 不为空的情况试下
        String password = passwordEd.getText().toString();
        // An empty password is caught by isEmpty, and other lengths are checked against 6 to 20
        // inclusive: "abc12" (5) fails, "abc123" (6) passes, and a 21-character password fails.
        if (StringUtils.isEmpty(password)
                || (password.length() < 6 || password.length() > 20)) {
            errorTv.setText("密码必须在6到20位之间");
        } else if (!password.equals(verifyPasswordEd.getText().toString())) {
            errorTv.setText("密码和确认密码不一致");
        } else {
            // 验证短信验证码框输入框是否有值
            String smsVerifyCode = smsVerifyCodeEd.getText().toString();
            // Only presence is checked; the code's format and length are left for the server to
            // judge.
            if (StringUtils.isEmpty(smsVerifyCode)) {
                errorTv.setText("请输入短信验证码");
            } else {
                // 调用api密码重置
                // 提交重置
                resetPassword2(phoneTv.getText().toString(), password,
                        smsVerifyCode);
            }
        }
    }

    private void resetPassword2(final String phone, String password,
                                String verifyCode) {
        // Clears any earlier validation message before the request starts.
        errorTv.setText("");
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("phone", phone);
        body.put("password", password);
        body.put("smsVerifyCode", verifyCode);
        showLoading(false);
        // The network work is subscribed on the AsyncTask thread pool, and observeOn moves the
        // callbacks to the main thread, so they can touch views and start activities.
        RestClientFactory.getApi()
                .resetPassword(body)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(ResetPasswordActivity.this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The success payload is cast to String, so a non-String result would
                        // throw a ClassCastException here.
                        String res = (String) result;

                        navigateToLogin(res);
                    }

                    public void navigateToLogin(String res) {
                        Intent startIntent = null;
                        UIUtils.showToast(
                                ResetPasswordActivity.this, "重置成功,请重新登录");
                        startIntent = new Intent(ResetPasswordActivity.this,
                                LoginActivity.class);
                        // The phone number passed back is the one captured when the request was
                        // sent.
                        startIntent.putExtra("phone", phone);
                        // CLEAR_TOP finishes any activities above an existing LoginActivity in the
                        // task, this screen included, instead of stacking a new login screen on
                        // top.
                        startIntent
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ResetPasswordActivity.this.startActivity(startIntent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        ResetPasswordActivity.this.dismissLoading(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session covers only the
        // time the screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter is enough, because the request is made directly from this
        // activity.
        return new MVPBasePresenter<>();
    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void showLoading(boolean isRefreshing) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
