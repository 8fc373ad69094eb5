/*
 * Shows the user's membership payment state. After the activity is created it reads the stored
 * user, wires the help link and starts a PayInfoTask against the pay status URL with UserPay as
 * the result type. bindPayInfo turns a UserPay into the status label, the paid-until date and the
 * unpaid hint, and the help link opens the help home page in WebViewActivity.
 */
package com.norvanor.bethune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.enums.PayStatus;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.store.UserInfoStore;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

public class UserPayFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.payStatus)
    private TextView statusText;

    @InjectView(R.id.payDate)
    private TextView payDateText;

    @InjectView(R.id.unpaidHint)
    private TextView unpaidHint;

    @InjectView(R.id.helpLink)
    private TextView helpLink;

    @Inject
    private UserInfoStore userInfoStore;

    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_pay, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("会员");
        user = userInfoStore.getUser();
        helpLink.setOnClickListener(this);
        loadPayInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("userPayFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("userPayFragment");
    }

    private void loadPayInfo() {
        PayInfoTask task = new PayInfoTask(this, getString(R.string.paystatusUrl), null, UserPay.class, null);
        task.execute();
    }


    /**
     * A null pay is shown as UN_PAY. Only PAYED hides the hint and fills the date; UN_PAY and
     * every other status show the hint and leave the date text as it was.
     */
    private void bindPayInfo(UserPay pay) {
        PayStatus status = PayStatus.UN_PAY;
        if (pay != null) {
            status = PayStatus.fromValue(pay.getPayStatus());
        }
        if (status == PayStatus.PAYED) {
            statusText.setText(status.getLabel());
            // ARGB: fully opaque pure green.
            statusText.setTextColor(0xFF00FF00);
            // Only reached with a non-null pay, since a null pay leaves the status at UN_PAY.
            String date = pay.getShouldPayDateStr();
            payDateText.setText(date);
            unpaidHint.setVisibility(View.GONE);
        } else if (status == PayStatus.UN_PAY) {
            unpaidHint.setVisibility(View.VISIBLE);
            statusText.setText(status.getLabel());
        } else {
            unpaidHint.setVisibility(View.VISIBLE);
            statusText.setText(status.getLabel());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpLink:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page address is the help base string followed by the help home string,
                // joined with nothing in between.
                intent.putExtra("url", new StringBuilder()
                        .append(getActivity().getString(R.string.helpUrl))
                        .append(getActivity().getString(R.string.string_help_home)).toString());
                startActivity(intent);
                break;
        }
    }
}
