/*
 * Hosts UserPayFragment in R.id.container under the tag "userPay". A fresh start adds it once,
 * while a restored instance keeps the fragment the framework recreated. When a new intent reaches
 * an existing instance, onNewIntent replaces the fragment with a new one, whose onActivityCreated
 * loads the pay info again. Analytics session tracking follows resume and pause.
 */
package com.norvanor.bethune.ui.payment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UserPayActivity extends BaseActivity
{
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, UserPayActivity.class));
    }

    /**
     * Caller-supplied flags decide whether an existing instance is reused, which is the case where
     * onNewIntent runs.
     */
    public static void startWithFlags(Context context, int flags)
    {
        Intent intent = new Intent(context, UserPayActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay);
        FragmentManager fragmentManager = getFragmentManager();
        if (savedInstanceState == null)
        {
            fragmentManager.beginTransaction().add(R.id.container, UserPayFragment.newInstance(), "userPay").commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, UserPayFragment.newInstance(), "userPay").commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
