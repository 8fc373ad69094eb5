/*
 * Shows the name and description of one pregnancy disease, chosen by the id in the launching
 * intent. onCreate inflates the layout, binds the description view, reads the id and looks it up
 * with findDisease, which scans the list from PregDiseaseDataJson. On a match it sets the title,
 * fills the text and sends an analytics event that carries the disease name. Pause and resume are
 * passed on to MobclickAgent for session tracking.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PregDiseaseDetailActivity extends MVPBaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.pregdisease_description)
    TextView pregdisease_description;

    public List<PregDisease> diseases = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregdisease_detail);

        // Must follow setContentView, because the injector looks the description view up in the
        // inflated layout.
        ButterKnife.inject(this);
        // The list screen stores the id under this key. A missing extra gives 0, and findDisease
        // then looks for an entry whose id is 0.
        int diseaseId = getIntent().getIntExtra("PREGDISEASE_JIBINID",
                0);

        PregDisease pregdisease = findDisease(diseaseId);
        // If no entry has the id, the title, the text and the analytics event are all skipped, and
        // the screen stays empty.
        if (pregdisease != null) {
            setTitle(pregdisease.getName());
            pregdisease_description.setText(pregdisease.getDescription());

            Map<String, String> map = new HashMap<String, String>();
            map.put("FoodSurface", pregdisease.getName());
            MobclickAgent.onEvent(this,
                    MobileEvent.TOOLS_INFERTLITY_SURFACE.name(), map);
        }

    }

    /**
     * Replaces the diseases field with a fresh list from PregDiseaseDataJson and scans it in
     * order, returning the first entry whose id matches. It returns null when the list is null or
     * empty, or when nothing matches.
     */
    public PregDisease findDisease(int diseaseId) {

        diseases = PregDiseaseDataJson.getDiseases();
        if (diseases != null && diseases.size() > 0) {
            for (int m = 0; m < diseases.size(); m++) {
                PregDisease pd = diseases.get(m);
                if (pd.getDiseaseId() == diseaseId) {
                    return pd;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to onBackPressed and returns true, so the key is consumed here and does not
        // reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public MVPPresenter createPresenter() {
        return new BrowserPresenter();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showLoading(boolean flag) {

    }

}
