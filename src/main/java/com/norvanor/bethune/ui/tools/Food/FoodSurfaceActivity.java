/*
 * Hosts the food lookup screen: a category fragment by default, swapped for a search-result
 * fragment as the user types or submits in the toolbar `SearchView`. Each non-blank query builds a
 * new `FoodSearchFragment` with the trimmed text as its argument and replaces the container
 * content. Blank text brings the category fragment back. Back presses first pop a visible
 * fragment's child back stack before falling back to the default behaviour.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FoodSurfaceActivity extends MVPBaseActivity implements SearchView.OnQueryTextListener {

    private static final String logTag = FoodSurfaceActivity.class.getSimpleName();
    private static final RsLogger logger = RsLoggerManager.getLogger();

    /**
     * Must equal `FoodSearchFragment.foodNameKey`, which reads the query back under this key.
     */
    public String foodNameKey = "FOOD_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodsurface);

        replaceFragment(new FoodCategoryFragment(), "FOOD_CATEGORY_TAG");

        setTitle("能不能吃");
    }

    @SuppressWarnings("SameParameterValue")
    private void replaceFragment(MVPBaseFragment fragment, String tag) {
        // Skips the replace when a fragment with this tag is already attached, such as one
        // restored after recreation or a category fragment already showing.
        // `commitAllowingStateLoss` lets the change run even after state was saved, at the cost of
        // it not being kept in that state.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_content, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Always builds a new fragment, so every call reruns the full search. No back stack entry is
     * added, so back does not return to the categories through the fragment manager.
     */
    private void openSearchFragment(String query) {
        MVPBaseFragment fragment = new FoodSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(foodNameKey, query.trim());
        fragment.setArguments(bundle);
        FragmentTransaction transction = getSupportFragmentManager().beginTransaction();
        transction.replace(R.id.main_content, fragment, "FOOD_SEARCH_TAG");
        transction.commitAllowingStateLoss();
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
    public void showLoading(boolean active) {

    }

    @Override
    public void showData(Object result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only a visible fragment with child back stack entries consumes the press. Otherwise the
        // title returns to the category title and the activity handles back normally.
        for (Fragment f : fragments) {
            if (f != null && f.isVisible()) {
                FragmentManager childFm = f.getChildFragmentManager();
                if (childFm.getBackStackEntryCount() > 0) {
                    childFm.popBackStack();
                    return;
                }
                setTitle("能不能吃");
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key's down event through `onBackPressed` and consumes it; all other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_food, menu);
        // get searchable information
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The `search_food` item must have a `SearchView` as its action view, or this cast fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.search_food).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.menu_search_food));
        searchView.setOnQueryTextListener(this);
        // Reaches the `SearchView`'s own text field to recolour its text and hint.
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.dark_text));
        searchText.setHintTextColor(getResources().getColor(R.color.light_text));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 提交搜索：关键词为空时提示输入，否则打开搜索结果
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Null, empty or whitespace-only input only shows a toast. Returning true marks the submit
        // as handled, so `SearchView` does not run its default search action.
        logger.warn(logTag, query);
        if (query == null || StringUtils.isEmpty(query.trim())) {
            UIUtils.showToast(this, "请在搜索框中输入您想要了解的食物名称!");
        } else {
            openSearchFragment(query);
        }
        return true;
    }

    /**
     * 可实现实时联想搜索
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        logger.warn(logTag, newText);
        // Every non-blank change opens a fresh search fragment, so results follow the typing, and
        // the analytics event is recorded in both branches. Clearing the text restores the
        // category fragment. Returning false lets `SearchView` show suggestions as usual.
        if (newText != null && !StringUtils.isEmpty(newText.trim())) {
            String query = newText.trim();
            MobclickAgent.onEvent(this, MobileEvent.TOOLS_FOOD_SEARCH.name());
            openSearchFragment(query);
        } else {
            MobclickAgent.onEvent(this, MobileEvent.TOOLS_FOOD_SEARCH.name());
            replaceFragment(new FoodCategoryFragment(), "FOOD_CATEGORY_TAG");
        }
        return false;
    }
}
