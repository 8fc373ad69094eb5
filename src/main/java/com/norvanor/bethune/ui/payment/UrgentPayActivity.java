/*
 * Charges for urgent-care service through Alipay or WeChat. onCreate wires the channel buttons and
 * the error view's retry control, then loadUrgentConfig fetches the price and package id while a
 * loading state shows until content or an error appears. The package id becomes selectedIndex,
 * which submitOrder needs before it will post an order. The server's charge goes to a payment
 * activity started with request code 100, and on success onActivityResult marks one urgent card in
 * the cached user summary and closes the screen.
 */
package com.norvanor.bethune.ui.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.UrgentConfigModel;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UrgentPayActivity extends MVPBaseActivity implements View.OnClickListener{

    public static final String TAG = UrgentPayActivity.class.getSimpleName();

    @InjectView(R.id.ll_pay_by_alipay)
    View llPayByAlipay;
    @InjectView(R.id.ll_pay_by_wechat)
    View llPayByWechat;
    @InjectView(R.id.urgent_time)
    TextView urgentTime;
    @InjectView(R.id.price)
    TextView price;
    @InjectView(R.id.multiStateView)
    MultiStateView multiStateView;

    private RsLogger logger = RsLoggerManager.getLogger();

    /**
     * Stays -1 until the urgent config arrives, so channel taps before then, or after a failed
     * load, only show the no-package toast.
     */
    private int selectedIndex = -1;

    public static void start(Context context){
        Intent intent = new Intent(context, UrgentPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgentpay);
        ButterKnife.inject(this);
        llPayByAlipay.setOnClickListener(this);
        llPayByWechat.setOnClickListener(this);
        setTitle("急诊服务付费");
        // view states: 0 content, 1 error, 3 loading
        multiStateView.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to loading first hides the error view before the new request starts.
                multiStateView.setViewState(3);
                loadUrgentConfig();
            }
        });
        loadUrgentConfig();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void setLoading(boolean show) {

    }


    @Override
    public void onClick(View v) {
        // Reuses the membership channel-selection analytics event; the channel codes match those
        // of the package screen.
        MobclickAgent.onEvent(this,MobileEvent.PROFILE_MEMBER_PAY_SELECT.name());
        switch (v.getId()){
            case R.id.ll_pay_by_alipay:
                submitOrder("alipay",selectedIndex);
                break;
            case R.id.ll_pay_by_wechat:
                submitOrder("wx", selectedIndex);
                break;
            default:
                break;
        }
    }

    private void submitOrder(String channel, int seletedPackageIndex){
        // Negative means the config has not yet supplied a package id.
        if (seletedPackageIndex < 0) {
            UIUtils.showToast(UrgentPayActivity.this, "未选中套餐类型");
            return;
        }
        showLoading(false);
        Map<String, Object>  map = new HashMap<String, Object>();
        map.put("channel", channel);
        // The urgent purchase uses the same order endpoint as membership, sending the config's
        // package id as userPayPackageType.
        map.put("userPayPackageType",seletedPackageIndex);
        RestClientFactory.getClient()
                .postVIPOrder(map)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this){
                    @Override
                    public void onSuccess(Object o) {
                        // The response is re-serialized to JSON and passed as the charge extra to
                        // this app's payment entry activity.
                        String ret = JSON.toJSONString(o);
                        logger.debug(TAG, ret);
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        String className = packageName + ".wxapi.WXPayEntryActivity";
                        // 微信支付入口Activity的包名及类名
                        intent.setComponent(new ComponentName(packageName, className));
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", ret);
                        // Request code 100 is matched in onActivityResult.
                        startActivityForResult(intent, 100);
                        MobclickAgent.onEvent(UrgentPayActivity.this,MobileEvent.URGENT_PAY_END.name());
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                        UrgentPayActivity.this.hideLoading(false);
                    }
                });
    }

    private void loadUrgentConfig(){
        // The loading state is set here as well as in the retry handler, so the first load from
        // onCreate also shows it.
        multiStateView.setViewState(3);
        RestClientFactory.getClient()
                .getUrgentConfig()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UrgentConfigModel>(this){
                    @Override
                    public void onSuccess(UrgentConfigModel configModel) {
                        onConfigLoaded(configModel);
                    }

                    public void onConfigLoaded(UrgentConfigModel configModel) {
                        // super.onSuccess reaches the base subscriber's handling rather than the
                        // override above, so there is no recursion.
                        super.onSuccess(configModel);
                        // A null config leaves the loading state showing and selectedIndex at -1.
                        if(null!=configModel){
                            price.setText("¥"+configModel.getPrice());
                            // The price is also saved as a string setting under
                            // USER_URGENT_PRICE_TAG.
                            UserManager.putSetting("USER_URGENT_PRICE_TAG", ""+configModel.getPrice());
                            selectedIndex = configModel.getPackageId();
                            multiStateView.setViewState(0);
                            // The summary comes from the inherited cache and may be absent.
                            UserSummary summary = UrgentPayActivity.this.cacheUtils.get(UserSummary.class);
                            // A zero last-urgent time counts as none, so the time field is hidden
                            // instead of showing a date.
                            if(null!=summary && summary.getLastUrgentTime()!=0L){
                                // The stored time is multiplied by 1000L into milliseconds using
                                // long arithmetic; for example, 1,700,000,000 becomes
                                // 1,700,000,000,000.
                                urgentTime.setText("服务时间 ："+ DateUtils.formatDateTime(summary.getLastUrgentTime()*1000L));
                            }else{
                                urgentTime.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any load failure switches to the error view, whose retry control reloads
                        // the config.
                        multiStateView.setViewState(1);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is handled; other results show nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            /*处理返回值
             * "success" - payment succeed
             * "fail"    - payment failed
             * "cancel"  - user canceld
             * "invalid" - payment plugin not installed
             */
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                UIUtils.showToast(this, "充值成功");
                // The cached summary is updated in place to one urgent card left and written back,
                // so later cache reads see the purchase. If nothing is cached, only the toast and
                // finish happen.
                UserSummary userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
                if(null!=userSummary){
                    userSummary.setLeftUrgentCard(1);
                    CacheUtils.uniqueInstance().put(UserSummary.class, userSummary);
                }
                finish();
            } else if ("cancel".equals(result)) {
                UIUtils.showToast(this, "您取消了充值");
            } else if ("invalid".equals(result)) {
                UIUtils.showToast(this, "充值失败,请检查是否安装有微信或支付宝");
            }else{
                // fail, a missing value or any unknown result gets the generic failure toast.
                UIUtils.showToast(UrgentPayActivity.this, "充值失败");
            }
        }

    }

}
