/*
 * Screen for logging one feeding, either breast milk (type 1) or formula with a quantity (type 2),
 * kept in feedingMessage until it is submitted. onCreate binds the views, fills in defaults (type
 * 1, the current time, 100), shows the breast-milk fragment and subscribes to RxBus for picked
 * date-times. Tab clicks swap fragments in rl_data_container and set milkType, and the time and
 * quantity fields open pickers that write back into feedingMessage and the labels. The submit menu
 * item is guarded by the submitting flag; it validates the time window, posts the record and on
 * success returns to FeedingToolsSurfaceActivity.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.RxBus;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.DateTimeFormateData;
import com.norvanor.bethune.widget.RsDateTimePickerDialog;
import com.norvanor.bethune.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedingMilkActivity extends MVPBaseActivity implements View.OnClickListener {

    @InjectView(R.id.breast_milk)
    RadioButton breastMilk;
    @InjectView(R.id.milk_tab)
    RadioButton milkTab;
    @InjectView(R.id.tv_milkyeild)
    TextView tvMilkyeild;// 奶量
    @InjectView(R.id.tv_time)
    TextView tvTime;// 喂养时间
    @InjectView(R.id.tv_today)
    TextView tvToday;// 当天
    @InjectView(R.id.rl_data_container)
    FrameLayout rlDataContainer;
    @InjectView(R.id.milk_quatity)
    LinearLayout milkQuatity;
    /**
     * Created lazily: the breast-milk fragment in initTabs and the formula fragment on the first
     * formula-tab click, so each is null until then.
     */
    private MVPBaseFragment breastMilkFragment;// 母乳
    private MVPBaseFragment animalMilkFragment;// 配方奶

    /**
     * Set from the RxBus date event; submitRecord reads feedingMessage.timeStamp rather than this
     * field.
     */
    public long recordTime;
    /**
     * Holds the RxBus subscription so that onDestroy can release it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public FeedingMessage feedingMessage = new FeedingMessage(); // 喂奶信息


    /**
     * 0 while the breast-milk fragment is current and 1 for formula; the tab handlers use it to
     * pick which fragment to hide. The submitting flag below is set on a submit tap and cleared on
     * every validation failure and in each network callback.
     */
    public int currentTabIndex = 0;
    //记录是否正等待提交
    public boolean submitting = false;

    /**
     * 39 options: 5, then 10 to 30 in steps of 5, then 40 to 360 in steps of 10. Index 12 is
     * "100", which matches the default quantity set in initDefaultValues.
     */
    private static final String[] milkQuantityOptions = {"5","10", "15", "20", "25", "30", "40", "50", "60", "70", "80", "90", "100",
            "110", "120", "130", "140", "150", "160", "170", "180", "190", "200", "210", "220", "230", "240","250","260","270",
            "280","290","300","310","320","330","340","350","360"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk);
        // Must run before initDefaultValues and initTabs, because both of them touch the bound
        // views.
        ButterKnife.inject(this);
        initDefaultValues();
        initTabs();
        subscribeDateChanges();
        milkTab.setOnClickListener(this);
        breastMilk.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvMilkyeild.setOnClickListener(this);
        tvTime.setAlpha(1.0f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps exactly one submit item each time the menu is rebuilt.
        menu.clear();
        MenuItem submitItem = menu.add("提交");

        submitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Taps are ignored while a submission is pending, so one tap sends at most one
                // request.
                if (!submitting){
                    submitting = true;
                    MobclickAgent.onEvent(FeedingMilkActivity.this, MobileEvent.TOOLS_FEEDING_COMMIT.name());
                    submitRecord();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void initDefaultValues() {
        Calendar calendar = Calendar.getInstance();

        // The screen starts as a breast-milk record stamped with the current time.
        feedingMessage.setMilkType(1);
        feedingMessage.timeStamp = calendar.getTimeInMillis();
        feedingMessage.milkQuantity = 0;

        tvMilkyeild.setText("100");
        // Overwrites the 0 set above, so a formula record passes the non-zero quantity check even
        // if the picker is never opened.
        feedingMessage.milkQuantity = 100;

        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        tvToday.setText(todayFormat.format(calendar.getTimeInMillis()));

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        tvTime.setText(formatter.format(calendar.getTimeInMillis()));
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void initTabs() {
        milkTab.setBackgroundResource(R.drawable.background_halfrightround_appdefault);
        breastMilk.setBackgroundResource(R.drawable.background_halfleftround_appbg);
        breastMilk.setTextColor(Color.WHITE);
        milkTab.setTextColor(Color.parseColor("#19c1ff"));

        // Uses replace, so the container holds only this fragment; currentTabIndex keeps its
        // initial 0, which matches.
        MVPBaseFragment fragment = BreastMilkFragment.newInstance();
        showFragment(fragment);
        breastMilkFragment = fragment;
    }

    private void subscribeDateChanges() {
        subscriptions.add(RxBus.getInstance().getSubject().subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Every object posted on the bus arrives here; anything other than
                // DateTimeFormateData is ignored.
                if (obj instanceof DateTimeFormateData) {
                    DateTimeFormateData dateTimeFormateData = (DateTimeFormateData) obj;
                    Calendar calendar = Calendar.getInstance();
                    // The event month is 1-based and Calendar months are 0-based, hence the -1:
                    // month 3 becomes index 2 (March). Seconds and milliseconds keep the values
                    // from getInstance, because this set call does not touch them.
                    calendar.set(dateTimeFormateData.getYear(), dateTimeFormateData.getMonth() - 1, dateTimeFormateData.getDay(), dateTimeFormateData.getHour(), dateTimeFormateData.getMinute());
                    recordTime = calendar.getTimeInMillis();
                    // This is the value that submitRecord validates and sends.
                    feedingMessage.timeStamp = recordTime;
                    SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    tvToday.setText(todayFormat.format(calendar.getTimeInMillis()));

                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    tvTime.setText(formatter.format(calendar.getTimeInMillis()));
                }
            }
        }));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // No result is read back here; the time labels change only in the RxBus handler.
                new RsDateTimePickerDialog(this).show();
                break;
            case R.id.breast_milk://母乳喂养
                // The quantity row is hidden because a breast-milk submission always sends a
                // quantity of 0.
                milkQuatity.setVisibility(View.GONE);
                milkTab.setBackground(getResources().getDrawable(R.drawable.background_halfrightround_appdefault));
                breastMilk.setBackground(getResources().getDrawable(R.drawable.background_halfleftround_appbg));
                breastMilk.setTextColor(Color.WHITE);
                milkTab.setTextColor(Color.parseColor("#19c1ff"));

                feedingMessage.milkType = 1;
                // On the first visit the container is replaced with a new fragment; after that,
                // the current fragment is hidden and the breast-milk one is shown.
                if (breastMilkFragment == null) {
                    MVPBaseFragment fragment = BreastMilkFragment.newInstance();
                    showFragment(fragment);
                    breastMilkFragment = fragment;
                    currentTabIndex = 0;
                } else {
                    if(currentTabIndex == 0){
                        switchFragment(breastMilkFragment,breastMilkFragment);
                    }else {
                        switchFragment(animalMilkFragment,breastMilkFragment);
                    }
                    currentTabIndex = 0;
                }

                MobclickAgent.onEvent(this, MobileEvent.TOOLS_FEEDING_BREASTMILK.name());
                break;
            case R.id.milk_tab://配方奶喂养
                // Formula shows the quantity row, whose value is sent with the record.
                milkQuatity.setVisibility(View.VISIBLE);
                milkTab.setBackgroundResource(R.drawable.background_halfrightround_appbg);
                breastMilk.setBackgroundResource(R.drawable.background_halfleftround_appdefault);
                milkTab.setTextColor(Color.WHITE);
                breastMilk.setTextColor(Color.parseColor("#19c1ff"));
                feedingMessage.milkType = 2;

                // The formula fragment is created on the first click only and is reused after
                // that.
                if (animalMilkFragment == null) {
                    MVPBaseFragment fragment = AnimalMilkFragment.newInstance();
                    showFragment(fragment);
                    animalMilkFragment = fragment;
                    currentTabIndex = 1;
                } else {
                    if(currentTabIndex != 1){
                        switchFragment(breastMilkFragment,animalMilkFragment);
                    }else {
                        switchFragment(animalMilkFragment,animalMilkFragment);
                    }
                    currentTabIndex = 1;
                }
                MobclickAgent.onEvent(this, MobileEvent.TOOLS_FEEDING_ANIMALMILK.name());
                break;
            case R.id.tv_milkyeild:
                LayoutInflater inflater = LayoutInflater.from(this);
                final View wheelContent = inflater.inflate(R.layout.wheel_view, null);
                WheelView wheelView = (WheelView) wheelContent.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(1);
                wheelView.setItems(Arrays.asList(milkQuantityOptions));
                // Index 12 is "100" in milkQuantityOptions.
                wheelView.setSeletion(12);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        tvMilkyeild.setText(item);
                        tvMilkyeild.setTextColor(Color.parseColor("#5E5352"));
                        tvMilkyeild.setAlpha(1.0f);
                        feedingMessage.milkType = 2;
                        // Parsing cannot fail here, because every option is a decimal string.
                        feedingMessage.milkQuantity = Integer.valueOf(item);
                    }
                });
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("奶量")
                        .setView(wheelContent)
                        .setPositiveButton("确认", null)
                        .show();
                break;

        }
    }

    @Override
    public MVPPresenter createPresenter() {
        // A plain base presenter; this screen's onDataReceived and setLoading do nothing.
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public void setLoading(boolean loading) {

    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the commit go through even after the state has been saved;
        // such a transaction is not restored with that state.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.rl_data_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 校验并提交喂奶记录
     */
    private void submitRecord() {
        // The current time is captured once, so the future check and the seven-day check compare
        // against the same instant.
        long nowTimeStamp = System.currentTimeMillis();
        // The time must be non-zero for both types, and type 2 also needs a non-zero quantity;
        // every failed check clears submitting so the user can tap again.
        if (feedingMessage.getMilkType() == 1) {
            if (feedingMessage.getTimeStamp() == 0) {
                UIUtils.showToast(this, "喂养时间不能为空");
                submitting = false;
                return;
            }
        } else if (feedingMessage.getMilkType() == 2) {
            if (feedingMessage.getMilkQuantity() == 0) {
                UIUtils.showToast(this, "奶量不能为空");
                submitting = false;
                return;
            }
            if (feedingMessage.getTimeStamp() == 0) {
                UIUtils.showToast(this, "喂养时间不能为空");
                submitting = false;
                return;
            }
        }
        if(nowTimeStamp < feedingMessage.getTimeStamp()){
            UIUtils.showToast(this, "记录时间不能超过当前时间");
            submitting = false;
            return;
        }
        // 7*24*60*60*1000 = 604,800,000 ms, one week, which still fits in an int. A record from
        // eight days ago is rejected, while one from six days ago passes.
        if(nowTimeStamp > feedingMessage.getTimeStamp()+7*24*60*60*1000){
            UIUtils.showToast(this, "只能记录最近7天的喂奶情况");
            submitting = false;
            return;
        }

        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (feedingMessage.getMilkType() == 1) {
            paramMap.put("recordType", feedingMessage.getMilkType());
            paramMap.put("recordTime", feedingMessage.getTimeStamp());
            // Breast-milk records always send 0, whatever milkQuantity holds (it starts at 100).
            paramMap.put("quantity", 0);
        } else {
            paramMap.put("recordType", feedingMessage.getMilkType());
            paramMap.put("recordTime", feedingMessage.getTimeStamp());
            paramMap.put("quantity", feedingMessage.getMilkQuantity());
        }
        // The request runs on the AsyncTask thread pool and its results are delivered on the main
        // thread, where the views and the flag are touched.
        RestClientFactory.getApiService().PostFeedRecord(paramMap)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        submitting = false;
                        // The activity finishes, then FeedingToolsSurfaceActivity is brought
                        // forward; CLEAR_TOP with SINGLE_TOP reuses an existing instance and
                        // closes the activities above it.
                        finish();
                        Intent intent = new Intent(FeedingMilkActivity.this, FeedingToolsSurfaceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        submitting = false;
                    }

                    @Override
                    public void onFinally(Throwable t) {
                        // All three callbacks reset submitting, so the submit button works again
                        // after any outcome.
                        submitting = false;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops bus events from updating the views of a destroyed
        // activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void switchFragment(MVPBaseFragment from,MVPBaseFragment to){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Flushes earlier commits, such as showFragment's replace, so that isAdded reflects them.
        getSupportFragmentManager().executePendingTransactions();

        // A fragment not yet in the container is added; one already added is only shown. In both
        // cases from is hidden.
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.rl_data_container, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }
}
