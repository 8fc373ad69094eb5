/*
 * Screen shown after a payment goes through. It reads an optional charge type from the launching
 * intent, relabels the card button for the urgent type, and at once asks the API for the user
 * summary. When a non-null summary arrives, it is stored in CacheUtils and the screen closes;
 * unless the type is urgent, it first opens MainActivity on tab 3. Back, whether from the key or
 * from a system call, finishes MemberActivity's current instance if one is set and returns to
 * MainActivity tab 3. The presenter and data callbacks carry no behaviour.
 */
package com.norvanor.bethune.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.payment.presenters.ChargePresenter;
import com.norvanor.bethune.ui.user.MemberActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChargeSuccessActivity extends MVPBaseActivity {

    @InjectView(R.id.btn_check_vip_card)
    TextView btnCheckVIPCard;

    @InjectView(R.id.tv_charge_success)
    TextView tvChargeSuccess;

    /**
     * Starts as an empty string so the equals checks in onCreate and onSuccess work when start()
     * launched the screen without a type.
     */
    private String chargeType = "";

    @Override public void onDataLoaded(Object data) {
        showUserPay((UserPay) data);
    }

    @Override public MVPPresenter createPresenter() {
        return createChargePresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ChargeSuccessActivity.class);
        context.startActivity(starter);
    }

    /**
     * Passes type as the "type" extra; "urgent" is the only value this class reacts to, and any
     * other value behaves like start().
     */
    public static void startWithType(Context context, String type) {
        Intent starter = new Intent(context, ChargeSuccessActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_success);
        setTitle("支付成功");
        // The extra is kept only when present, leaving the empty default otherwise.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            this.chargeType = getIntent().getStringExtra("type");
        }

        if (chargeType.equals("urgent")) {
            btnCheckVIPCard.setText("查看我的急诊卡");
        }

        loadUserSummary();
    }

    public ChargePresenter createChargePresenter() {
        return new ChargePresenter();
    }

    public void showUserPay(UserPay userPay) {

    }

    @Override
    public void setLoading(boolean loading) {
    }

    // Refreshes the cached user summary, then leaves this screen
    private void loadUserSummary() {
        // The request runs on the AsyncTask pool and results arrive on the main thread, so the
        // callbacks below may touch views and finish the activity.
        RestClientFactory.getApi().getUserSummary().subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new BaseSubscriber<UserSummary>(this) {
                @Override public void onSuccess(UserSummary userSummary) {
                    super.onSuccess(userSummary);
                    // With a null summary nothing is cached and the screen is not finished.
                    if (userSummary != null) {
                        CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                        // Urgent purchases only close this screen; other types open MainActivity
                        // on tab 3 before closing.
                        if (!chargeType.equals("urgent")) {
                            MainActivity.startWithTab(ChargeSuccessActivity.this, 3);
                        }
                        ChargeSuccessActivity.this.finish();
                    }
                }

                @Override public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override public void onFinally(Throwable e) {
                    // Hides the progress before the base class handling.
                    ChargeSuccessActivity.this.hideProgress(false);
                    super.onFinally(e);
                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // currentActivity is a static reference on MemberActivity; it is finished only when set.
        if (MemberActivity.currentActivity != null) {
            MemberActivity.currentActivity.finish();
        }
        // Tab 3 is opened before super.onBackPressed finishes this screen.
        MainActivity.startWithTab(this, 3);
        super.onBackPressed();
    }


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back goes through onBackPressed so its cleanup runs once. Any other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
