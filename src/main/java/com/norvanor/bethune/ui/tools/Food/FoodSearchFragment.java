/*
 * Searches bundled food data for the keyword passed in the fragment arguments, then shows the
 * matches as a list, as an empty-state consult prompt, or as a jump straight to the detail screen.
 * `onViewCreated` reads the keyword, and `searchFoods` runs three passes over twelve categories:
 * exact name or type match, then name substring, then alias substring. Each pass appends to the
 * shared results list without duplicates. `loadFoodJsonByType` must run before each category is
 * parsed, because it sets the class-wide JSON strings the passes read. `showResults` then picks
 * the view, and `MyAdapter` draws each food with four colour-coded eating states decoded from the
 * digits of its value.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.chat.ChatActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class FoodSearchFragment extends MVPBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * This field and `listLayout`, `foodChat`, `foodNullSuggestion` and `searchNull` are set by
     * `FoodSearchFragment$$ViewInjector.inject` from the matching ids, and they stay null until it
     * has run.
     */
    @InjectView(R.id.slh_lv_foodkindlist)
    ListView FoodList;

    @InjectView(R.id.food_null_chat)
    TextView foodChat;

    @InjectView(R.id.food_null_suggestion)
    TextView foodNullSuggestion;

    @InjectView(R.id.list_layout)
    View listLayout;

    @InjectView(R.id.search_null)
    View searchNull;

    /**
     * Holds the rows shown by `FoodList`; `showResults` replaces its contents with the current
     * results.
     */
    public MyAdapter adapter;
    private ArrayAdapter<String> suggestionAdapter;

    /**
     * Static, so shared by every instance. `loadFoodJsonByType` overwrites both strings, and the
     * search passes parse whatever the last call left here.
     */
    public static String foodJsonPrimary = "";
    public static String foodJsonSecondary = "";
    /**
     * Bundle keys for the food's `type_id` and `item_id` when opening `FoodDetailActivity`, used
     * both by `showResults` and by each list row.
     */
    public static String foodTypeKey = "FOOD_TYPE";
    public static String foodItemIdKey = "FOOD_ITEM_ID";
    /**
     * Read only by `showResults`, whose single-result jump needs it to be non-null.
     */
    public FoodDetail selectedFood;

    /**
     * Matches in the order found: exact hits first, then name substrings, then alias substrings.
     * `indexOf` relies on `FoodDetail.equals` to keep each food once. Passes only append, and
     * `FoodSurfaceActivity` creates a fresh fragment for each query.
     */
    public List<FoodDetail> results = new ArrayList<FoodDetail>();
    public String query = "";

    /**
     * Must equal `FoodSurfaceActivity.foodNameKey`, the key under which the trimmed search text is
     * put into the arguments.
     */
    public String foodNameKey = "FOOD_NAME";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_foodkindlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The adapter is attached before searching so that `showResults` can fill it directly.
        adapter = new MyAdapter(getActivity());
        FoodList.setAdapter(adapter);
        listLayout.setOnClickListener(this);
        foodChat.setOnClickListener(this);
        searchNull.setOnClickListener(this);

        suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autosearch_list_item,FoodJson.SEARCH_FOOD_TYPE);
        listLayout.setVisibility(View.GONE);
        // `getArguments()` must carry the keyword; a fragment created without arguments would
        // throw `NullPointerException` here.
        query = getArguments().getString(foodNameKey);
        getActivity().setTitle(query);

        // Runs synchronously on the main thread: 12 categories times 2 JSON strings times 3 passes
        // gives 72 array parses before anything is shown.
        searchFoods(query);
        showResults();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // No action id gets special handling; returning true consumes every editor action.
        switch (actionId) {
            default:
                break;
        }

        return true;
    }

    /**
     * 对应食物类型关联文件
     *
     * @param type 食物类型
     */
    public void loadFoodJsonByType(int type) {

        // `type` is looked up as an ordinal of `FoodJsonTypeEnum`, and the search loops pass 1 to
        // 12. If the lookup yields null, the switch throws `NullPointerException`. A constant
        // without a case leaves both strings as the previous call set them.
        FoodJsonTypeEnum fjte = FoodJsonTypeEnum.fromOrdinal(type);
        switch (fjte) {
            case FOOD_JSON_MAIN_FOOD:
                foodJsonPrimary = FoodJson.FOOD_MAIN_FOOD1;
                foodJsonSecondary = FoodJson.FOOD_MAIN_FOOD2;
                break;
            case FOOD_JSON_FRUITS:
                foodJsonPrimary = FoodJson.FOOD_JSON_FRUITS1;
                foodJsonSecondary = FoodJson.FOOD_JSON_FRUITS2;
                break;
            case FOOD_JSON_VEGETABLE:
                foodJsonPrimary = FoodJson.FOOD_JSON_VEGETABLE1;
                foodJsonSecondary = FoodJson.FOOD_JSON_VEGETABLE2;
                break;
            case FOOD_JSON_EGGMEAT:
                foodJsonPrimary = FoodJson.FOOD_JSON_EGGMEAT1;
                foodJsonSecondary = FoodJson.FOOD_JSON_EGGMEAT2;
                break;
            case FOOD_JSON_WATERPRODUCTS:
                foodJsonPrimary = FoodJson.FOOD_JSON_WATERPRODUCTS1;
                foodJsonSecondary = FoodJson.FOOD_JSON_WATERPRODUCTS2;
                break;
            case FOOD_JSON_TASTE:
                foodJsonPrimary = FoodJson.FOOD_JSON_TASTE1;
                foodJsonSecondary = FoodJson.FOOD_JSON_TASTE2;
                break;
            case FOOD_JSON_PROCESSEDFOOD:
                foodJsonPrimary = FoodJson.FOOD_JSON_PROCESSEDFOOD1;
                foodJsonSecondary = FoodJson.FOOD_JSON_PROCESSEDFOOD2;
                break;
            case FOOD_JSON_SNACK:
                foodJsonPrimary = FoodJson.FOOD_JSON_SNACK1;
                foodJsonSecondary = FoodJson.FOOD_JSON_SNACK2;
                break;
            case FOOD_JSON_NUTS:
                foodJsonPrimary = FoodJson.FOOD_JSON_NUTS1;
                foodJsonSecondary = FoodJson.FOOD_JSON_NUTS2;
                break;
            case FOOD_JSON_BEANMILK:
                foodJsonPrimary = FoodJson.FOOD_JSON_BEANMILK1;
                foodJsonSecondary = FoodJson.FOOD_JSON_BEANMILK2;
                break;
            case FOOD_JSON_DRINKING:
                foodJsonPrimary = FoodJson.FOOD_JSON_DRINKING1;
                foodJsonSecondary = FoodJson.FOOD_JSON_DRINKING2;
                break;
            case FOOD_JSON_CORDIAL:
                foodJsonPrimary = FoodJson.FOOD_JSON_CORDIAL1;
                foodJsonSecondary = FoodJson.FOOD_JSON_CORDIAL2;
                break;
        }
    }

    /**
     * 搜索食物名字中包含query的所有食物：名字，分类，别名三者的包含关系
     *
     * @param query 【输入】搜索关键词
     */
    public void searchFoods(String query) {

        // 食物类型编号为1到12
        for (int i = 1; i <= 12; i++) {

            // Must precede both `parseArray` calls, which read the static strings this call has
            // just set.
            loadFoodJsonByType(i);

            JSONArray jsonArrayPrimary = JSONArray.parseArray(foodJsonPrimary);
            // A null or empty array simply skips that list, and the category's secondary list is
            // still scanned.
            if (jsonArrayPrimary != null && jsonArrayPrimary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArrayPrimary.size(); index++) {

                    String foodContentJson = jsonArrayPrimary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);
                    if (foodDetail != null) {

                        String name = foodDetail.getName();
                        String foodtype = foodDetail.getType();

                        // Name is tested before type, and a food is added at most once even if
                        // both match. `indexOf` also skips a food already added by an earlier
                        // category. For example, a query equal to some food's type adds every food
                        // carrying that type.
                        if (query.equals(name)) {
                            if (results.indexOf(foodDetail) < 0)
                                results.add(foodDetail);
                        } else if (query.equals(foodtype)) {
                            if (results.indexOf(foodDetail) < 0)
                                results.add(foodDetail);
                        }
                    }

                }
            }

            // The same category's secondary list gets the identical exact-match test.
            JSONArray jsonArraySecondary = JSONArray.parseArray(foodJsonSecondary);
            if (jsonArraySecondary != null && jsonArraySecondary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArraySecondary.size(); index++) {

                    String foodContentJson = jsonArraySecondary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);

                    if (foodDetail != null) {

                        String name = foodDetail.getName();
                        String foodtype = foodDetail.getType();

                        if (query.equals(name)) {
                            if (results.indexOf(foodDetail) < 0)
                                results.add(foodDetail);
                        } else if (query.equals(foodtype)) {
                            if (results.indexOf(foodDetail) < 0)
                                results.add(foodDetail);
                        }
                    }

                }
            }

        }

        // Runs after the exact pass so exact hits stay at the top of results; the substring passes
        // only append foods not yet present.
        searchByName(query);
        searchByAlias(query);

    }

    /**
     * 将食物名字包含关键词的食物加入结果列表
     *
     * @param name 【输入】食物名字关键词
     */
    public void searchByName(String name) {

        for (int i = 1; i <= 12; i++) {

            loadFoodJsonByType(i);

            JSONArray jsonArrayPrimary = JSONArray.parseArray(foodJsonPrimary);
            if (jsonArrayPrimary != null && jsonArrayPrimary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArrayPrimary.size(); index++) {

                    String foodContentJson = jsonArrayPrimary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);

                    // `String.contains` is case-sensitive, and an empty keyword matches every
                    // name. For query "apple", a food named "green apple" is added here although
                    // the exact pass skipped it.
                    if (foodDetail != null && foodDetail.getName().contains(name)) {

                        if (results.indexOf(foodDetail) < 0)
                            results.add(foodDetail);
                    }

                }
            }

            JSONArray jsonArraySecondary = JSONArray.parseArray(foodJsonSecondary);
            if (jsonArraySecondary != null && jsonArraySecondary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArraySecondary.size(); index++) {

                    String foodContentJson = jsonArraySecondary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);

                    if (foodDetail != null && foodDetail.getName().contains(name)) {

                        if (results.indexOf(foodDetail) < 0)
                            results.add(foodDetail);
                    }

                }
            }

        }
    }

    /**
     * 将食物别名包含关键词的食物加入结果列表
     *
     * @param aliasQ 【输入】关键词
     */
    public void searchByAlias(String aliasQ) {

        for (int i = 1; i <= 12; i++) {

            loadFoodJsonByType(i);

            JSONArray jsonArrayPrimary = JSONArray.parseArray(foodJsonPrimary);
            if (jsonArrayPrimary != null && jsonArrayPrimary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArrayPrimary.size(); index++) {

                    String foodContentJson = jsonArrayPrimary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);

                    // Same scan as `searchByName`, but against the alias text; foods with the
                    // placeholder alias "****" are scanned too.
                    if (foodDetail != null && foodDetail.getAlias().contains(aliasQ)) {

                        if (results.indexOf(foodDetail) < 0)
                            results.add(foodDetail);
                    }

                }
            }

            JSONArray jsonArraySecondary = JSONArray.parseArray(foodJsonSecondary);
            if (jsonArraySecondary != null && jsonArraySecondary.size() > 0) {

                FoodDetail foodDetail = null;

                for (int index = 0; index < jsonArraySecondary.size(); index++) {

                    String foodContentJson = jsonArraySecondary.getJSONObject(index).toString();
                    foodDetail = JSON.parseObject(foodContentJson, FoodDetail.class);

                    if (foodDetail != null && (foodDetail.getAlias().contains(aliasQ))) {

                        if (results.indexOf(foodDetail) < 0)
                            results.add(foodDetail);
                    }

                }
            }

        }
    }

    /**
     * 根据不同情况显示ListView或者view
     */
    public void showResults() {


        // A single result jumps straight to detail only when `selectedFood` is also set.
        // `CLEAR_TOP` with `SINGLE_TOP` reuses an existing detail activity in the task and closes
        // the ones above it.
        if (results.size() == 1 && selectedFood != null) {

            Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(foodTypeKey, selectedFood.getType_id());
            bundle.putInt(foodItemIdKey, selectedFood.getItem_id());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else if (!CollectionUtils.isEmpty(results)) {
            // Clearing first keeps a repeated call from listing the same foods twice.
            adapter.clear();
            adapter.addAll(results);
            FoodList.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            searchNull.setVisibility(View.GONE);

        } else {
            // With no results, the list and its container are hidden and the consult prompt,
            // quoting the keyword, is shown.
            searchNull.setVisibility(View.VISIBLE);
            FoodList.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            foodNullSuggestion.setText("暂无关于“" + query + "”的内容,您可以直接咨询医生!");
        }


    }


    /**
     * 点击咨询医生时打开聊天页面
     */
    @Override
    public void onClick(View v) {
        // Only the consult-doctor text reacts here; clicks on `listLayout` and `searchNull`, which
        // also use this listener, fall through the switch without effect.
        switch (v.getId()) {
            case R.id.food_null_chat:
                // Records the analytics event before opening the chat screen.
                MobclickAgent.onEvent(getActivity(), MobileEvent.TOOLS_FOOD_CHATWITHDOCTOR.name());
                startActivity(new Intent(getActivity(), ChatActivity.class));
                break;
        }
    }


    /**
     * Renders the `FoodDetail` items held in `RsBaseAdapter`'s item list into recycled rows.
     */
    public class MyAdapter extends RsBaseAdapter {
        private LayoutInflater inflater;

        @Override
        public Object getItem(int i) {
            // Both `getItem` and `getFood` index `getItems()`, so a position past its size throws
            // `IndexOutOfBoundsException`.
            return getFood(i);
        }

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return getItems().size();
        }

        public FoodDetail getFood(int i) {
            // The cast holds because `showResults` only adds `FoodDetail` objects; any other item
            // type would throw `ClassCastException`.
            return (FoodDetail) getItems().get(i);
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewFoodListHolder holder = null;
            // A null view means a new row: inflate it and cache its children in a holder stored as
            // the tag. A recycled row reuses its tag and skips the `findViewById` calls.
            if (view == null) {
                // 获得ViewFoodHolder对象
                view = inflater.inflate(R.layout.item_of_food_list, null);
                holder = new ViewFoodListHolder();
                // 初始化ViewFoodHolder的各个属性
                holder.foodImage = (ImageView) view.findViewById(R.id.food_img);
                holder.foodName = (TextView) view.findViewById(R.id.food_name);
                holder.foodNickname = (TextView) view.findViewById(R.id.food_nickname);
                holder.pregnancyImage = (ImageView) view.findViewById(R.id.taboo_pregnance_img);
                holder.confinementImage = (ImageView) view.findViewById(R.id.taboo_confinement_img);
                holder.nurseImage = (ImageView) view.findViewById(R.id.taboo_nurse_img);
                holder.babyImage = (ImageView) view.findViewById(R.id.taboo_baby_img);
                holder.pregnancyText = (TextView) view.findViewById(R.id.taboo_pregnance);
                holder.confinementText = (TextView) view.findViewById(R.id.taboo_confinement);
                holder.nurseText = (TextView) view.findViewById(R.id.taboo_nurse);
                holder.babyText = (TextView) view.findViewById(R.id.taboo_baby);
                holder.contentContainer = view.findViewById(R.id.container_of_content);

                // 将ConvertView的标签设定为viewHolder的对象
                view.setTag(holder);
            } else {
                holder = (ViewFoodListHolder) view.getTag();
            }
            final FoodDetail foodDetail = getFood(position);
            // 设置Image
            holder.foodImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eatlist_placeholder));
            ImageUtils.displayImageDefault(holder.foodImage, foodDetail.getImg_url());

            // 设置FoodName
            holder.foodName.setText(foodDetail.getName());

            // 设置FoodNickname
            if (foodDetail.getAlias().equals("****"))
                holder.foodNickname.setVisibility(View.GONE);
            else
                holder.foodNickname.setVisibility(View.VISIBLE);
            holder.foodNickname.setText(foodDetail.getAlias());

            // 设置Baby,Nurse,Confinement,Pregnancy Images
            int baby_num = foodDetail.getValue() % 10;
            int nurse_num = foodDetail.getValue() / 10 % 10;
            int confinement_num = foodDetail.getValue() / 10 / 10 % 10;
            // No modulo here, so a value of 10000 or more yields a digit of 10 or more and falls
            // to yellow. Negative values give negative digits, which also end in yellow.
            int pregnancy_num = foodDetail.getValue() / 1000;

            // Each digit is compared with `FoodTabooEnum` ordinals: 0 (`TABOO_NOCAN`) is red, 1
            // (`TABOO_CAN`) is green, and any other digit is yellow. For 1021 that gives baby
            // green, nurse yellow, confinement red, pregnancy green.
            if (baby_num == FoodTabooEnum.TABOO_NOCAN.ordinal()) {
                holder.babyImage.setBackgroundResource(R.drawable.img_eat_state_red);
            } else if (foodDetail.getValue() % 10 == FoodTabooEnum.TABOO_CAN.ordinal()) {
                holder.babyImage.setBackgroundResource(R.drawable.img_eat_state_green);
            } else {
                holder.babyImage.setBackgroundResource(R.drawable.img_eat_state_yellow);
            }
            holder.babyText.setText("婴儿");

            if (nurse_num == FoodTabooEnum.TABOO_NOCAN.ordinal()) {
                holder.nurseImage.setBackgroundResource(R.drawable.img_eat_state_red);
            } else if (nurse_num == FoodTabooEnum.TABOO_CAN.ordinal()) {
                holder.nurseImage.setBackgroundResource(R.drawable.img_eat_state_green);
            } else {
                holder.nurseImage.setBackgroundResource(R.drawable.img_eat_state_yellow);
            }
            holder.nurseText.setText("哺乳");

            if (confinement_num == FoodTabooEnum.TABOO_NOCAN.ordinal()) {
                holder.confinementImage.setBackgroundResource(R.drawable.img_eat_state_red);
            } else if (confinement_num == FoodTabooEnum.TABOO_CAN.ordinal()) {
                holder.confinementImage.setBackgroundResource(R.drawable.img_eat_state_green);
            } else {
                holder.confinementImage.setBackgroundResource(R.drawable.img_eat_state_yellow);
            }
            holder.confinementText.setText("月子");

            if (pregnancy_num == FoodTabooEnum.TABOO_NOCAN.ordinal()) {
                holder.pregnancyImage.setBackgroundResource(R.drawable.img_eat_state_red);
            } else if (pregnancy_num == FoodTabooEnum.TABOO_CAN.ordinal()) {
                holder.pregnancyImage.setBackgroundResource(R.drawable.img_eat_state_green);
            } else {
                holder.pregnancyImage.setBackgroundResource(R.drawable.img_eat_state_yellow);
            }
            holder.pregnancyText.setText("孕妈");

            // Listeners are set again on every bind so a recycled row opens the food it now shows;
            // `foodDetail` is final so the anonymous class can capture it. No intent flags are
            // added here, unlike in `showResults`.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(foodTypeKey, foodDetail.getType_id());
                    bundle.putInt(foodItemIdKey, foodDetail.getItem_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // 点击内容容器同样打开食物详情
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(foodTypeKey, foodDetail.getType_id());
                    bundle.putInt(foodItemIdKey, foodDetail.getItem_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Caches one row's child views; the instance is stored as the row's tag.
         */
        public final class ViewFoodListHolder {
            ImageView foodImage;
            TextView foodName;
            TextView foodNickname;
            ImageView pregnancyImage;
            ImageView confinementImage;
            ImageView nurseImage;
            ImageView babyImage;
            TextView pregnancyText;
            TextView confinementText;
            TextView nurseText;
            TextView babyText;
            View contentContainer;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with `onResume` so the analytics session for this screen opens and closes with
        // its visibility.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void showData(Object result) {

    }

}
