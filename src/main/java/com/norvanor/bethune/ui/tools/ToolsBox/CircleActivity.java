/*
 * Shows the tools menu as a ring of five labelled icons, and each entry opens one tool screen.
 * onCreate sets the layout and title, logs an analytics event for opening the box, then gives
 * CircleMenuLayout the paired icon and text arrays and a click listener. On each item tap, the
 * listener logs a per-tool analytics event and then starts that tool's activity. A centre tap
 * shows a toast.
 */
package com.norvanor.bethune.ui.tools.ToolsBox;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.norvanor.bethune.ui.tools.BUltrasonic.BUltrasonicListActivity;
import com.norvanor.bethune.ui.tools.BabyCard.BabyBirthCardActivity;
import com.norvanor.bethune.ui.tools.BoyOrGirl.BoyOrGirlListActivity;
import com.norvanor.bethune.ui.tools.Food.FoodSurfaceActivity;
import com.norvanor.bethune.ui.tools.InfertilityBaike.InfertilityListActivity;
import com.umeng.analytics.MobclickAgent;

public class CircleActivity extends MVPBaseActivity {
    private CircleMenuLayout circleMenu;

    /**
     * Texts and icons are matched by index and must keep equal lengths. The listener's case
     * numbers assume this order: 0 food, 1 B-ultrasound, 2 infertility, 3 boy or girl, 4 baby
     * card.
     */
    private String[] menuTexts = new String[]{"能不能吃 ", "B超单解释",
            "孕育百科", "生男生女", "喜得贵子"};
    private int[] menuIcons = new int[]{R.drawable.home_mbank_1,
            R.drawable.home_mbank_2,
            R.drawable.home_mbank_3,
            R.drawable.home_mbank_4,
            R.drawable.home_mbank_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleview2);
        setTitle("清泉工具");
        // Logged once for each creation of this activity, which includes re-creation after a
        // configuration change.
        MobclickAgent.onEvent(this, MobileEvent.TOOLS_BOX.name());
        circleMenu = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        circleMenu.setMenuItemIconsAndTexts(menuIcons, menuTexts);
        circleMenu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                // Each case sends its own MobileEvent before startActivity, so a tap is counted
                // even if the new screen fails to start. For example, position 3 sends
                // TOOLS_BOYORGIRL_SURFACE and opens BoyOrGirlListActivity.
                switch (pos) {
                    case 0:
                        Intent foodIntent = new Intent(CircleActivity.this,
                                FoodSurfaceActivity.class);
                        MobclickAgent.onEvent(CircleActivity.this, MobileEvent.TOOLS_FOOD_SURFACE.name());
                        startActivity(foodIntent);
                        break;

                    case 1:
                        Intent btypeIntent = new Intent(CircleActivity.this,
                                BUltrasonicListActivity.class);
                        MobclickAgent.onEvent(CircleActivity.this, MobileEvent.TOOLS_BTYPE_SURFACE.name());
                        startActivity(btypeIntent);
                        break;

                    case 2:
                        Intent infertilityIntent = new Intent(CircleActivity.this,
                                InfertilityListActivity.class);

                        MobclickAgent.onEvent(CircleActivity.this, MobileEvent.TOOLS_INFERTLITY_SURFACE.name());
                        startActivity(infertilityIntent);
                        break;

                    case 3:
                        Intent boyOrGirlIntent = new Intent(CircleActivity.this,
                                BoyOrGirlListActivity.class);

                        MobclickAgent.onEvent(CircleActivity.this, MobileEvent.TOOLS_BOYORGIRL_SURFACE.name());
                        startActivity(boyOrGirlIntent);
                        break;

                    case 4:
                        Intent babyCardIntent = new Intent(CircleActivity.this,
                                BabyBirthCardActivity.class);
                        MobclickAgent.onEvent(CircleActivity.this, MobileEvent.TOOLS_BABYCARD_CONSTUCT.name());
                        startActivity(babyCardIntent);
                        break;

                    // A position outside 0 to 4 neither logs an event nor starts a screen.
                    default:
                        break;
                }
            }

            @Override
            public void onCenterClick(View view) {
                // The centre button only shows this short message and starts no screen.
                Toast.makeText(CircleActivity.this,
                        "清泉医生－持续守护你的健康",
                        Toast.LENGTH_SHORT).show();
            }

        });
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed and returns true, so the superclass never sees the key.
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
