/*
 * Shows the user's VIP membership state and links to RsPaymentActivity to buy or renew. Views are
 * bound with ButterKnife in onCreateView. onActivityCreated sets the title and requests the pay
 * info using a Gson converter from MillisToDateConverter, on AsyncTask's pool, delivering to a
 * UserPayCallback that holds this fragment. updateVipView switches between the VIP and ordinary
 * layouts by payStatus, and buildExpiryText renders the remaining days and the expiry date in two
 * colours.
 */
package com.norvanor.bethune.ui.payment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.data.converter.MillisToDateConverter;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.ui.base.BaseFragment;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.widget.TaggedLinearLayout;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPayFragment extends BaseFragment implements View.OnClickListener
{
    @InjectView(R.id.normal_member_container)
    View normalMemberContainer;

    public static UserPayFragment newInstance()
    {
        return new UserPayFragment();
    }

    @InjectView(R.id.tv_vip_title)
    TextView tvVipTitle;
    @InjectView(R.id.btn_renew_vip)
    Button btnRenewVip;
    @InjectView(R.id.tv_vip_expiry_time)
    TextView tvVipExpiryTime;
    @InjectView(R.id.layout)
    TaggedLinearLayout taggedLinearLayout;
    @InjectView(R.id.tv_vip_expiry_time_label)
    TextView tvVipExpiryTimeLabel;

    /**
     * Last known pay status. A null UserPay leaves the previous value in place, 1 selects the VIP
     * layout and anything else the ordinary one.
     */
    private int payStatus = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_pay, container, false);
        // Binding against the freshly inflated view means the fields are ready when onViewCreated
        // attaches the click listener.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("会员");
        // Runs once per fragment instance, after the views exist, so the callback can update them.
        loadUserPayInfo();
    }

    private void loadUserPayInfo()
    {
        showProgress();
        // This request uses the Gson converter from MillisToDateConverter instead of the default
        // service.
        RestClientFactory.getServiceWithConverter(MillisToDateConverter.getGsonConverter()).userPayInfo().subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new UserPayCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        btnRenewVip.setOnClickListener(this);
    }


    private static final String TAG = UserPayFragment.class.getSimpleName();
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_renew_vip:
                // The same payment screen serves both first purchase and renewal.
                RsPaymentActivity.start(getActivity());
                break;
        }
    }

    void updateVipView(UserPay userPay)
    {
        // A null argument keeps the previous payStatus.
        if (userPay != null)
        {
            payStatus = userPay.getPayStatus();
        }

        if (payStatus == 1)
        {
            tvVipTitle.setText("尊敬的VIP会员");
            // The normal-member container is hidden for VIP members.
            normalMemberContainer.setVisibility(View.GONE);
            tvVipExpiryTimeLabel.setVisibility(View.VISIBLE);
            tvVipExpiryTime.setVisibility(View.VISIBLE);
            // The expiry time is handled as epoch milliseconds.
            tvVipExpiryTime.setText(buildExpiryText(userPay.getExpiryTime()));
            taggedLinearLayout.setShowTag(true);
            btnRenewVip.setText("续费VIP");
        } else
        {
            tvVipTitle.setText("VIP特权");
            normalMemberContainer.setVisibility(View.VISIBLE);
            taggedLinearLayout.setShowTag(false);
            tvVipExpiryTime.setVisibility(View.GONE);
            tvVipExpiryTimeLabel.setVisibility(View.GONE);
            btnRenewVip.setText("升级为VIP");
        }
    }

    private Spannable buildExpiryText(long expiryTime)
    {
        // remaining time in days (86,400,000 ms per day)
        float days = (expiryTime - System.currentTimeMillis()) * 1.0f / 8.64E07F;
        // A partial day counts as a whole one. Example: 1.5 days left ceils to 2, giving "2天后
        // ". A time 0.5 days in the past ceils to -0.0, which the int cast turns into 0.
        String daysPart = (int) Math.ceil(days) + "天后    ";
        String expiryTimePart = DateUtils.formatDate(expiryTime);
        String content = daysPart + expiryTimePart;

        Spannable spannable = new SpannableStringBuilder(content);
        int wColor = getResources().getColor(R.color.app_2_dark);
        int yColor = getResources().getColor(R.color.app_3_dark);
        // daysPart begins the content, so indexOf gives 0 and daysPart.length() is its end.
        // Example: "2天后    " is 7 chars, so the first colour covers 0 to 7.
        spannable.setSpan(new ForegroundColorSpan(wColor), content.indexOf(daysPart), daysPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second colour runs from the date's start to the end of the text, which is 7 onward
        // in the example above.
        spannable.setSpan(new ForegroundColorSpan(yColor), content.indexOf(expiryTimePart), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
