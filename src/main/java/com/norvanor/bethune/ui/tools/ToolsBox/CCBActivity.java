/*
 * Shows a circular menu of six labelled icons and opens a tool screen for the chosen entry.
 * onCreate hands the paired icon and text arrays to CircleMenuLayout and registers a listener. The
 * listener maps each item position to an activity and shows a toast when the centre is tapped.
 */
package com.norvanor.bethune.ui.tools.ToolsBox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.base.MVPActivity;
import com.norvanor.bethune.ui.tools.BUltrasonic.BUltrasonicListActivity;
import com.norvanor.bethune.ui.tools.BabyCard.BabyBirthCardActivity;
import com.norvanor.bethune.ui.tools.BoyOrGirl.BoyOrGirlListActivity;
import com.norvanor.bethune.ui.tools.Food.FoodSurfaceActivity;
import com.norvanor.bethune.ui.tools.InfertilityBaike.InfertilityListActivity;

public class CCBActivity extends MVPActivity {
    private CircleMenuLayout circleMenu;

    /**
     * menuTexts and menuIcons are paired by index, so both arrays must stay the same length and in
     * the same order. The click position refers to that same index.
     */
    private String[] menuTexts = new String[]{"能不能吃 ", "B超单解释",
            "不孕不育", "生男生女", "喜得贵子", "信用卡"};
    private int[] menuIcons = new int[]{R.drawable.home_mbank_1_normal,
            R.drawable.home_mbank_2_normal,
            R.drawable.home_mbank_3_normal,
            R.drawable.home_mbank_4_normal,
            R.drawable.home_mbank_5_normal, R.drawable.home_mbank_6_normal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleview);

        circleMenu = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        circleMenu.setMenuItemIconsAndTexts(menuIcons, menuTexts);
        circleMenu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                // Positions 0 to 4 each open one activity; for example, position 1 is the second
                // entry and opens BUltrasonicListActivity. Position 5, the sixth entry, and any
                // other value fall to default and do nothing.
                switch (pos) {
                    case 0:
                        Intent foodIntent = new Intent(CCBActivity.this,
                                FoodSurfaceActivity.class);
                        startActivity(foodIntent);
                        break;

                    case 1:
                        Intent btypeIntent = new Intent(CCBActivity.this,
                                BUltrasonicListActivity.class);
                        startActivity(btypeIntent);
                        break;

                    case 2:
                        Intent infertilityIntent = new Intent(CCBActivity.this,
                                InfertilityListActivity.class);
                        startActivity(infertilityIntent);
                        break;

                    case 3:
                        Intent boyOrGirlIntent = new Intent(CCBActivity.this,
                                BoyOrGirlListActivity.class);
                        startActivity(boyOrGirlIntent);
                        break;

                    case 4:
                        Intent babyCardIntent = new Intent(CCBActivity.this,
                                BabyBirthCardActivity.class);
                        startActivity(babyCardIntent);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCenterClick(View view) {
                // A centre tap only shows a short toast and starts no screen.
                Toast.makeText(CCBActivity.this,
                        "you can do something just like ccb  ",
                        Toast.LENGTH_SHORT).show();
            }

        });
    }
}
