/*
 * Hosts the check type list in a fragment container. It picks the pediatric list when the
 * currently chosen person is at the baby life stage, and the obstetric list otherwise, including
 * when no person is chosen. The activity is opened for a result through start, and the fragment,
 * not this activity, sets the result and finishes it. Analytics sessions are reported on pause and
 * on resume.
 */
package com.norvanor.bethune.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.SubjectEnum;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChooseCheckTypeActivity extends MVPBaseActivity {
    @InjectView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * The caller receives the chosen type in onActivityResult under this request code, with the
     * extras check_type_id and check_type_name.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseCheckTypeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_check_type);
        setTitle("输入标题");

        Fragment fragment = null;
        PersonInfo personInfo = ArchiveUserGlobalInfo.findChoosedPerson();
        // The life stage is compared with the ordinal of STAGE_BABY, so the stored value must
        // follow the enum's declaration order.
        if (personInfo != null && personInfo.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
            fragment = ChecktypeListFragment.newInstance(this, SubjectEnum.Pediatrics);
        } else {
            fragment = ChecktypeListFragment.newInstance(this, SubjectEnum.Obstetrics);
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragment_container, fragment, null)
                .commitAllowingStateLoss();

    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void showWaitingDialog(boolean wait) {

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
}
