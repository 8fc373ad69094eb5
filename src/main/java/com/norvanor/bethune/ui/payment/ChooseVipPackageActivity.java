/*
 * Lets the user pick a membership package and pay for it by Alipay or WeChat. onCreate binds the
 * views and requests the package list. renderPackages then adds one radio button per package and
 * tags each with its package index, and the checked button's tag is kept in selectedIndex. Tapping
 * a channel posts an order with that index and channel, and the returned charge goes to a payment
 * activity started with request code 100. onActivityResult reads its pay_result and, on success,
 * opens the charge-success screen and closes this one.
 */
package com.norvanor.bethune.ui.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseVipPackageActivity extends MVPBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    public static final String TAG = ChooseVipPackageActivity.class.getSimpleName();

    @InjectView(R.id.rg_payment_package)
    RadioGroup rgVIPPackages;
    @InjectView(R.id.ll_pay_by_alipay)
    View llPayByAlipay;
    @InjectView(R.id.ll_pay_by_wechat)
    View llPayByWechat;

    private RsLogger logger = RsLoggerManager.getLogger();

    /**
     * Package index of the checked radio button, or -1 while none is checked; submitOrder refuses
     * any negative value with a toast instead of posting an order.
     */
    private int selectedIndex = -1;

    public static void start(Context context){
        Intent intent = new Intent(context, ChooseVipPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vip_package);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set. It must also come before the listener setup below, which needs the bound fields.
        ButterKnife.inject(this);

        rgVIPPackages.setOnCheckedChangeListener(this);
        llPayByAlipay.setOnClickListener(this);
        llPayByWechat.setOnClickListener(this);
        setTitle("充值");
        // The list is loaded last, after the radio group listener is attached, so the automatic
        // check of the first rendered button reaches onCheckedChanged.
        loadVipPackages();
    }

    private void loadVipPackages(){
        // The request runs on the AsyncTask pool and results arrive on the main thread, which the
        // view changes in renderPackages need.
        RestClientFactory.getClient()
            .vipPackages()
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<List<VIPPackage>>(this){
                @Override
                public void onSuccess(List<VIPPackage> packages) {
                    onPackagesLoaded(packages);
                }

                public void onPackagesLoaded(List<VIPPackage> packages) {
                    renderPackages(packages);
                }
            });
    }

    private void renderPackages(List<VIPPackage> packageList){
        // A null or empty list leaves the group without buttons, so selectedIndex stays -1 and
        // payment taps only show the no-package toast.
        if (!CollectionUtils.isEmpty(packageList)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            int color = getResources().getColor(R.color.red);
            String charCode = Currency.getInstance(Locale.CHINA).getSymbol();
            for (VIPPackage pkg : packageList) {
                // The price is prefixed with the symbol of the China-locale currency, as the
                // default locale renders that symbol.
                String money = charCode + pkg.getMoney();
                String text = pkg.getName() + "    " + money + "    " + pkg.getComment();
                Spannable content = new SpannableStringBuilder(text);
                // The span covers just the price. For name "Gold" and a three-character money
                // string, start is 8 (four letters plus four spaces) and end is 11, so only those
                // characters get the red resource color.
                int start = text.indexOf(money);
                int end = start + money.length();
                content.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inflated with the group as parent for layout params but not attached. Each
                // button then gets a fresh view id, because RadioGroup tracks the checked child by
                // id and every item comes from the same layout.
                RadioButton rbPkgItem = (RadioButton) inflater.inflate(R.layout.activity_payment_pkg_item, rgVIPPackages, false);
                rbPkgItem.setId(ViewUtils.generateViewId());
                rbPkgItem.setText(content);
                // The tag carries the server's package index, which onCheckedChanged reads back as
                // the order's package type.
                rbPkgItem.setTag(Integer.valueOf(pkg.getIndex()));
                rgVIPPackages.addView(rbPkgItem);
            }

            // Checking the first button makes the group notify onCheckedChanged, so a package is
            // preselected without user input.
            RadioButton firstButton = (RadioButton) rgVIPPackages.getChildAt(0);
            firstButton.setChecked(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Relies on every child being a RadioButton tagged with an Integer, as renderPackages adds
        // them.
        RadioButton selectedButton = (RadioButton) group.findViewById(checkedId);
        selectedIndex = ((Integer)selectedButton.getTag()).intValue();
    }

    @Override
    public void onClick(View v) {
        // Logs the channel-selection analytics event on every click, before the view id picks the
        // channel; the strings passed below are the channel codes sent to the server.
        MobclickAgent.onEvent(this, MobileEvent.PROFILE_MEMBER_PAY_SELECT.name());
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
        // Negative means nothing has been selected, the initial -1.
        if (seletedPackageIndex < 0) {
            UIUtils.showToast(ChooseVipPackageActivity.this, "未选中套餐类型");
            return;
        }
        // showLoading here is paired with hideLoading in the subscriber's onFinally below.
        showLoading(false);
        // The order body has two entries: the payment channel code, and the selected package index
        // under userPayPackageType.
        Map<String, Object>  map = new HashMap<String, Object>();
        map.put("channel", channel);
        map.put("userPayPackageType",seletedPackageIndex);
        RestClientFactory.getClient()
            .postVIPOrder(map)
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<Object>(this){
                @Override
                public void onSuccess(Object o) {
                    // The order response is re-serialized to JSON and passed unchanged as the
                    // charge extra to the payment entry activity inside this app's own package.
                    String ret = JSON.toJSONString(o);
                    logger.debug(TAG, ret);
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    String className = packageName + ".wxapi.WXPayEntryActivity";
                    // 微信支付入口Activity的包名及类名
                    intent.setComponent(new ComponentName(packageName, className));
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", ret);
                    // Request code 100 is the value onActivityResult checks to recognize this
                    // payment's result.
                    startActivityForResult(intent, 100);
                    // The pay-end analytics event is logged once the payment screen is launched,
                    // not when the payment completes.
                    MobclickAgent.onEvent(ChooseVipPackageActivity.this,MobileEvent.PROFILE_MEMBER_PAY_END.name());
                }

                @Override
                public void onFinally(Throwable e) {
                    super.onFinally(e);
                    ChooseVipPackageActivity.this.hideLoading(false);
                }
            });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is handled; any other result code or request code is
        // ignored with no toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 ) {
            /*处理返回值
             * "success" - payment succeed
             * "fail"    - payment failed
             * "cancel"  - user canceld
             * "invalid" - payment plugin not installed
             */
            String result = data.getExtras().getString("pay_result");
            // Any pay_result other than success, cancel or invalid falls through to the generic
            // failure toast; this includes fail and a missing value.
            if ("success".equals(result)) {
                UIUtils.showToast(ChooseVipPackageActivity.this, "充值成功");
                ChargeSuccessActivity.start(this);
                // finish after starting the success screen removes this activity from the back
                // stack, so back does not return to package selection.
                finish();

            } else if ("cancel".equals(result)) {
                UIUtils.showToast(ChooseVipPackageActivity.this, "您取消了充值");
            } else if ("invalid".equals(result)) {
                UIUtils.showToast(ChooseVipPackageActivity.this, "充值失败,请检查是否安装有微信或支付宝");
            }else{
                UIUtils.showToast(ChooseVipPackageActivity.this, "充值失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
