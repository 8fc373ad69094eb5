/*
 * Hosts the diagnosis record list and offers an add action. onCreate lets only login stage 1
 * through: it then adds DiagnosisHistoryFragment to the container and records a visit event, while
 * any other stage finishes the activity at once. The add item in the action bar opens the image
 * upload screen.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.managers.UserAccessController;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.NetUploadImageActivity;
import com.umeng.analytics.MobclickAgent;

public class DiagnosisHistoryActivity extends MVPBaseActivity {



    public static void launch(Context context) {


        context.startActivity(new Intent(context, DiagnosisHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_fragment_container_layout);
        setTitle("诊疗档案");


        int stage = UserAccessController.checkLoginStage(this);


        if (stage == 1) {
            // commitAllowingStateLoss lets the transaction go through even if the state has
            // already been saved, accepting that the fragment may be lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, DiagnosisHistoryFragment.newInstance(), "diagnosis_history").commitAllowingStateLoss();


            MobclickAgent.onEvent(this, MobileEvent.DIAGNOSISHISTORY_COUNT.name());
        } else {
            finish();
        }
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

    /**
     * Plain base presenter; setData and loadData are left empty.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always shown in the action bar with an icon; a tap launches the upload screen first and
        // then records the add event.
        MenuItem mi = menu.add("添加").setIcon(R.drawable.ic_general_add);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                NetUploadImageActivity.launch(DiagnosisHistoryActivity.this);


                MobclickAgent.onEvent(DiagnosisHistoryActivity.this, MobileEvent.RECORD_DIAGNOSIS_ADD.name());
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
