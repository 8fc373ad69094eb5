/*
 * Lists the ultrasound report terms in a grid and opens the detail screen for the tapped one.
 * onCreate turns each label into a one-entry map and hands that list to a SimpleAdapter, which
 * writes the label into each cell's text view. On a tap it logs an analytics event and starts
 * BUltrasonicDetailActivity with the tapped position as BKIND.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BUltrasonicListActivity extends MVPBaseActivity implements View.OnClickListener {

    @InjectView(R.id.bultrasonic_gridview)
    GridView bUltrasonicGridView;

    /**
     * Nineteen labels whose array order is the grid order, so the label at index i opens the
     * detail entry of kind i, and reordering them changes which entry each cell opens. For
     * example, tapping BPD at index 6 opens kind 6.
     */
    private String[] kindLabels = {"FH | 胎位","H | 胎心","Cord | 脐带","FE | 胎芽","CRL | 头臂长","FH | 胎头","BPD | 双顶径", "HC | 头围","SP | 脊柱", "AC | 腹围","FL | 股骨长","HL | 肱骨长", "GS | 胎囊","GP | 胎盘","FM | 胎动","AMN | 羊水","MVP | 最大羊水深度","AFI | 羊水指数", "S/D、PI、RI"};
    private List<Map<String,Object>> items;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bultrasonic);
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);

        setTitle("B超单解释");

        // The list must exist before loadItems runs, because loadItems appends to it.
        items = new ArrayList<Map<String,Object>>();
        loadItems();
        // The adapter copies the value stored under the key text into the view with id
        // bultrasonic_text in each cell.
        String[] froms = {"text"};
        int[] tos = {R.id.bultrasonic_text};

        adapter = new SimpleAdapter(this, items, R.layout.activity_bultrasonic_item, froms, tos);
        bUltrasonicGridView.setAdapter(adapter);
        bUltrasonicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(BUltrasonicListActivity.this, MobileEvent.TOOLS_BTYPE_KIND.name());

                HashMap<String,Object> data = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // the grid position is used as the kind looked up by the detail screen
                Intent intent = new Intent(BUltrasonicListActivity.this, BUltrasonicDetailActivity.class);
                intent.putExtra("BKIND", position);
                startActivity(intent);
            }

        });

    }

    /**
     * Appends one map per label, keyed by text, in array order, and returns the same list. It adds
     * to whatever is already there, so a second call would show every label twice.
     */
    public List<Map<String,Object>> loadItems(){
        for (int i=0; i<kindLabels.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", kindLabels[i]);
            items.add(map);
        }
        return  items;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void setLoading(boolean hasLoaded) {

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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPressed and is consumed. Other keys use the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
 }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
