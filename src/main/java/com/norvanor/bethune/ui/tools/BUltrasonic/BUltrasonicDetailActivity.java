/*
 * Shows one ultrasound report entry, chosen by the integer BKIND extra of the launching intent.
 * onCreate uses findItemByKind to find the entry whose kind equals that number. It then sets the
 * window title and body text from that entry and shows a fixed set of images for a few kinds. An
 * analytics event records the entry's title each time an entry is found. Back key presses go to
 * onBackPressed, and session analytics are paused and resumed with the activity.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BUltrasonicDetailActivity extends MVPBaseActivity implements View.OnClickListener{


    @InjectView(R.id.bultrasonic_text)
    TextView bultrasonicText;

    @InjectView(R.id.bultrasonic_image1)
    ImageView bultrasonicImage1;

    @InjectView(R.id.bultrasonic_image2)
    ImageView bultrasonicImage2;


    @InjectView(R.id.bultrasonic_image0)
    ImageView bultrasonicImage0;

    public List<BTypeUltrasonic> items;

    public  BTypeUltrasonic selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bultrasonicdetail);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

        // A missing extra reads as 0, which selects the entry of kind 0. When no entry has the
        // requested kind, selectedItem is null, so the screen keeps its unfilled layout and sends
        // no event.
        int bkind = getIntent().getIntExtra("BKIND",0);
        selectedItem = findItemByKind(bkind);
        if(selectedItem != null) {
            this.setTitle(selectedItem.getTitle());
            bultrasonicText.setText(selectedItem.getContent());
            // Only kinds 0, 6, 7, 9 and 10 set images here; any other kind shows text only. For
            // example, kind 6 makes all three image views visible with its three drawables, while
            // kind 0 uses only images 1 and 2.
            switch (selectedItem.getKind()){
                case 0:
                    bultrasonicImage1.setVisibility(View.VISIBLE);
                    bultrasonicImage2.setVisibility(View.VISIBLE);
                    bultrasonicImage1.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type0_left));
                    bultrasonicImage2.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type0_right));
                    break;

                case 6:
                    bultrasonicImage0.setVisibility(View.VISIBLE);
                    bultrasonicImage1.setVisibility(View.VISIBLE);
                    bultrasonicImage2.setVisibility(View.VISIBLE);
                    bultrasonicImage0.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type6_kind1));
                    bultrasonicImage1.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type6_kind2));
                    bultrasonicImage2.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type6_kind3));
                    break;
                case 7:
                    bultrasonicImage0.setVisibility(View.VISIBLE);
                    bultrasonicImage0.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type7_kind1));
                    break;
                case 9:
                    bultrasonicImage0.setVisibility(View.VISIBLE);
                    bultrasonicImage1.setVisibility(View.VISIBLE);
                    bultrasonicImage2.setVisibility(View.VISIBLE);
                    bultrasonicImage0.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type9_kind1));
                    bultrasonicImage1.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type9_kind2));
                    bultrasonicImage2.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type9_kind3));
                    break;

                case 10:
                    bultrasonicImage0.setVisibility(View.VISIBLE);
                    bultrasonicImage0.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type10_kind1));
                    bultrasonicImage1.setVisibility(View.VISIBLE);
                    bultrasonicImage2.setVisibility(View.VISIBLE);
                    bultrasonicImage1.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type11_kind1));
                    bultrasonicImage2.setImageDrawable(getResources().getDrawable(R.drawable.bultrasonic_type11_kind2));
                    break;


            }

            // The event carries the entry's title under the key FoodSurface.
            Map<String, String> value = new HashMap<String, String>();
            value.put("FoodSurface", selectedItem.getTitle());
            MobclickAgent.onEvent(this, MobileEvent.TOOLS_BTYPE_SURFACE.name(), value);
        }
    }
    /**
     * Reloads the entry list into items and scans it in order, skipping null entries. It returns
     * the first entry whose kind equals the argument. It returns null when the list is null or has
     * no match, so callers must check the result.
     */
    public BTypeUltrasonic findItemByKind(int kind){
        items = BUltrasonicDataJson.getUltrasonics();

        if(items != null){
            for (int i=0; i<items.size();i++ )
            {
                BTypeUltrasonic temp = items.get(i);
                if(temp != null && (temp).getKind() == kind) {
                  return  temp;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public MVPPresenter createPresenter() {
        // Returns a BrowserPresenter as the presenter for the base class.
        return new BrowserPresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void setLoading(boolean hasLoaded) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and consumed by returning true. Every other key falls back
        // to the default handling.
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

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume are paired so the analytics session covers only the time this
        // screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
