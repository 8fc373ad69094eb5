/*
 * Shows a scrolling list of foods for one category. onViewCreated reads the category index from
 * the fragment arguments, sets the activity title, and calls loadFoods. loadJsonForType copies two
 * bundled JSON strings into static fields, and loadFoods parses both into FoodDetail objects,
 * sorts them and hands them to MyAdapter. Each row shows an image, a name, an optional alias and
 * four colour-coded statuses taken from the digits of the food's value; tapping a row opens
 * FoodDetailActivity. The adapter must exist before loadFoods runs, because refreshList writes
 * into it.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

 public class FoodListFragment extends MVPBaseFragment {
	/**
	 * Static, so every instance of this fragment shares it; it is overwritten each time
	 * onViewCreated runs.
	 */
	public static int foodType = 0;
	/**
	 * Set by loadJsonForType and read by loadFoods. A type that matches no case leaves the strings
	 * from the previous call, which start out empty.
	 */
	public static String primaryJson ="";
	public static String secondaryJson ="";
	@InjectView(R.id.slh_lv_foodkindlist) ListView FoodList;
    /**
     * Argument key for the category index; it is also the bundle key under which a row click
     * passes the food's type_id to FoodDetailActivity.
     */
    public String foodTypeKey = "FOOD_TYPE";
    /**
     * Bundle key for the clicked food's item_id in the intent that opens FoodDetailActivity.
     */
    public String foodItemIdKey = "FOOD_ITEM_ID";

    public MyAdapter adapter;
    /**
     * Working list of parsed foods. It is cleared on each load, then copied into the adapter after
     * sorting.
     */
    public List<FoodDetail> foodDetails = new ArrayList<>();
     @Override
     public void onViewCreated(final View view, final Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         // Defaults to 0 when the argument is missing. The same integer selects the title through
         // FoodConstantsEnum and the JSON through FoodJsonTypeEnum. The adapter is created before
         // loadFoods because refreshList fills it.
         foodType = getArguments().getInt(foodTypeKey,0);
         adapter = new MyAdapter(getActivity());
         FoodList.setAdapter(adapter);
         getActivity().setTitle(getFoodTypeTitle(foodType));
         loadFoods(foodType);
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
         setHasOptionsMenu(true);
         View view = inflater.inflate(R.layout.activity_foodkindlist,container,false);
         return view;
     }

    /**
     * Maps the index through FoodConstantsEnum.fromOrdinal and returns that constant's label. Any
     * constant not listed in the switch gives an empty title.
     */
    public String getFoodTypeTitle(int type){
		FoodConstantsEnum food =FoodConstantsEnum.fromOrdinal(type);
		String title ="";
		switch (food){
			case MAIN_FOOD:
				title = FoodConstantsEnum.MAIN_FOOD.getLabel();
				break;
			case FOOD_FRUITS:
				title = FoodConstantsEnum.FOOD_FRUITS.getLabel();
				break;
			case FOOD_VEGETABLE:
				title = FoodConstantsEnum.FOOD_VEGETABLE.getLabel();
				break;
			case FOOD_EGGMEAT:
				title = FoodConstantsEnum.FOOD_EGGMEAT.getLabel();
				break;
			case FOOD_WATERPRODUCTS:
				title = FoodConstantsEnum.FOOD_WATERPRODUCTS.getLabel();
				break;
			case FOOD_TASTE:
				title = FoodConstantsEnum.FOOD_TASTE.getLabel();
				break;
			case FOOD_PROCESSEDFOOD:
				title = FoodConstantsEnum.FOOD_PROCESSEDFOOD.getLabel();
				break;
			case FOOD_SNACKS:
				title = FoodConstantsEnum.FOOD_SNACKS.getLabel();
				break;
			case FOOD_NUTS:
				title = FoodConstantsEnum.FOOD_NUTS.getLabel();
				break;
			case FOOD_BEANMILKFOOD:
				title = FoodConstantsEnum.FOOD_BEANMILKFOOD.getLabel();
				break;
			case FOOD_DRINKING:
				title = FoodConstantsEnum.FOOD_DRINKING.getLabel();
				break;
			case FOOD_CORDIAL:
				title = FoodConstantsEnum.FOOD_CORDIAL.getLabel();
				break;
			default:
				break;
		}
		return title;
	}

     /**
     * 加载Json数据
     * @param type
     */
	public void loadJsonForType(int type){
		// For example, type 2 gives FOOD_JSON_FRUITS, which selects FOOD_JSON_FRUITS1 and
		// FOOD_JSON_FRUITS2. UNKOWN (0) falls to default and changes neither string.
		FoodJsonTypeEnum foodJsonType = FoodJsonTypeEnum.fromOrdinal(type);
		switch (foodJsonType){
			case FOOD_JSON_MAIN_FOOD:
				primaryJson = FoodJson.FOOD_MAIN_FOOD1;
				secondaryJson = FoodJson.FOOD_MAIN_FOOD2;
				break;
			case FOOD_JSON_FRUITS:
				primaryJson = FoodJson.FOOD_JSON_FRUITS1;
				secondaryJson = FoodJson.FOOD_JSON_FRUITS2;
				break;
			case FOOD_JSON_VEGETABLE:
				primaryJson = FoodJson.FOOD_JSON_VEGETABLE1;
				secondaryJson = FoodJson.FOOD_JSON_VEGETABLE2;
				break;
			case FOOD_JSON_EGGMEAT:
				primaryJson = FoodJson.FOOD_JSON_EGGMEAT1;
				secondaryJson = FoodJson.FOOD_JSON_EGGMEAT2;
				break;
			case FOOD_JSON_WATERPRODUCTS:
				primaryJson = FoodJson.FOOD_JSON_WATERPRODUCTS1;
				secondaryJson = FoodJson.FOOD_JSON_WATERPRODUCTS2;
				break;
			case FOOD_JSON_TASTE:
				primaryJson = FoodJson.FOOD_JSON_TASTE1;
				secondaryJson = FoodJson.FOOD_JSON_TASTE2;
				break;
			case FOOD_JSON_PROCESSEDFOOD:
				primaryJson = FoodJson.FOOD_JSON_PROCESSEDFOOD1;
				secondaryJson = FoodJson.FOOD_JSON_PROCESSEDFOOD2;
				break;
			case FOOD_JSON_SNACK:
				primaryJson = FoodJson.FOOD_JSON_SNACK1;
				secondaryJson = FoodJson.FOOD_JSON_SNACK2;
				break;
			case FOOD_JSON_NUTS:
				primaryJson = FoodJson.FOOD_JSON_NUTS1;
				secondaryJson = FoodJson.FOOD_JSON_NUTS2;
				break;
			case FOOD_JSON_BEANMILK:
				primaryJson = FoodJson.FOOD_JSON_BEANMILK1;
				secondaryJson = FoodJson.FOOD_JSON_BEANMILK2;
				break;
			case FOOD_JSON_DRINKING:
				primaryJson = FoodJson.FOOD_JSON_DRINKING1;
				secondaryJson = FoodJson.FOOD_JSON_DRINKING2;
				break;
			case FOOD_JSON_CORDIAL:
				primaryJson = FoodJson.FOOD_JSON_CORDIAL1;
				secondaryJson = FoodJson.FOOD_JSON_CORDIAL2;
				break;
			default:
				break;
		}
	}

     /**
     * 加载食物
     * @param type
     */
    public void loadFoods( int type){
		loadJsonForType(type);
		foodDetails.clear();
        // Each array element is serialised back to text and bound to FoodDetail; elements that
        // bind to null are skipped.
        JSONArray jsonArray = JSONArray.parseArray(primaryJson);
		if(jsonArray!=null && jsonArray.size()>0){
			// foodDetails is cleared above, so calling this a second time replaces the entries
			// rather than appending them again.
			for (int i = 0;i<jsonArray.size();i++){
				JSONObject obj = jsonArray.getJSONObject(i);
				FoodDetail foodBaseInfo = JSON.parseObject(obj.toString(), FoodDetail.class);
				if(foodBaseInfo!=null){
					foodDetails.add(foodBaseInfo);
				}
			}
		}
        // Entries from the secondary string are appended after the primary ones; the combined
        // order is replaced by the sort in refreshList.
        JSONArray jsonArray2 = JSONArray.parseArray(secondaryJson);
        if(jsonArray2!=null && jsonArray2.size()>0){
            for (int i = 0;i<jsonArray2.size();i++){
                JSONObject obj = jsonArray2.getJSONObject(i);
                FoodDetail foodBaseInfo = JSON.parseObject(obj.toString(), FoodDetail.class);
                if(foodBaseInfo!=null){
                    foodDetails.add(foodBaseInfo);
                }
            }
        }
        refreshList();
    }

    /**
     * When no foods were parsed, this returns early and leaves the adapter's previous rows in
     * place.
     */
    public void refreshList(){
		if(CollectionUtils.isEmpty(foodDetails)) return;
		// Uses FoodDetail's natural ordering, so FoodDetail must be Comparable for this call to
		// compile. The adapter is then cleared and refilled from the sorted list.
		Collections.sort(foodDetails);
		adapter.clear();
		adapter.addAll(foodDetails);
	}

    @Override
    public MVPPresenter createPresenter() {
        // Only a base presenter is supplied, and onDataLoaded does nothing, because this fragment
        // reads its data from constants rather than through the presenter.
        return new MVPBasePresenter();
    }

    @Override
    public void onDataLoaded(Object result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * List adapter backed by RsBaseAdapter's item list. getCount and getFood read that list
     * directly, so positions follow the sorted order set by refreshList.
     */
    public class MyAdapter extends RsBaseAdapter {
		private LayoutInflater inflater;
		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return getFood(position);
		}
        public FoodDetail getFood(int index){
            // The cast holds because refreshList only adds FoodDetail objects.
            return (FoodDetail) getItems().get(index);
        }
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; row clicks use the food's own ids rather than this value.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
            ViewFoodListHolder holder;
			// Inflates a row only when no recycled view is offered, and caches its child lookups
			// in a holder stored as the view's tag so later binds skip findViewById.
			if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_of_food_list, null);
                holder = new ViewFoodListHolder();
                holder.foodImage = (ImageView)convertView.findViewById(R.id.food_img);
                holder.foodName = (TextView)convertView.findViewById(R.id.food_name);
                holder.foodNickname = (TextView)convertView.findViewById(R.id.food_nickname);

                holder.pregnancyImage = (ImageView)convertView.findViewById(R.id.taboo_pregnance_img);
                holder.confinementImage = (ImageView)convertView.findViewById(R.id.taboo_confinement_img);
                holder.nurseImage = (ImageView)convertView.findViewById(R.id.taboo_nurse_img);
                holder.babyImage = (ImageView)convertView.findViewById(R.id.taboo_baby_img);

                holder.pregnancyText = (TextView)convertView.findViewById(R.id.taboo_pregnance);
                holder.confinementText = (TextView)convertView.findViewById(R.id.taboo_confinement);
                holder.nurseText = (TextView)convertView.findViewById(R.id.taboo_nurse);
                holder.babyText = (TextView)convertView.findViewById(R.id.taboo_baby);
                holder.contentContainer = convertView.findViewById(R.id.container_of_content);
                convertView.setTag(holder);
            }else {
				holder = (ViewFoodListHolder) convertView.getTag();
			}
			final FoodDetail food = getFood(position);
            // The placeholder is set first so a recycled row does not keep showing the previous
            // food's picture while the new image loads.
            holder.foodImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eatlist_placeholder));
            ImageUtils.displayImageDefault(holder.foodImage,food.getImg_url());
            holder.foodName.setText(food.getName());
            // An alias of "****" is treated as no alias and hidden. The text is still set either
            // way.
            if(food.getAlias()!=null &&  !food.getAlias().equals("****")){
                holder.foodNickname.setVisibility(View.VISIBLE);
            } else{
                holder.foodNickname.setVisibility(View.GONE);
            }
            holder.foodNickname.setText(food.getAlias());

            // value 的个、十、百、千位依次表示婴儿、哺乳、月子、孕妈的可食状态
            int babyEat = food.getValue()%10;
            // Worked example: value 1021 gives baby 1 (green), nurse 2 (yellow), confinement 0
            // (red) and pregnancy 1 (green).
            int nurseEat = (food.getValue()/10)%10;
            int confinementEat = (food.getValue()/10/10)%10;
            // This digit uses plain division with no modulo, so it is the whole quotient. For
            // example, value 12000 gives 12, which falls into the yellow branch.
            int pregnancyEat = food.getValue()/1000;

            // Each status uses the same mapping: 0 shows the red icon, 1 the green icon, and any
            // other value the yellow icon.
            if(0 == babyEat){
                holder.babyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            }else if(1 == babyEat){
                holder.babyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            }else{
                holder.babyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }
            holder.babyText.setText("婴儿");
            if(0 == nurseEat){
                holder.nurseImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            }else if(1 == nurseEat){
                holder.nurseImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            }else{
                holder.nurseImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }
            holder.nurseText.setText("哺乳");

            if(0 == confinementEat){
                holder.confinementImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            }else if(1 == confinementEat){
                holder.confinementImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            }else{
                holder.confinementImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }
            holder.confinementText.setText("月子");

            if(0 == pregnancyEat){
                holder.pregnancyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            }else if(1 == pregnancyEat){
                holder.pregnancyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            }else{
                holder.pregnancyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }
            holder.pregnancyText.setText("孕妈");


            // Listeners are reassigned on every bind so a recycled row captures the food now at
            // this position. The whole row and the content container both open the detail screen,
            // passing type_id and item_id under the two key fields.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodListFragment.this.getActivity(),FoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(foodTypeKey, food.getType_id());
                    bundle.putInt(foodItemIdKey,food.getItem_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodListFragment.this.getActivity(),FoodDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(foodTypeKey, food.getType_id());
                    bundle.putInt(foodItemIdKey,food.getItem_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
			return convertView;
		}

        /**
         * Holds the cached child views of one inflated row, stored as that row's tag.
         */
        public final class ViewFoodListHolder {
            ImageView foodImage;
            TextView foodName;
            TextView foodNickname;
            ImageView pregnancyImage;
            ImageView confinementImage;
            ImageView nurseImage;
            ImageView babyImage;
            TextView  pregnancyText;
            TextView  confinementText;
            TextView  nurseText;
            TextView  babyText;
            View contentContainer;
        }
	}

 }
