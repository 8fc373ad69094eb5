/*
 * Hosts UserBasicInfoFragment under a title that depends on the signed-in user's stage, and
 * start() opens it from any context. The fragment is added only on first creation, since after
 * recreation the fragment manager restores it. Analytics is told about resume and pause, and the
 * soft keyboard is hidden when the screen pauses.
 */
package com.norvanor.bethune.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvanor.bethune.R;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UserBasicInfoActivity extends MVPBaseActivity {



    public static void start(Context context) {
        Intent intent = new Intent(context, UserBasicInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userbasicinfo);
        // With no user, or a user whose stage is 1, the screen asks for personal details to be
        // completed; any other stage shows the plain basic-info title.
        if(UserManager.getInstance().getUser()!=null&&UserManager.getInstance().getUser().getStage()!=1){
            this.setTitle("基本信息");
        }else{
            this.setTitle("请完善个人信息");
        }
        // savedInstanceState is null only on first creation; adding the fragment again after a
        // restore would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, UserBasicInfoFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void showLoading(boolean isRefreshing) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
