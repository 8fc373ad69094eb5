/*
 * Tests the food guide screen, whose main_content container shows the category, list or search
 * fragment in turn. The family list in ArchiveUserGlobalInfo is cleared before and after each
 * test. With it empty, the detail asks about pregnancy first, while a mother whose status is
 * having a baby sees the infant and nursing questions. Search goes through the toolbar's
 * SearchView, and results are read from the search fragment's adapter.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norvanor.bethune.ui.tools.ToolsTestSupport.follow;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.idle;
import static com.norvanor.bethune.ui.tools.ToolsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The can-I-eat-it guide: categories, a category's foods, a food's verdicts, and the search. */
@RunWith(RobolectricTestRunner.class)
public class FoodSurfaceActivityTest {

    private FoodSurfaceActivity screen;

    @Before
    public void open() {
        // Cleared before the screen is built so no family left by another test decides the
        // detail's order.
        ArchiveUserGlobalInfo.updatePersonList(null);
        screen = Robolectric.buildActivity(FoodSurfaceActivity.class).setup().get();
        idle();
    }

    @After
    public void forgetFamily() {
        // The list is static state, so it is cleared again to keep this test's family out of later
        // tests.
        ArchiveUserGlobalInfo.updatePersonList(null);
    }

    @Test
    public void categoryListsItsFoodsAndAFoodShowsItsVerdictsPregnantFirst() {
        screen.findViewById(R.id.waterproducts).performClick();
        idle();
        FoodListFragment list = (FoodListFragment) shown();
        // The category holds exactly these three foods, in this order.
        assertEquals(names("螃蟹", "鲫鱼", "三文鱼"), names(list.adapter.getItems()));

        list.adapter.getView(0, null, new FrameLayout(screen)).performClick();
        FoodDetailActivity detail = follow(FoodDetailActivity.class);
        assertEquals("螃蟹", detail.getTitle().toString());
        assertEquals("孕妈能吃螃蟹吗?", text(detail, R.id.title_first));
        assertEquals("螃蟹性寒，孕妈不宜吃。", text(detail, R.id.food_pregnance_detail));
    }

    @Test
    public void aMotherWithABabySeesTheBabyVerdictFirst() {
        PersonInfo mother = new PersonInfo();
        mother.setLifeStage(ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal());
        mother.setStatus(PregnantStatusEnum.HAS_BABY.ordinal());
        // This one person is the whole family. It is set after the screen opened, and the detail
        // still reads it when built.
        ArchiveUserGlobalInfo.updatePersonList(Collections.singletonList(mother));

        screen.findViewById(R.id.waterproducts).performClick();
        idle();
        ((FoodListFragment) shown()).adapter.getView(1, null, new FrameLayout(screen)).performClick();
        // Position 1 is 鲫鱼; for this mother its detail asks about the infant first and nursing
        // second.
        FoodDetailActivity detail = follow(FoodDetailActivity.class);
        assertEquals("婴儿能吃鲫鱼吗?", text(detail, R.id.title_first));
        assertEquals("哺乳能吃鲫鱼吗?", text(detail, R.id.title_second));
    }

    @Test
    public void searchFindsByNameCategoryAndAliasAndBlankReturnsToTheCategories() {
        // Matches by part of a name, by one character shared by two names, by the category name
        // (which returns all three of its foods) and by an alias.
        assertEquals(names("三文鱼"), search("三文"));
        assertEquals(names("鲫鱼", "三文鱼"), search("鱼"));
        assertEquals(names("螃蟹", "鲫鱼", "三文鱼"), search("水产品"));
        assertEquals(names("山楂"), search("山里红"));

        // An empty query brings back the category fragment, so search returns null here.
        search("");
        assertTrue(shown() instanceof FoodCategoryFragment);
    }

    @Test
    public void aSearchWithNoFoodOffersTheDoctor() {
        // No match leaves an empty list, the no-result view and its link to the chat screen.
        assertEquals(names(), search("不存在的食物"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_null).getVisibility());

        screen.findViewById(R.id.food_null_chat).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted());
    }

    private List<String> search(String text) {
        Toolbar bar = (Toolbar) screen.findViewById(R.id.rs_toolbar);
        SearchView searchView = (SearchView) bar.getMenu().findItem(R.id.search_food).getActionView();
        // false sets the query without submitting, so results come from the text-change handling
        // alone.
        searchView.setQuery(text, false);
        idle();
        Fragment shown = shown();
        // null means the search fragment is not the one showing.
        return shown instanceof FoodSearchFragment ? names(((FoodSearchFragment) shown).adapter.getItems()) : null;
    }

    private Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static String text(FoodDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Expected names as a mutable list, comparable by equals with the actual names.
     */
    private static List<String> names(String... names) {
        List<String> out = new ArrayList<>();
        Collections.addAll(out, names);
        return out;
    }

    private static List<String> names(List<?> foods) {
        List<String> out = new ArrayList<>();
        for (Object food : foods) {
            // Each item is cast to FoodDetail; any other item type fails the test.
            out.add(((FoodDetail) food).getName());
        }
        return out;
    }
}
