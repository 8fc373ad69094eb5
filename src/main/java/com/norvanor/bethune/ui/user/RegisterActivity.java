/*
 * Phone sign-up screen that also binds a phone to the current account when the launching intent
 * carries key_sms_action 3 or 5. The user enters a phone number and requests an SMS code, or a
 * voice code once the countdown has run out. After entering the code and a password, the user
 * submits. Requesting a code starts a 60-second TimeCount that locks the request button until it
 * finishes. An SmsContent observer on the SMS provider fills the code field; it is registered in
 * onCreate and unregistered in onDestroy. Network calls run on the AsyncTask thread pool and
 * deliver to the main thread through BaseSubscriber callbacks.
 */
package com.norvanor.bethune.ui.user;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.exception.LoginErrorException;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.bootup.SplashActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.TimeCount;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends MVPBaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    @InjectView(R.id.phone_tv)
    EditText phoneTv;

    @InjectView(R.id.error_text)
    TextView errorTv;

    @InjectView(R.id.tv_request_voice_sms_code)
    TextView tvRequestVoiceCode;

    @InjectView(R.id.btn_check)
    Button mphoneCheck;

    @InjectView(R.id.clear_edit_text)
    ImageButton btnClearEdit;

    @InjectView(R.id.edit_checkcode)
    EditText editCheckcode;

    @InjectView(R.id.password_tv)
    EditText editPasswordTv;

    @InjectView(R.id.clear_password_text)
    ImageButton clearPasswordButton;

    @InjectView(R.id.submit)
    Button mSubmitBtn;

    private RsLogger logger = RsLoggerManager.getLogger();
    /**
     * Created in onCreate for 60000 ms with 1000 ms ticks, started by onRequestCodeClicked and
     * cancelled in onDestroy.
     */
    private TimeCount countDownTimer;
    private int countdownSeconds = 60;
    /**
     * Kept as a field so onDestroy can unregister the same observer instance that onCreate
     * registered.
     */
    private SmsContent smsContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The phone watcher enables the code button only while the phone field is non-empty. The
        // button starts disabled below to match the empty field.
        phoneTv.addTextChangedListener(createPhoneWatcher());
        mphoneCheck.setText("获取验证码");
        mphoneCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestCodeClicked(phoneTv.getText().toString());
            }
        });
        mphoneCheck.setVisibility(View.VISIBLE);
        mphoneCheck.setEnabled(false);
        tvRequestVoiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResendVoiceDialog();
            }
        });
        // The voice option stays disabled until the first countdown finishes, because onFinish is
        // the only place that enables it.
        tvRequestVoiceCode.setEnabled(false);
        btnClearEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneTv.setText("");
            }
        });
        editPasswordTv.addTextChangedListener(createPasswordWatcher());
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editPasswordTv.setText("");
            }
        });
        // 注册验证码自动填充观察者, 接收短信并检测到短信后, 自动填充给EditText控件
        smsContent = new SmsContent(RegisterActivity.this, new Handler(), editCheckcode);
        Uri uri = Uri.parse("content://sms/");
        getContentResolver().registerContentObserver(uri, true, smsContent);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // Ticks divide the remaining milliseconds by 1000 with integer truncation. For example,
        // 59500 ms remaining shows "59s".
        countDownTimer = new TimeCount(60000, 1000);
        countDownTimer.setTimeCountListener(new TimeCount.TimeCountListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mphoneCheck.setText("" + millisUntilFinished / 1000 + "s");
                // Disabling on every tick overrides the phone watcher, which re-enables the button
                // whenever the number is edited during the countdown. The button is locked again
                // within a second.
                mphoneCheck.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the text button comes back as a retry and the voice
                // option becomes visible and usable. setClickable(true) undoes the
                // setClickable(false) from onRequestCodeClicked.
                mphoneCheck.setText("重试");
                mphoneCheck.setEnabled(true);
                tvRequestVoiceCode.setVisibility(View.VISIBLE);
                tvRequestVoiceCode.setEnabled(true);
                countdownSeconds = 60;
                mphoneCheck.setClickable(true);
            }
        });

    }

    private TextWatcher createPasswordWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //password输入框内容文字变化时
                if (!s.toString().equals("")) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        };
    }

    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //phone输入框内容文字变化时
                if (!s.toString().equals("")) {
                    btnClearEdit.setVisibility(View.VISIBLE);
                    mphoneCheck.setEnabled(true);
                } else {
                    btnClearEdit.setVisibility(View.GONE);
                    mphoneCheck.setEnabled(false);
                }
            }
        };
    }


    /**
     * The message comes from a string resource and is rendered as HTML. Confirming sends a
     * voice-code request for the current phone text and keeps the text-code button disabled.
     * Cancelling, or dismissing the dialog, re-enables that button.
     */
    private void showResendVoiceDialog() {
        String msg = getString(R.string.resend_voice_code);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(Html.fromHtml(msg))
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        requestVoiceSmsCode(phoneTv.getText().toString());
                        dialog.dismiss();
                        mphoneCheck.setEnabled(false);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mphoneCheck.setEnabled(true);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        mphoneCheck.setEnabled(true);
                    }
                })
                .show();
    }

    /**
     * Builds the form map for the SMS request. A missing extra defaults to -1 and falls to the
     * registration case, which sends only the phone.
     */
    private void requestSmsCode4(String phone) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("phone", phone);
        int action = getIntent().getIntExtra("key_sms_action", -1);
        switch (action) {
            // Actions 3 and 5 are the bind-phone flows, and only they add from=bindPhone.
            // submitRegistration and navigateAfterRegister branch on the same values.
            case 3:
            case 5:
                requestMap.put("from", "bindPhone");
                break;
            // 注册时不加from = bindPhone (下同)
            default:
                break;
        }
        showLoading(false);
        // subscribeOn moves the request off the UI thread, and observeOn returns the callbacks to
        // the main thread so they can touch views and toasts.
        RestClientFactory.getApi().requestSmsCode(requestMap)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response body is cast to Boolean. true only reports that the SMS is
                        // being sent; false asks the user to try later.
                        handleSmsResult((Boolean) o);
                    }

                    public void handleSmsResult(Boolean result) {
                        if (result) {
                            RegisterActivity.this.showInfo("正在发送短信");
                        } else {
                            RegisterActivity.this.showInfo("短信发送失败，请稍候再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RegisterActivity.this.showError(e, false);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                        // onFinally runs after success or error, so dismissLoading pairs with the
                        // showLoading call above on both paths.
                        RegisterActivity.this.dismissLoading(false);
                    }
                });

    }


    /**
     * Unlike requestSmsCode4, this never adds the from key, whatever the action. Success is
     * silent; only a false result or an error shows a message.
     */
    private void requestVoiceSmsCode(String phone) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("phone", phone);
        showLoading(false);
        RestClientFactory.getApi().requestSmsCodeByVoice(requestMap)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleVoiceResult((Boolean) o);
                    }

                    public void handleVoiceResult(Boolean result) {
                        if (!result) {
                            RegisterActivity.this.showInfo("语音验证发送失败，请稍候再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RegisterActivity.this.showInfo("发送语音验证失败");
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                        RegisterActivity.this.dismissLoading(false);
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    /**
     * The password must be 6 to 20 characters inclusive. For example, "abc12" (5) is rejected with
     * the inline error and "abc123" (6) passes. Only then is the code checked: it is trimmed, and
     * if empty a toast asks for it and nothing is sent.
     */
    private void validateAndSubmit() {
        String password = editPasswordTv.getText().toString();
        if (StringUtils.isEmpty(password)
                || password.length() < 6 || password.length() > 20) {
            errorTv.setText("密码必须在6到20位之间");
            return;
        } else {
            // Clearing the error text here removes a stale password message once a valid password
            // is entered.
            errorTv.setText("");
            String checkCode = editCheckcode.getText().toString().trim();
            if (StringUtils.isEmpty(checkCode)) {
                UIUtils.showToast(RegisterActivity.this,
                        getString(R.string.smssdk_write_identify_code));
            } else {
                submitRegistration();
            }
        }
    }


    /**
     * Empty override: the showLoading calls in this class show nothing. The dismissLoading calls
     * still go to the base implementation.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    public void showData(Object data) {
    }

    /**
     * The map carries phone, password and smsVerifyCode taken from the fields. The intent action
     * then picks binding or registration.
     */
    private void submitRegistration() {
        errorTv.setText("");
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneTv.getText().toString());
        map.put("password", editPasswordTv.getText().toString());
        map.put("smsVerifyCode", editCheckcode.getText().toString());
        int action = getIntent().getIntExtra("key_sms_action", -1);
        switch (action) {
            case 3:
            // For binding, the map gets from=bindPhone before bindPhone2, matching the flag sent
            // with the SMS request for the same actions.
            case 5:
                map.put("from", "bindPhone");
                bindPhone2(map);
                break;
            default:
                register2(map);
                break;
        }

        // 获取用户登录信息
        RestClientFactory.getApi().getUserSummary()
                .subscribeOn(Schedulers
                        .from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseSubscriber(this) {
                            @Override
                            public void onSuccess(Object o) {
                                handleSummary((UserSummary) o);
                            }

                            public void handleSummary(UserSummary summary) {
                                // The base onSuccess runs first. A non-null summary is then marked
                                // with user status 1 and cached in CacheUtils under the
                                // UserSummary class key.
                                super.onSuccess(summary);
                                if (summary != null) {
                                    summary.setUserStatus(1);
                                    CacheUtils.uniqueInstance().put(
                                            UserSummary.class, summary);
                                }

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                            }

                            @Override
                            public void onFinally(Throwable t) {
                                RegisterActivity.this.dismissLoading(false);
                                super.onFinally(t);
                            }


                        });

    }

    /**
     * Sends the registration map. BaseSubscriber gets this activity as its context. A null user
     * does nothing beyond the onFinally cleanup.
     */
    private void register2(Map<String, Object> map) {
        showLoading(false);
        RestClientFactory.getApi().register(map)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUser((User) o);
                    }

                    public void handleUser(User user) {
                        if (user != null) {
                            // The user is saved before the id check. A null id routes a
                            // LoginErrorException through this subscriber's onError, and the
                            // analytics event and navigation below still run afterwards.
                            UserManager.saveUser(user);
                            UIUtils.showToast(RegisterActivity.this, "注册成功");
                            if (user.getId() == null) {
                                onError(new LoginErrorException("登录用户名密码失败"));
                            }
                            MobclickAgent.onEvent(RegisterActivity.this, MobileEvent.REGISTER_ACCOUNT_SUCCESS.name());
                            // NEW_TASK together with CLEAR_TASK starts SplashActivity in a fresh
                            // task and drops every existing activity, and finish also ends this
                            // one.
                            Intent intent = new Intent(RegisterActivity.this, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        super.onError(throwable);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                        RegisterActivity.this.dismissLoading(false);
                    }

                });


    }

    /**
     * Builds its own RsAPI instead of using RestClientFactory.getApi(), attaching the stored
     * cookie, the user agent and a Version header of "3" to each request. map is final because the
     * success callback reads the phone from it.
     */
    private void bindPhone2(final Map<String, Object> map) {
        showLoading(false);
        RsAPI api = new RestAdapterBuilder(true)
                .addHeader("Cookie", RsCookieManager.getCookie())
                .addHeader("User-Agent", RsRequestInterceptor.getUserAgent())
                .addHeader("Version", "3").build().create(RsAPI.class);
        api.bindPhone(map)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // On success the stored user's phone is replaced with the number that was
                        // bound and saved again. Then MainActivity is opened and this screen
                        // closes.
                        User user = UserManager.getInstance().getUser();
                        user.setPhone(map.get("phone").toString());
                        UserManager.saveUser(user);
                        UIUtils.showToast(RegisterActivity.this, "手机绑定成功~");

                        navigateAfterRegister();
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        super.onFinally(t);
                        RegisterActivity.this.dismissLoading(false);
                    }

                });
    }

    /**
     * Checks in order: empty input shows one toast, and a number that UIUtils.isMobilePhone
     * rejects shows another. Only a number that passes both starts the request.
     */
    private void onRequestCodeClicked(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this,
                    getString(R.string.smssdk_write_mobile_phone), Toast.LENGTH_SHORT)
                    .show();
        } else if(!UIUtils.isMobilePhone(phone)){
            UIUtils.showToast(RegisterActivity.this,
                    getString(R.string.smssdk_write_right_mobile_phone));
        }else {
            requestSmsCode4(phone);
            // The countdown starts as soon as the request is sent, without waiting for the
            // server's answer. setClickable(false) blocks further taps until onFinish restores it.
            countDownTimer.start();
            mphoneCheck.setClickable(false);
        }
    }


    /**
     * Action 5 opens MainActivity with that action passed on. Action 3, and every other value,
     * uses the plain start.
     */
    private void navigateAfterRegister() {
        int action = getIntent().getIntExtra("key_sms_action", -1);
        switch (action) {
            case 5:
                MainActivity.startWithAction(RegisterActivity.this, action);
                break;
            default:
                MainActivity.start(RegisterActivity.this);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below, so the analytics agent sees each time this
        // screen enters and leaves the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops tick and finish callbacks from updating views after destroy.
        // Unregistering the observer stops SMS callbacks into an activity that is gone.
        countDownTimer.cancel();
        getContentResolver().unregisterContentObserver(smsContent);
    }
}
