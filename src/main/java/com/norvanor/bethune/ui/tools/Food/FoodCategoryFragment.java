/*
 * Shows a grid of twelve food categories and opens a food list for the one tapped. Each category
 * container forwards clicks to onClick, which maps the view ID to a type name and a
 * FoodConstantsEnum ordinal and swaps that category's icon. It then replaces the main_content
 * container with a new FoodListFragment carrying the ordinal under foodTypeKey, and records an
 * analytics event through MobclickAgent. The injected view fields must already be bound when
 * onViewCreated runs, because it registers the click listeners on them. The activity title is set
 * both when the view is created and on each resume.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FoodCategoryFragment extends MVPBaseFragment implements View.OnClickListener{
    /**
     * Name of the last tapped category, sent as the analytics attribute. If a click's ID matches
     * no case, it keeps its previous value, which is empty at first.
     */
    public String selectedFoodType = "";
    /**
     * Bundle key for the category ordinal; FoodConstantsEnum.fromOrdinal turns the stored int back
     * into a category.
     */
    public String foodTypeKey = "FOOD_TYPE";

    /**
     * Each category has a clickable container and the image inside it; the generated injector
     * binds both through these IDs.
     */
    @InjectView(R.id.main_food) View mainFood;
    @InjectView(R.id.main_food_img) ImageView mainFoodImage;
    @InjectView(R.id.fruits) View fruits;
    @InjectView(R.id.fruits_img) ImageView fruitsImage;
    @InjectView(R.id.vegetable) View vegetable;
    @InjectView(R.id.vegetable_img) ImageView vegetableImage;
    @InjectView(R.id.eggmeat) View eggmeat;
    @InjectView(R.id.eggmeat_img) ImageView eggmeatImage;
    @InjectView(R.id.waterproducts) View waterproducts;
    @InjectView(R.id.waterproducts_img) ImageView waterproductsImage;
    @InjectView(R.id.taste) View taste;
    @InjectView(R.id.taste_img) ImageView tasteImage;
    @InjectView(R.id.processedfood) View processedfood;
    @InjectView(R.id.processedfood_img) ImageView processedfoodImage;
    @InjectView(R.id.snacks) View snacks;
    @InjectView(R.id.snacks_img) ImageView snacksImage;
    @InjectView(R.id.nuts) View nuts;
    @InjectView(R.id.nuts_img) ImageView nutsImage;
    @InjectView(R.id.beanmilkfood) View beanmilkfood;
    @InjectView(R.id.beanmilkfood_img) ImageView beanmilkfoodImage;
    @InjectView(R.id.drinking) View drinking;
    @InjectView(R.id.drinking_img) ImageView drinkingImage;
    @InjectView(R.id.cordial) View cordial;
    @InjectView(R.id.cordial_img) ImageView cordialImage;

    @Override
    public MVPPresenter createPresenter() {
        // Uses the generic base presenter; this screen loads no data of its own.
        return new MVPBasePresenter<>();
    }

    @Override
    public void onDataLoaded(Object obj) {

    }
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must remain.
     */
    public FoodCategoryFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_food_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All twelve containers share this fragment as listener; onClick tells them apart by view
        // ID.
        mainFood.setOnClickListener(this);
        fruits.setOnClickListener(this);
        vegetable.setOnClickListener(this);
        eggmeat.setOnClickListener(this);
        waterproducts.setOnClickListener(this);
        taste.setOnClickListener(this);
        processedfood.setOnClickListener(this);
        snacks.setOnClickListener(this);
        nuts.setOnClickListener(this);
        beanmilkfood.setOnClickListener(this);
        drinking.setOnClickListener(this);
        cordial.setOnClickListener(this);
        getActivity().setTitle("能不能吃");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so the title holds even when onViewCreated does not run again,
        // such as when returning from another activity.
        getActivity().setTitle("能不能吃");
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click becomes the new list fragment's arguments; if no case matches,
        // it stays empty.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.main_food:
                selectedFoodType = "MAIN_FOOD";
                // Ordinals count from UNKOWN at 0, so MAIN_FOOD stores 1 and FOOD_CORDIAL stores
                // 12.
                bundle.putInt(foodTypeKey, FoodConstantsEnum.MAIN_FOOD.ordinal());
                // Switches the tapped category's icon to another drawable before the list replaces
                // this screen.
                mainFoodImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_rice));

                break;
            case R.id.fruits:
                selectedFoodType = "FOOD_FRUITS";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_FRUITS.ordinal());
                fruitsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_fruit));
                break;
            case R.id.vegetable:
                selectedFoodType = "FOOD_VEGETABLE";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_VEGETABLE.ordinal());
                vegetableImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_vegetable));
                break;
            case R.id.eggmeat:
                selectedFoodType = "FOOD_EGGMEAT";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_EGGMEAT.ordinal());
                eggmeatImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_egg));
                break;
            case R.id.waterproducts:
                selectedFoodType = "FOOD_WATERPRODUCTS";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_WATERPRODUCTS.ordinal());
                waterproductsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_fish));
                break;
            case R.id.taste:
                selectedFoodType = "FOOD_TASTE";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_TASTE.ordinal());
                tasteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_sauce));
                break;
            case R.id.processedfood:
                selectedFoodType = "FOOD_PROCESSEDFOOD";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_PROCESSEDFOOD.ordinal());
                processedfoodImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_bread));
                break;
            case R.id.snacks:
                selectedFoodType = "FOOD_SNACKS";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_SNACKS.ordinal());
                snacksImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_snack));
                break;
            case R.id.nuts:
                selectedFoodType = "FOOD_NUTS";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_NUTS.ordinal());
                nutsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_nut));
                break;
            case R.id.beanmilkfood:
                selectedFoodType = "FOOD_BEANMILKFOOD";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_BEANMILKFOOD.ordinal());
                beanmilkfoodImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_milk));
                break;
            case R.id.drinking:
                selectedFoodType = "FOOD_DRINKING";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_DRINKING.ordinal());
                drinkingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_beverage));
                break;
            case R.id.cordial:
                selectedFoodType = "FOOD_CORDIAL";
                bundle.putInt(foodTypeKey, FoodConstantsEnum.FOOD_CORDIAL.ordinal());
                cordialImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_edible_tonic));
                break;

        }
        // Replaces whatever is in main_content with a new list fragment and adds the change to the
        // back stack, so Back returns to the category grid.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        MVPBaseFragment avFragment = new FoodListFragment();
        avFragment.setArguments(bundle);
        ft.replace(R.id.main_content, avFragment);
        ft.addToBackStack(null);
        // Unlike commit, this does not throw after the activity's state is saved. The cost is that
        // the transaction may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
        Map<String, String> eventAttributes = new HashMap<>();
        eventAttributes.put("FoodSurface", selectedFoodType);
        // The event name is the MobileEvent constant's name, and the attribute records which
        // category was opened.
        MobclickAgent.onEvent(getActivity(), MobileEvent.TOOLS_FOOD_SURFACE.name(), eventAttributes);
    }
}
