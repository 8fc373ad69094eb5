/*
 * Lets the user pick an urgent-card package and pay for it through the alipay or wx channel.
 * onCreate shows the loading state and asks ChooseUrgentPackagePresenter for packages. The result
 * comes back through showData, which either shows the empty state or builds one radio button per
 * package and checks the first. Checking a button copies its tag into selectedIndex, which a
 * payment-row click sends with the channel to postVIPOrder. The returned charge goes as JSON to
 * the app's wxapi pay entry activity under request code 100, and onActivityResult reads
 * pay_result, opening ChargeSuccessActivity with type urgent on success.
 */
package com.norvanor.bethune.ui.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.payment.presenters.ChooseUrgentPackagePresenter;
import com.norvanor.bethune.ui.payment.views.ChooseUrgentPackageView;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.utils.ViewUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseUrgentPackageActivity extends MVPBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ChooseUrgentPackageView {

    @InjectView(R.id.rg_payment_package)
    RadioGroup rgVIPPackages;
    @InjectView(R.id.ll_pay_by_alipay)
    View llPayByAlipay;
    @InjectView(R.id.ll_pay_by_wechat)
    View llPayByWechat;

    @InjectView(R.id.multiStateView)
    MultiStateView multiStateView;

    private RsLogger logger = RsLoggerManager.getLogger();

    /**
     * Package index of the checked button, or -1 while none is checked; payWithChannel refuses to
     * order at -1.
     */
    private int selectedIndex = -1;

    public static final String pageName = ChooseUrgentPackageActivity.class.getSimpleName();

    @Override public void showData(Object data) {
        // The data arrives as Object, so it is cast back to the package list unchecked here.
        List<VIPPackage> vipPackages = (List<VIPPackage>) data;
        showPackages(vipPackages);
    }

    @Override public MVPPresenter createPresenter() {
        return createChooseUrgentPackagePresenter();
    }

    public ChooseUrgentPackagePresenter createChooseUrgentPackagePresenter() {
        ChooseUrgentPackagePresenter presenter = new ChooseUrgentPackagePresenter();
        // The presenter gets the activity's subscriptions object so its requests share that
        // container.
        presenter.setSubscriptions(subscriptions);
        return presenter;
    }

    public void showPackages(List<VIPPackage> vipPackages) {
        // State 1 is the one whose retry_container onCreate wires up; state 0 holds the package
        // list.
        if (vipPackages == null || vipPackages.size() == 0) {
            multiStateView.setViewState(1);
        } else {
            multiStateView.setViewState(0);
            addPackageButtons(vipPackages);
        }
    }

    @Override public void setLoading(boolean loading) {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vip_package);
        ButterKnife.inject(this);

        rgVIPPackages.setOnCheckedChangeListener(this);
        llPayByAlipay.setOnClickListener(this);
        llPayByWechat.setOnClickListener(this);
        setTitle("购买加急卡");

        // Retry switches back to state 3, the same state set before the first load, and reloads
        // through the presenter.
        multiStateView.getViewForState(1).findViewById(R.id.retry_container).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                multiStateView.setViewState(3);
                ChooseUrgentPackagePresenter presenter = (ChooseUrgentPackagePresenter) getPresenter();
                presenter.loadUrgentPackages();
            }
        });

        // The view is put into state 3 before the load starts so that showPackages later replaces
        // it.
        multiStateView.setViewState(3);
        ChooseUrgentPackagePresenter presenter = (ChooseUrgentPackagePresenter) getPresenter();
        presenter.loadUrgentPackages();
    }

    public void onClick(View view) {
        // The select event is logged for any click before the id is checked.
        MobclickAgent.onEvent(this, MobileEvent.PROFILE_MEMBER_PAY_SELECT.name());
        switch (view.getId()) {
            case R.id.ll_pay_by_alipay:
                payWithChannel("alipay", this.selectedIndex);
                break;
            case R.id.ll_pay_by_wechat:
                payWithChannel("wx", this.selectedIndex);
                break;
        }
    }

    private void addPackageButtons(List<VIPPackage> vipPackages) {
        // An empty or null list adds nothing and checks nothing, so selectedIndex stays -1.
        if (!CollectionUtils.isEmpty(vipPackages)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            int color = getResources().getColor(R.color.red);

            // The currency is that of Locale.CHINA; getSymbol() renders its symbol for the default
            // locale.
            String symbol = Currency.getInstance(Locale.CHINA).getSymbol();

            for (VIPPackage p : vipPackages) {
                String moneyDisplay = symbol + p.getMoney();
                String text = p.getName() +"    " + moneyDisplay + "    " + p.getComment();
                Spannable sp = new SpannableStringBuilder(text);
                // With name Gold, money 30 and symbol S, the text is "Gold    S30    ...", so
                // start is 8 and the span covers S30; indexOf finds the first match, so a name
                // containing the same text would take the colour instead.
                int start = text.indexOf(moneyDisplay);
                sp.setSpan(new ForegroundColorSpan(color), start, start + moneyDisplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                RadioButton btn = (RadioButton) inflater.inflate(R.layout.activity_payment_pkg_item, rgVIPPackages, false);
                // Each button needs its own id so onCheckedChanged can find it by the checked id.
                btn.setId(ViewUtils.generateViewId());
                btn.setText(sp);
                // The tag carries the package index that onCheckedChanged reads back into
                // selectedIndex.
                btn.setTag(p.getIndex());
                rgVIPPackages.addView(btn);
            }

            // Checking the first child fires onCheckedChanged, so selectedIndex starts at the
            // first package's index without a tap.
            RadioButton firstBtn = (RadioButton) rgVIPPackages.getChildAt(0);
            firstBtn.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // The id is one set by generateViewId in addPackageButtons; the tag is unboxed to an int.
        RadioButton checkedBtn = (RadioButton) radioGroup.findViewById(checkId);
        this.selectedIndex = (int) checkedBtn.getTag();
    }

    private void payWithChannel(String channel, final int selectedIndex) {
        // The parameter shadows the field; a negative value means no package is checked, and only
        // a toast is shown.
        if (selectedIndex < 0) {
            UIUtils.showToast(this, "未选中套餐类型");
        } else {
            // Progress is shown before the request and hidden in onFinally.
            showProgress(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("channel", channel);
            // The checked package index is sent as userPayPackageType next to the channel name,
            // alipay or wx.
            params.put("userPayPackageType", selectedIndex);

            RestClientFactory.getApi().postVIPOrder(params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseSubscriber<Object>(this) {
                    @Override public void onSuccess(Object data) {
                        // The order response is serialized back to JSON and handed over under the
                        // pingplusplus charge extra key.
                        String chargeJsonStr = JSON.toJSONString(data);
                        logger.debug(pageName, chargeJsonStr);
                        // The payment screen is reached through the app's own wxapi entry activity
                        Intent intent = new Intent();
                        String packageName = ChooseUrgentPackageActivity.this.getPackageName();
                        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                        intent.setComponent(componentName);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJsonStr);
                        // Request code 100 is the one onActivityResult matches.
                        ChooseUrgentPackageActivity.this.startActivityForResult(intent, 100);
                        MobclickAgent.onEvent(ChooseUrgentPackageActivity.this, MobileEvent.URGENT_CARD_PAY_END.name());
                    }

                    @Override public void onFinally(Throwable e) {
                        super.onFinally(e);
                        ChooseUrgentPackageActivity.this.hideProgress(false);
                    }
                }
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 100 is handled; pay_result picks the toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                UIUtils.showToast(this, "充值成功");
                // Type urgent makes ChargeSuccessActivity relabel its button and close without
                // opening MainActivity after the summary loads.
                ChargeSuccessActivity.startWithType(this, "urgent");
                this.finish();
            } else if ("cancel".equals(result)) {
                UIUtils.showToast(this, "您取消了充值");
            } else if ("invalid".equals(result)) {
                UIUtils.showToast(this, "充值失败,请检查是否安装有微信或支付宝");
            } else UIUtils.showToast(this, "充值失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
