/*
 * Shows one disease entry picked by numeric id. onCreate inflates the layout, binds the views and
 * reads the id from the intent, then looks it up with findInfertility, which scans the list from
 * InfertilityDataJson. For a match it sets the screen title, hides each section whose text is
 * empty, fills the text views and logs an analytics event naming the entry. Without a match the
 * layout stays as inflated. onResume and onPause pair the analytics session, and the back key is
 * routed to onBackPressed.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfertilityDetailActivity extends MVPBaseActivity implements View.OnClickListener {
    @InjectView(R.id.infertility_jibingname)
    TextView infertilityJibingname;
    @InjectView(R.id.infertility_kindkeshi)
    TextView infertilityKindkeshi;
    @InjectView(R.id.container_kindkeshiview)
    View containerKindkeshiview;
    @InjectView(R.id.infertility_kindzhengzhuang)
    TextView infertilityKindzhengzhuang;
    @InjectView(R.id.container_kindzhengzhuangview)
    View containerKindzhengzhuangview;
    @InjectView(R.id.infertility_gaishu)
    TextView infertilityGaishu;
    @InjectView(R.id.container_gaishu)
    View containerGaishu;
    @InjectView(R.id.infertility_bingyin)
    TextView infertilityBingyin;
    @InjectView(R.id.container_bingyin)
    View containerBingyin;
    @InjectView(R.id.infertility_zhengzhuangmiaoshu)
    TextView infertilityZhengzhuangmiaoshu;
    @InjectView(R.id.container_zhengzhuang)
    View containerZhengzhuang;
    @InjectView(R.id.infertility_zhiliao)
    TextView infertilityZhiliao;
    @InjectView(R.id.container_zhiliao)
    View containerZhiliao;
    @InjectView(R.id.infertility_jiancha)
    TextView infertilityJiancha;
    @InjectView(R.id.container_jiancha)
    View containerJiancha;
    @InjectView(R.id.container_xiangguanjibing)
    View containerXiangguanjibing;
    @InjectView(R.id.infertility_yufang)
    TextView infertilityYufang;
    @InjectView(R.id.container_yufang)
    View containerYufang;
    @InjectView(R.id.infertility_zhenduanjianbie)
    TextView infertilityZhenduanjianbie;
    @InjectView(R.id.container_zhenduanjianbie)
    View containerZhenduanjianbie;
    @InjectView(R.id.infertility_binfazheng)
    TextView infertilityBinfazheng;
    @InjectView(R.id.container_binfazheng)
    View containerBinfazheng;
    @InjectView(R.id.infertility_xiangguanjibing)
    TextView infertilityXiangguanjibing;

    /**
     * Each findInfertility call replaces this with the list from InfertilityDataJson, so after
     * onCreate it holds that list rather than the empty one created here.
     */
    public List<Infertility> infertilities=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infertility_detail);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.inject(this);
        // The name is shown as the screen title instead, so this label stays hidden even though
        // its text is set below.
        infertilityJibingname.setVisibility(View.GONE);
        // A missing extra yields 0, which then matches only an entry whose id is 0.
        int id=getIntent().getIntExtra("INFERTLITY_JIBINID",0);
        Infertility infertlity=findInfertility(id);
        if(infertlity!=null){
            setTitle(infertlity.getName());
            // Each empty section, as judged by StringUtils.isEmpty, hides its whole container,
            // label included. The department and symptom-kind rows have no such check.
            if(StringUtils.isEmpty(infertlity.getExamination()))
                containerJiancha.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getTreatment()))
                containerZhiliao.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getDiagnosisCategory()))
                containerZhenduanjianbie.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getComplications()))
                containerBinfazheng.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getPrevention()))
                containerYufang.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getOverview()))
                containerGaishu.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getCause()))
                containerBingyin.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getRelatedDiseases()))
                containerXiangguanjibing.setVisibility(View.GONE);
            if(StringUtils.isEmpty(infertlity.getSymptomDescription()))
                containerZhengzhuang.setVisibility(View.GONE);
            infertilityJibingname.setText(infertlity.getName());
            // The main and sub department are concatenated with no separator.
            infertilityKindkeshi.setText(infertlity.getDepartmentMain() + infertlity.getDepartmentSub());
            infertilityKindzhengzhuang.setText(infertlity.getSymptomKind());
            infertilityGaishu.setText(infertlity.getOverview());
            infertilityBingyin.setText(infertlity.getCause());
            infertilityZhengzhuangmiaoshu.setText(infertlity.getSymptomDescription());
            infertilityZhiliao.setText(infertlity.getTreatment());
            infertilityJiancha.setText(infertlity.getExamination());
            infertilityYufang.setText(infertlity.getPrevention());
            infertilityZhenduanjianbie.setText(infertlity.getDiagnosisCategory());
            infertilityBinfazheng.setText(infertlity.getComplications());
            infertilityXiangguanjibing.setText(infertlity.getRelatedDiseases());
            // The entry name is sent under the key FoodSurface, and the event id is taken from the
            // enum constant's name.
            Map<String, String> map=new HashMap<>();
            map.put("FoodSurface", infertlity.getName());
            MobclickAgent.onEvent(this, MobileEvent.TOOLS_INFERTLITY_SURFACE.name(), map);
        }
    }

    /**
     * Linear scan that returns the first entry whose id equals the argument, so with duplicate ids
     * the earliest wins. A null or empty list, or no match, gives null.
     */
    public Infertility findInfertility(int id){
        infertilities=InfertilityDataJson.getInfertilities();
        if(infertilities!=null&&infertilities.size()>0){
            for (int i = 0; i < infertilities.size(); i++) {
                Infertility infertlity = infertilities.get(i);
                if(infertlity.getId()==id){
                    return infertlity;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new BrowserPresenter();
    }

    @Override
    public void setData(Object obj) {

    }

    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Consumes the back key by running onBackPressed and returning true. Every other key goes
        // to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result=true;
        } else{
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
