/*
 * Lets the user pick which archive to create, mother or baby. A tap opens
 * PersonBasicInfoConfigActivity with ROLETYPE 0 for mother or 2 for baby, PERSONID 0 and
 * NEWARCHIVE 1, then finishes this screen. When an existing archive blocks creation, a message
 * dialog appears instead. Each analytics onResume call is paired with an onPause call.
 */
package com.norvanor.bethune.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

public class ChooseRoleActivity extends MVPBaseActivity implements View.OnClickListener {

    @InjectView(R.id.role_mum)
    ImageView roleMum;
    @InjectView(R.id.role_baby)
    ImageView roleBaby;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_role);
        // Injection must follow setContentView so the role views exist before the click listeners
        // are attached below.
        ButterKnife.inject(this);

        setTitle("选择角色");

        roleMum.setOnClickListener(this);
        roleBaby.setOnClickListener(this);

    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void setData(Object viewObject) {

    }

    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.role_mum:
                // Mother creation proceeds only when no mother life stage is recorded; the dialog
                // says a mother archive already exists and cannot be created.
                if(!ArchiveUserGlobalInfo.hasLifeStage(ArchivePersonLifeStageEnum.STAGE_MOTHER))
                    {
                    Intent intent1 = new Intent(ChooseRoleActivity.this, PersonBasicInfoConfigActivity.class);
                    Bundle bn1 = new Bundle();
                    bn1.putInt("ROLETYPE", 0);
                    bn1.putInt("PERSONID", 0);
                    bn1.putInt("NEWARCHIVE", 1);
                    intent1.putExtras(bn1);
                    startActivity(intent1);
                    // Finishing removes the chooser, so Back from the info screen does not return
                    // here.
                    finish();
                }
                else{
                    UIUtils.showMessageDialog(ChooseRoleActivity.this, "","已有妈妈档案，无法创建");
                }
                break;

            case R.id.role_baby:
                // The dialog appears only when exactly one baby archive is counted; any other
                // count opens the creation screen.
                if(ArchiveUserGlobalInfo.countByLifeStage(ArchivePersonLifeStageEnum.STAGE_BABY) != 1)
                    {
                    Intent intent2 = new Intent(ChooseRoleActivity.this, PersonBasicInfoConfigActivity.class);
                    Bundle bn2 = new Bundle();
                    bn2.putInt("ROLETYPE", 2);
                    bn2.putInt("PERSONID", 0);
                    bn2.putInt("NEWARCHIVE", 1);
                    intent2.putExtras(bn2);
                    startActivity(intent2);
                    finish();
                }
                else{
                    UIUtils.showMessageDialog(ChooseRoleActivity.this, "","已有宝宝档案，无法创建");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() { super.onResume();MobclickAgent.onResume(this); }
    @Override
    public void onPause() { super.onPause(); MobclickAgent.onPause(this);}
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
