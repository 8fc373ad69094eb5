/*
 * Lets the user pick a VIP package and pay for it through Alipay or WeChat. onCreate binds views
 * with ButterKnife and wires listeners. It then fetches the package list on AsyncTask's thread
 * pool and observes it on the main thread through a PackagesCallback that holds this activity.
 * Each package becomes a radio button tagged with its index, and checking one stores that index in
 * selectedPackageIndex. A channel click sends the index with the order request to OrderCallback,
 * and the payment outcome arrives in onActivityResult as a pay_result string.
 */
package com.norvanor.bethune.ui.payment;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.vo.VIPPackage;
import com.norvanor.bethune.ui.base.MVPActivity;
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

public class RsPaymentActivity extends MVPActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{

    public static final String TAG = RsPaymentActivity.class.getSimpleName();
    @InjectView(R.id.rg_vip_packages)
    RadioGroup rgVIPPackages;
    @InjectView(R.id.ll_pay_by_alipay)
    View llPayByAlipay;
    @InjectView(R.id.ll_pay_by_wechat)
    View llPayByWechat;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, RsPaymentActivity.class));
    }

    /**
     * -1 means nothing is chosen, and submitOrder rejects any negative value with a toast. Only
     * onCheckedChanged sets it, from a button's tag.
     */
    private int selectedPackageIndex = -1;

    private ProgressDialog progressDialog;

    /**
     * The dialog is created on first use and reused by later calls.
     */
    void showProgress()
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if showProgress has never run.
     */
    void hideProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_payment);
        // Must follow setContentView because the finder looks views up in the activity's layout.
        // The listener calls below depend on these fields being bound.
        ButterKnife.inject(this);
        rgVIPPackages.setOnCheckedChangeListener(this);
        llPayByAlipay.setOnClickListener(this);
        llPayByWechat.setOnClickListener(this);
        setTitle("充值");
        loadPackages();
    }

    private void loadPackages()
    {
        // The request is subscribed on AsyncTask's shared pool and observed on the main thread, so
        // the callback can touch views.
        RestClientFactory.getDefaultClient().vipPackages().subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PackagesCallback(this));
    }

    void showPackages(List<VIPPackage> packages)
    {

        // For a null or empty list no buttons are added and nothing is checked, leaving
        // selectedPackageIndex at -1.
        if (!CollectionUtils.isEmpty(packages))
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            int highlightColor = getResources().getColor(R.color.app_2_dark);
            String monetarySymbol = Currency.getInstance(Locale.CHINA).getSymbol();
            for (VIPPackage vipPackage : packages)
            {
                String priceStr = monetarySymbol + vipPackage.getMoney();
                String txt = vipPackage.getName() + "    " + priceStr + "    " + vipPackage.getComment();
                Spannable spannable = new SpannableStringBuilder(txt);
                // The first occurrence of the price is highlighted. Example: with name "Gold" and
                // four spaces, p is 8 and the span runs from 8 to 8 plus the price length. If the
                // name itself contained priceStr, the highlight would land there instead.
                int p = txt.indexOf(priceStr);
                spannable.setSpan(new ForegroundColorSpan(highlightColor), p, p + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.layout_radio_button, rgVIPPackages, false);
                // Each button gets a fresh id, so the RadioGroup can track the checked one and
                // onCheckedChanged can find it with findViewById.
                radioButton.setId(ViewUtils.generateViewId());
                radioButton.setText(spannable);
                // onCheckedChanged casts this tag to Integer, so the index stored here must box to
                // Integer.
                radioButton.setTag(vipPackage.getIndex());
                rgVIPPackages.addView(radioButton);
            }
            ((RadioButton) rgVIPPackages.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        selectedPackageIndex = (Integer) radioButton.getTag();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_pay_by_alipay:
                // "alipay" and "wx" are sent unchanged as the order's channel value.
                submitOrder("alipay", selectedPackageIndex);
                break;
            case R.id.ll_pay_by_wechat:
                submitOrder("wx", selectedPackageIndex);
                break;
        }
    }

    private void submitOrder(String channel, int packageIndex)
    {
        if (packageIndex < 0)
        {
            UIUtils.showToast(this, "未选中套餐类型");
        } else
        {
            showProgress();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("channel", channel);
            // The package index travels under the key userPayPackageType.
            params.put("userPayPackageType", packageIndex);
            // The progress dialog opened above stays up while the order request runs, and
            // OrderCallback receives the result on the main thread.
            RestClientFactory.getDefaultClient().postVIPOrder(params).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderCallback(this));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with request code 100 is handled, and every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 100)
        {
            String result = intent.getExtras().getString("pay_result");
            // The literal is compared first, so a missing pay_result (null) falls through to the
            // generic failure toast.
            if ("success".equals(result))
            {
                UIUtils.showToast(this, "充值成功");
                // After success this screen finishes, so back from the success page does not
                // return to payment.
                ChargeSuccessActivity.start(this);
                finish();
            } else if ("cancel".equals(result))
            {
                UIUtils.showToast(this, "您取消了充值");
            } else if ("invalid".equals(result))
            {
                UIUtils.showToast(this, "充值失败,请检查是否安装有微信或支付宝");
            } else
            {
                UIUtils.showToast(this, "充值失败");
            }
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
