/*
 * Shows one companion's avatar and name. onCreate sets the layout and calls showLoading, which
 * asks NurseInfoPresenter to load companion 1. showData casts whatever it receives to Companion
 * and passes it to showCompanion, which fills the two views.
 */
package com.norvanor.bethune.ui.nurse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.nurse.presenters.NurseInfoPresenter;
import com.norvanor.bethune.ui.nurse.views.NurseInfoView;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class NurseInfoActivity extends MVPBaseActivity implements NurseInfoView {
    @InjectView(R.id.iv_nurse_avatar)
    RoundedImageView ivNurseAvatar;
    @InjectView(R.id.tv_nurse_name)
    TextView tvNurseName;


    public static void start(Context context) {
        context.startActivity(new Intent(context, NurseInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse);

        setTitle("若水帮助");
        // Loading starts as soon as the screen is created, in non-pull-to-refresh mode.
        showLoading(false);
    }

    @Override
    public void showData(Object data) {
        // Data that is not a Companion throws ClassCastException, while null passes through and is
        // ignored by showCompanion.
        Companion nurse = (Companion) data;
        showCompanion(nurse);
    }

    @Override
    public MVPPresenter createPresenter() {
        return newPresenter();
    }


    public NurseInfoPresenter newPresenter() {
        return new NurseInfoPresenter();
    }

    public void showCompanion(Companion companion) {
        if (companion != null) {
            // An empty avatar value leaves the image view as it is, while the name is still set.
            if (!StringUtils.isEmpty(companion.getAvatar())) {
                ImageUtils.displayImageDefault(ivNurseAvatar, companion.getAvatar());
            }
            tvNurseName.setText(companion.getName());
        }
    }

    /**
     * Always requests the companion with id 1, forwarding the pullToRefresh flag unchanged.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        ((NurseInfoPresenter) getPresenter()).loadCompanion(1, pullToRefresh);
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
