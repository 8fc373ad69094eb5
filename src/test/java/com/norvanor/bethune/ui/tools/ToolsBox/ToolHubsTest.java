/*
 * Opens each tool hub and clicks its entries in turn, checking after each click which screen was
 * started. nextStarted idles the main looper and pops one started intent, so each check sees only
 * the screen its own click opened. The tile grid is checked against a parallel array of expected
 * screens, the circle menu against CIRCLE_TOOLS.
 */
package com.norvanor.bethune.ui.tools.ToolsBox;

import android.view.ViewGroup;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.tools.BUltrasonic.BUltrasonicListActivity;
import com.norvanor.bethune.ui.tools.BabyCard.BabyBirthCardActivity;
import com.norvanor.bethune.ui.tools.BoyOrGirl.BoyOrGirlListActivity;
import com.norvanor.bethune.ui.tools.Food.FoodSurfaceActivity;
import com.norvanor.bethune.ui.tools.InfertilityBaike.InfertilityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

/** The tool hubs, each opened from its manifest entry: every entry opens its tool. */
@RunWith(RobolectricTestRunner.class)
public class ToolHubsTest {

    /**
     * These are the screens the circle menu's trailing children open, in child order. The array's
     * length also fixes where those children start in the menu.
     */
    private static final String[] CIRCLE_TOOLS = {FoodSurfaceActivity.class.getName(),
            BUltrasonicListActivity.class.getName(), InfertilityListActivity.class.getName(),
            BoyOrGirlListActivity.class.getName(), BabyBirthCardActivity.class.getName()};

    @Test
    public void tileGridOpensFoodBoyOrGirlAndUltrasound() {
        ToolBoxSurfaceActivity hub = Robolectric.buildActivity(ToolBoxSurfaceActivity.class).setup().get();
        // tiles and opened are paired index by index. The third and fourth tiles, tool_third and
        // tool_five, both open the ultrasound list.
        int[] tiles = {R.id.tool_first, R.id.tool_second, R.id.tool_third, R.id.tool_five};
        String[] opened = {FoodSurfaceActivity.class.getName(), BoyOrGirlListActivity.class.getName(),
                BUltrasonicListActivity.class.getName(), BUltrasonicListActivity.class.getName()};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            assertEquals(opened[i], nextStarted());
        }
    }

    @Test
    public void circleMenuOpensItsFiveTools() {
        CircleActivity hub = Robolectric.buildActivity(CircleActivity.class).setup().get();
        // the menu's items follow its centre views
        ViewGroup menu = (ViewGroup) hub.findViewById(R.id.id_menulayout);
        // For example, a menu with 7 children gives first = 7 - 5 = 2, so children 2 to 6 are
        // clicked in order.
        int first = menu.getChildCount() - CIRCLE_TOOLS.length;
        for (int i = 0; i < CIRCLE_TOOLS.length; i++) {
            menu.getChildAt(first + i).performClick();
            // A click that starts nothing makes nextStarted return null, and the comparison fails.
            assertEquals(CIRCLE_TOOLS[i], nextStarted());
        }
    }
}
