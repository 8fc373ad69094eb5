/*
 * Shows one entry picked by id: start packs the id into an Intent, and onCreate looks it up in
 * BoyOrGirlDataJson's list through findItem, then fills the description, title and a fixed image
 * and sends an analytics event. The list adapter calls start with each item's id, so the extra
 * holds an id rather than a list position. Pause and resume are forwarded to MobclickAgent for
 * session tracking.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoyOrGirlDetailActivity extends MVPBaseActivity implements View.OnClickListener {
    @InjectView(R.id.boyorgirl_description)
    TextView boyOrgirlDescrip;

    @InjectView(R.id.img_boyorgirl)
    ImageView imgBoyOrGirl;

    @InjectView(R.id.suggestion_text)
    TextView suggestionText;

    /**
     * Set once in onCreate from findItem; items keeps the list that findItem last loaded.
     */
    public BoyOrGirlData current;
    public List<BoyOrGirlData> items;
    /**
     * The value stored under "BOYORGIRL" is compared to entry ids in findItem, so callers pass an
     * id; for example 3 selects the entry whose getId() is 3 and the boyorgirl4 image.
     */
    public static void start(final Context context, int position) {
        Intent intent = new Intent(context, BoyOrGirlDetailActivity.class);
        intent.putExtra("BOYORGIRL", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boyorgirldetail);
        // zoomin animates this screen in and zoomout animates the screen being left.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        // A missing extra falls back to id 0 and the boyorgirl1 image.
        int type =getIntent().getIntExtra("BOYORGIRL",0);
        current =findItem(type);

        if (current != null) {
            boyOrgirlDescrip.setText(current.getDescription());
        }
        setTitle(current.getName());
        // The image is chosen by the id alone, not by the data: ids 0 to 8 map to boyorgirl1
        // through boyorgirl9, ids 7 and 8 also hide the suggestion text, and any other id leaves
        // the image view as the layout set it.
        switch (type) {
            case 0:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl1));
                break;
            case 1:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl2));
                break;
            case 2:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl3));
                break;
            case 3:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl4));
                break;
            case 4:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl5));
                break;
            case 5:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl6));
                break;
            case 6:
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl7));
                break;
            case 7:
                suggestionText.setVisibility(View.GONE);
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl8));
                break;
            case 8:
                suggestionText.setVisibility(View.GONE);
                imgBoyOrGirl.setImageDrawable(getResources().getDrawable(R.drawable.boyorgirl9));
                break;
        }

        // The event carries the entry name under the key "FoodSurface" with
        // TOOLS_BOYORGIRL_SURFACE as the event name.
        Map<String, String> map = new HashMap<>();
        map.put("FoodSurface", current.getName());
        MobclickAgent.onEvent(this, MobileEvent.TOOLS_BOYORGIRL_SURFACE.name(),map);
    }

    /**
     * Reloads the whole list on each call and scans it in order, returning the first entry whose
     * id equals type; a null or empty list, or no match, yields null.
     */
    public BoyOrGirlData findItem(int type) {
        items = BoyOrGirlDataJson.getDataList();
        BoyOrGirlData result = null;
        if ((items != null) && (items.size() > 0)) {
            for (int i = 0; i < items.size(); i++) {
              new BoyOrGirlData();
                BoyOrGirlData dTemp = items.get(i);
                if (dTemp.getId() == type )
                    return dTemp;
            }
        }
        return result;
    }
    @Override
    public void onClick(View v) {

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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBackPressed, which defers to the superclass; other
        // keys take the default path.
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
}
