/*
 * Shows the phone number a login code was sent to, takes the code the user types and submits it,
 * and offers a resend by SMS or by voice through confirmation dialogs. onCreate reads the phone
 * extra, shows the resend hint with the countdown value, disables resend and schedules the first
 * countdown tick. Each network method builds a parameter map, shows progress, runs the request on
 * AsyncTask's shared pool and hands the result to its own observer on the main thread. Dialog and
 * menu listeners live in separate classes and call back through requestSmsCode, requestVoiceCode
 * and submitSmsCode.
 */
package com.norvanor.bethune.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.ui.base.BaseActivity;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifySmsCodeActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.phone_text)
    private TextView phoneText;
    @InjectView(R.id.code_input)
    private EditText codeInput;

    @InjectView(R.id.resend_code)
    TextView resendView;

    @InjectView(R.id.voice_button)
    TextView voiceButton;

    @InjectView(R.id.voice_help)
    TextView voiceHelpView;
    /**
     * Read once from the "phone" extra in onCreate. If the extra is missing this is null, and the
     * header shows the word null after the prefix.
     */
    String phone;
    int countdown = 60;


    /**
     * Posts a single CountdownTicker one second later, on a Handler bound to the calling thread's
     * looper, which is the main thread when onCreate calls it.
     */
    final void startCountdown() {
        new Handler().postDelayed(new CountdownTicker(this), 1000L);
    }

    // Entry point for the helper listeners outside this class.
    static void requestSmsCode(VerifySmsCodeActivity activity, String phone) {
        activity.sendSmsCode(phone);
    }

    /**
     * The parameter shadows the field, so the caller chooses the number. Progress is shown before
     * subscribing, and this method never dismisses it.
     */
    private void sendSmsCode(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        showProgress();
        RestClientFactory.getInstance().requestSmsCode(map)
          .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SendCodeObserver(this));
    }

    private void checkSmsCode(final String phone, final String code) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        showProgress();
        RestClientFactory.getInstance().loginByVerifyCode(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifyCodeObserver(this, phone));
    }

    final void requestVoiceCode(String phone) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("phone", phone);
        showProgress();
        RestClientFactory.getInstance().requestSmsCodeByVoice(params)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VoiceCodeObserver(this));
    }

    /**
     * Trimming comes first, so input of only spaces counts as empty: it produces a toast, sends no
     * request and logs no analytics event.
     */
    final void submitSmsCode() {
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            UIUtils.showToast(this, getString(R.string.please_fill_in_code));
            return;
        }
        MobclickAgent.onEvent(this, MobileEvent.MATCH_SMS_IDENTIFY_CODE.name());
        checkSmsCode(phone, code);
    }

    final void bindPhone2(final String phone) {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        showProgress();
        RestClientFactory.getInstance().bindPhone(map)
          .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BindPhoneObserver(this, phone));
    }


    private void showResendDialog() {
        String message = getString(R.string.send_sms_hint);
        new AlertDialog.Builder(this)
            .setMessage(Html.fromHtml(message))
                .setPositiveButton("好", new ResendDialogPositiveListener(this))
                .setNegativeButton("取消", new ResendDialogNegativeListener(this))
                .setOnCancelListener(new ResendDialogCancelListener(this))
                .show();
    }

    private void showVoiceHelpDialog() {
        String message = getString(R.string.voice_help_hint);
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("好", new VoiceDialogPositiveListener(this))
                .setNegativeButton("取消", new VoiceDialogNegativeListener(this))
                .setOnCancelListener(new VoiceDialogCancelListener(this))
                .show();
    }

    /**
     * An extra "key_sms_action" of 5 calls MainActivity.startWithAction(this, 5). Any other value,
     * including the default -1 when the extra is absent, calls MainActivity.start.
     */
    final void returnToMain() {
        int requestcode = getIntent().getIntExtra("key_sms_action", -1);
        switch (requestcode) {
            case 5:
                MainActivity.startWithAction(this, requestcode);
                break;
            default:
                MainActivity.start(this);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The voice_help case has no break and falls into default, which only breaks, so the
        // outcome is the same.
        switch (v.getId()) {
            case R.id.resend_code:
                showResendDialog();
                break;
            case R.id.voice_help:
                showVoiceHelpDialog();
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are touched only after setContentView, since they belong to this
        // layout.
        setContentView(R.layout.activity_verify_sms_code);
        setTitle("注册");
        phone = getIntent().getStringExtra("phone");
        phoneText.setText(Html.fromHtml(getString(R.string.send_sms_to) + phone));
        resendView.setText(Html.fromHtml(getString(R.string.resend_sms_hint, countdown)));
        resendView.setOnClickListener(this);
        // Resend starts disabled, and none of this class's methods enables it.
        resendView.setEnabled(false);
        voiceHelpView.setOnClickListener(this);
        startCountdown();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem done = menu.add("完成");
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        done.setOnMenuItemClickListener(new SubmitMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
