/*
 * Shows one food's detail. An intent extra picks a food group, the item with a given id is
 * searched for in that group's two embedded JSON arrays, and the record found fills a name, an
 * alias, a picture and four stage rows, each with a title, a label, an explanation and a red,
 * green or yellow icon. onCreate must call loadFoodJsonByType before loadFoodDetail, because the
 * two share the static JSON strings, and showFoodDetail reads the record that the search stores.
 * Row order depends on the user's status, and tapping the picture opens FoodImageDisplayActivity
 * with the record's image URL.
 */
package com.norvanor.bethune.ui.tools.Food;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示美食详细信息的Activity
 */
public class FoodDetailActivity extends MVPBaseActivity {

    /**
     * Static, so the strings outlive this activity and are shared by all instances;
     * loadFoodJsonByType overwrites both, and for an unmatched type they keep whatever an earlier
     * call left.
     */
    public static String primaryFoodJson = "";
    public static String secondaryFoodJson = "";
    /**
     * Record found by loadFoodDetail; on a fresh instance it is null until a match is stored, and
     * the picture click listener reads it later.
     */
    private FoodDetail foodDetail;

    /**
     * Intent extra keys; EXTRA_PICTURE_URL has the same key text that FoodImageDisplayActivity
     * reads its URL from.
     */
    public static String EXTRA_FOOD_TYPE = "FOOD_TYPE";
    public static String EXTRA_FOOD_ITEM_ID = "FOOD_ITEM_ID";
    public static String EXTRA_PICTURE_URL = "PICTURE_URL";


    @InjectView(R.id.food_img)
    ImageView foodImg;

    @InjectView(R.id.food_name)
    TextView foodName;

    @InjectView(R.id.food_breif)
    TextView foodBreif;

    @InjectView(R.id.taboo_pregnance_img)
    ImageView firstImage;

    @InjectView(R.id.food_pregnance)
    TextView firstSuggestion;

    @InjectView(R.id.food_pregnance_detail)
    TextView firstDetail;

    @InjectView(R.id.taboo_confinement_img)
    ImageView secondImage;

    @InjectView(R.id.food_confinement)
    TextView secondSuggestion;

    @InjectView(R.id.food_confinement_detail)
    TextView secondDetail;

    @InjectView(R.id.taboo_nurse_img)
    ImageView thirImage;

    @InjectView(R.id.food_nurse)
    TextView thirdSuggestion;

    @InjectView(R.id.food_nurse_detail)
    TextView thirdDetail;

    @InjectView(R.id.taboo_baby_img)
    ImageView forthImage;

    @InjectView(R.id.food_baby)
    TextView forthSuggestion;

    @InjectView(R.id.food_baby_detail)
    TextView forthDetail;

    @InjectView(R.id.title_first)
    TextView titleFirst;
    @InjectView(R.id.title_second)
    TextView titleSecond;
    @InjectView(R.id.title_third)
    TextView titleThird;
    @InjectView(R.id.title_forth)
    TextView titleForth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fooddetail);
        // The zoom animations replace the default transition used when this screen opens.
        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
        Intent intent = getIntent();
        // Both extras fall back to 0 when the caller leaves them out, so a missing type is read as
        // group ordinal 0 and a missing id as item id 0.
        int foodType = intent.getIntExtra(EXTRA_FOOD_TYPE, 0);
        int foodItemId = intent.getIntExtra(EXTRA_FOOD_ITEM_ID, 0);

        //(1). 按照类型加载类型Json
        loadFoodJsonByType(foodType);
        //(2). 通过itemID 加载该项条目的具体Json数据
        loadFoodDetail(foodItemId);
        //(3). 渲染显示
        showFoodDetail(foodDetail);

        // The listener reads the foodDetail field at tap time, so it opens the image URL of the
        // record found during creation.
        foodImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the picture-enlarge event with the analytics library before the new screen
                // starts.
                MobclickAgent.onEvent(FoodDetailActivity.this, MobileEvent.TOOLSEAT_IMAGE_EXTEND.name());

                Intent intent = new Intent(FoodDetailActivity.this, FoodImageDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_PICTURE_URL, foodDetail.getImg_url());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * Looks for the first element whose item_id equals foodItemId, searching the whole primary
     * array before the secondary one, so a match in the primary array wins. Each element is turned
     * back into text and parsed again as a FoodDetail. When neither array holds a match,
     * foodDetail keeps its previous value.
     */
    public void loadFoodDetail(int foodItemId) {

        //(1).搜索第一个Json
        JSONArray jsonArray1 = JSONArray.parseArray(primaryFoodJson);
        // A null or empty array skips straight to the secondary search.
        if (jsonArray1 != null && jsonArray1.size() > 0) {
            for (int i = 0; i < jsonArray1.size(); ++i) {
                JSONObject foodItem = jsonArray1.getJSONObject(i);
                FoodDetail temp = JSON.parseObject(foodItem.toString(), FoodDetail.class);
                if (temp != null && temp.getItem_id() == foodItemId) {
                    foodDetail = temp;
                    // Returning here ends both searches, so a later element with the same id is
                    // never reached.
                    return;
                }
            }
        }

        //若是第一个json没找到该项，就去第二个json里面找
        //(2).搜索第二个Json
        JSONArray jsonArray2 = JSONArray.parseArray(secondaryFoodJson);
        // Reached only when the primary array had no match.
        if (jsonArray2 != null && jsonArray2.size() > 0) {
            for (int i = 0; i < jsonArray2.size(); ++i) {
                JSONObject foodItem = jsonArray2.getJSONObject(i);
                FoodDetail temp = JSON.parseObject(foodItem.toString(), FoodDetail.class);
                if (temp != null && temp != null && temp.getItem_id() == foodItemId) {
                    foodDetail = temp;
                    return;
                }
            }
        }
    }

    //将美食按类型分组, 每个类型对应两段Json, 根据所需的类型加载Json
    public void loadFoodJsonByType(int foodType) {


        // FoodJsonTypeEnum turns the ordinal from the intent into a group, and each group supplies
        // a first and a second JSON string, which loadFoodDetail searches in that order.
        switch (FoodJsonTypeEnum.fromOrdinal(foodType)) {

            case FOOD_JSON_MAIN_FOOD:
                primaryFoodJson = FoodJson.FOOD_MAIN_FOOD1;
                secondaryFoodJson = FoodJson.FOOD_MAIN_FOOD2;
                break;

            case FOOD_JSON_FRUITS:
                primaryFoodJson = FoodJson.FOOD_JSON_FRUITS1;
                secondaryFoodJson = FoodJson.FOOD_JSON_FRUITS2;
                break;

            case FOOD_JSON_VEGETABLE:
                primaryFoodJson = FoodJson.FOOD_JSON_VEGETABLE1;
                secondaryFoodJson = FoodJson.FOOD_JSON_VEGETABLE2;
                break;

            case FOOD_JSON_EGGMEAT:
                primaryFoodJson = FoodJson.FOOD_JSON_EGGMEAT1;
                secondaryFoodJson = FoodJson.FOOD_JSON_EGGMEAT2;
                break;

            case FOOD_JSON_WATERPRODUCTS:
                primaryFoodJson = FoodJson.FOOD_JSON_WATERPRODUCTS1;
                secondaryFoodJson = FoodJson.FOOD_JSON_WATERPRODUCTS2;
                break;

            case FOOD_JSON_TASTE:
                primaryFoodJson = FoodJson.FOOD_JSON_TASTE1;
                secondaryFoodJson = FoodJson.FOOD_JSON_TASTE2;
                break;

            case FOOD_JSON_PROCESSEDFOOD:
                primaryFoodJson = FoodJson.FOOD_JSON_PROCESSEDFOOD1;
                secondaryFoodJson = FoodJson.FOOD_JSON_PROCESSEDFOOD2;
                break;

            case FOOD_JSON_SNACK:
                primaryFoodJson = FoodJson.FOOD_JSON_SNACK1;
                secondaryFoodJson = FoodJson.FOOD_JSON_SNACK2;
                break;

            case FOOD_JSON_NUTS:
                primaryFoodJson = FoodJson.FOOD_JSON_NUTS1;
                secondaryFoodJson = FoodJson.FOOD_JSON_NUTS2;
                break;

            case FOOD_JSON_BEANMILK:
                primaryFoodJson = FoodJson.FOOD_JSON_BEANMILK1;
                secondaryFoodJson = FoodJson.FOOD_JSON_BEANMILK2;
                break;

            case FOOD_JSON_DRINKING:
                primaryFoodJson = FoodJson.FOOD_JSON_DRINKING1;
                secondaryFoodJson = FoodJson.FOOD_JSON_DRINKING2;
                break;

            case FOOD_JSON_CORDIAL:
                primaryFoodJson = FoodJson.FOOD_JSON_CORDIAL1;
                secondaryFoodJson = FoodJson.FOOD_JSON_CORDIAL2;
                break;

            // Any other group leaves both static strings unchanged, so the later search runs over
            // the previous group's data.
            default:
                break;
        }
    }


    /**
     * Decodes the four stage digits from value, logs the food name, fills the header, then writes
     * four rows; which stage goes into which row depends on the status check.
     */
    public void showFoodDetail(FoodDetail foodDetail) {

        //食物的值按十进制位分别表示各阶段能否食用
        int stageFirst = foodDetail.getValue() % 10;        // 婴儿
        // Each decimal digit of value rates one stage: for value 1021, stageFirst is 1,
        // stageSecond 2, stageThird 0 and stageForth 1.
        int stageSecond = (foodDetail.getValue() / 10) % 10; // 哺乳
        int stageThird = ((foodDetail.getValue() / 10) / 10) % 10;// 坐月子
        // stageForth divides without a modulo, so any digits above the thousands place stay in it;
        // a value of 12021 gives 12, which gets the yellow icon.
        int stageForth = (foodDetail.getValue() / 1000);        // 孕妈

        Map<String,String> map = new HashMap<String, String>();
        map.put("FoodKind",foodDetail.getName());
        // Sends the food name as the FoodKind attribute of the food-kind analytics event.
        MobclickAgent.onEvent(this, MobileEvent.TOOLS_FOOD_KIND.name(), map);

        setTitle(foodDetail.getName());


        //名称
        foodName.setText(foodDetail.getName());

        //介绍
        if(foodDetail.getAlias() == null || foodDetail.getAlias().equals("****")){
            // A null alias or the "****" placeholder hides the brief line; setText still runs, so
            // the hidden view holds that value.
            foodBreif.setVisibility(View.GONE);
        }
        foodBreif.setText(foodDetail.getAlias());

        // Loads the picture at img_url into the header image.
        ImageUtils.displayImageDefault(foodImg, foodDetail.getImg_url());//直接加载数据

        // When the user's status is HAS_BABY the rows run baby, nursing, pregnancy, confinement;
        // otherwise they run pregnancy, baby, confinement, nursing. Each row takes its title,
        // label, detail text and icon from the same stage, whatever view ids that row uses.
        if (ArchiveUserGlobalInfo.getCurrentStatus() == PregnantStatusEnum.HAS_BABY.ordinal()) {

            titleFirst.setText("婴儿能吃" + foodDetail.getName() + "吗?");
            titleSecond.setText("哺乳能吃" + foodDetail.getName() + "吗?");
            titleThird.setText("孕妈能吃" + foodDetail.getName() + "吗?");
            titleForth.setText("坐月子能吃" + foodDetail.getName() + "吗?");

            firstSuggestion.setText(getTabooLabel(stageFirst));
            firstDetail.setText(foodDetail.getBaby());

            // The icon follows the digit: 0 gives red, 1 gives green and any other value gives
            // yellow.
            if (stageFirst == 0) {
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageFirst == 1){
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

            secondSuggestion.setText(getTabooLabel(stageSecond));
            secondDetail.setText(foodDetail.getFeeding());

            if (stageSecond == 0) {
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageSecond == 1){
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }


            // The third row shows pregnancy, so it reads stageForth together with getPregnant.
            thirdSuggestion.setText(getTabooLabel(stageForth));
            thirdDetail.setText(foodDetail.getPregnant());

            if (stageForth == 0) {
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageForth == 1){
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

            // The fourth row shows confinement, using stageThird with getConfinement.
            forthSuggestion.setText(getTabooLabel(stageThird));
            forthDetail.setText(foodDetail.getConfinement());

            if (stageThird == 0) {
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageThird == 1){
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }
        } else {
            // Pregnancy comes first here, and each row below uses the same digit-to-colour rule as
            // the branch above.
            titleFirst.setText("孕妈能吃" + foodDetail.getName() + "吗?");
            titleSecond.setText("婴儿能吃" + foodDetail.getName() + "吗?");
            titleThird.setText("坐月子能吃" + foodDetail.getName() + "吗?");
            titleForth.setText("哺乳能吃" + foodDetail.getName() + "吗?");

            //使用习惯将怀孕阶段放在前面
            firstSuggestion.setText(getTabooLabel(stageForth));
            firstDetail.setText(foodDetail.getPregnant());

            if (stageForth == 0) {
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageForth == 1){
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                firstImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

            secondSuggestion.setText(getTabooLabel(stageFirst));
            secondDetail.setText(foodDetail.getBaby());

            if (stageFirst == 0) {
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageFirst == 1){
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                secondImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

            thirdSuggestion.setText(getTabooLabel(stageThird));
            thirdDetail.setText(foodDetail.getConfinement());

            if (stageThird == 0) {
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageThird == 1){
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else{
                thirImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

            // The last row shows nursing, taken from stageSecond and getFeeding.
            forthSuggestion.setText(getTabooLabel(stageSecond));
            forthDetail.setText(foodDetail.getFeeding());

            if (stageSecond == 0) {
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_red));
            } else if (stageSecond == 1){
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_green));
            } else {
                forthImage.setImageDrawable(getResources().getDrawable(R.drawable.img_eat_state_yellow));
            }

        }
    }

    //根据状态值获取文本
    public String getTabooLabel(int stage) {

        // Starts empty, so a stage that matches none of the listed constants returns an empty
        // label.
        String label = "";

        // FoodTabooEnum turns the stage digit into a constant, and each constant maps to a fixed
        // Chinese label meaning not edible, edible, eat with care or unknown.
        switch (FoodTabooEnum.fromOrdinal(stage)) {

            case TABOO_NOCAN:
                label = "不能吃";
                break;
            case TABOO_CAN:
                label = "能吃";
                break;
            case TABOO_CAREFULL:
                label = "慎吃";
                break;
            case TABOO_UNKOWN:
                label =  "未知";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Left empty because the screen takes all its data from the embedded JSON, not from a
     * presenter.
     */
    @Override
    public void setData(Object data) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * A plain base presenter meets the MVP base class's requirement; nothing in this class calls
     * it.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can time visits to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPressed and is reported as handled, so the superclass's
        // onKeyDown never sees it.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
