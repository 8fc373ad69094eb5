/*
 * Shows a toolbox menu whose tiles each open a separate tool screen and log a usage event.
 * onCreate inflates the layout, makes this activity the click listener of all four tiles and
 * records the toolbox-open event. onClick then maps the clicked tile's id to a target activity,
 * logs that tool's event and starts it. The presenter is a BrowserPresenter, and the loading and
 * data callbacks do nothing here.
 */
package com.norvanor.bethune.ui.tools.ToolsBox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.norvanor.bethune.ui.tools.BUltrasonic.BUltrasonicListActivity;
import com.norvanor.bethune.ui.tools.BoyOrGirl.BoyOrGirlListActivity;
import com.norvanor.bethune.ui.tools.Food.FoodSurfaceActivity;
import com.umeng.analytics.MobclickAgent;

public class ToolBoxSurfaceActivity extends MVPBaseActivity implements
        View.OnClickListener {
    /**
     * Tile containers bound by id. Each one gets this activity as its click listener in onCreate,
     * and their ids are the cases that onClick switches on.
     */
    @InjectView(R.id.tool_first)
    View toolFirst;
    @InjectView(R.id.tool_second)
    View toolSecond;
    @InjectView(R.id.tool_third)
    View toolThird;
    @InjectView(R.id.tool_five)
    View toolFive;

    /**
     * Image views inside the tiles. The injector binds and clears them, but this class does not
     * otherwise use them.
     */
    @InjectView(R.id.tool_first_img)
    ImageView firstImage;
    @InjectView(R.id.tool_second_img)
    ImageView secondImage;
    @InjectView(R.id.tool_third_img)
    ImageView thirdImage;
    @InjectView(R.id.tool_five_img)
    ImageView fiveImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toolboxsurface);

        // These fields are dereferenced right after setContentView, so they must already be bound
        // by then or this line throws NullPointerException.
        toolFirst.setOnClickListener(this);
        toolSecond.setOnClickListener(this);
        toolThird.setOnClickListener(this);
        toolFive.setOnClickListener(this);
        //友盟添加自定义事件
        MobclickAgent.onEvent(this, MobileEvent.TOOLS_BOX.name());

        // 修改标题
        setTitle("工具箱");

    }

    @Override
    public void onClick(View v) {
        // Only the four tile ids registered in onCreate reach this method, and any other id falls
        // to default and does nothing. Both tool_third and tool_five open BUltrasonicListActivity
        // and log TOOLS_BTYPE_SURFACE.
        switch (v.getId()) {
            case R.id.tool_first:
                Intent intentToTools = new Intent(ToolBoxSurfaceActivity.this,
                        FoodSurfaceActivity.class);
                // The event is sent before startActivity, so it is recorded even if the launch
                // itself fails.
                MobclickAgent.onEvent(this, MobileEvent.TOOLS_FOOD_ENTER.name());
                startActivity(intentToTools);
                break;
            case R.id.tool_second:
                Intent intentToToolsBoy = new Intent(
                        ToolBoxSurfaceActivity.this, BoyOrGirlListActivity.class);
                MobclickAgent.onEvent(this, MobileEvent.TOOLS_BOYORGIRL_SURFACE.name());
                startActivity(intentToToolsBoy);
                break;
            case R.id.tool_third:
                Intent intentToToolsDefend = new Intent(
                        ToolBoxSurfaceActivity.this, BUltrasonicListActivity.class);
                MobclickAgent.onEvent(this, MobileEvent.TOOLS_BTYPE_SURFACE.name());
                startActivity(intentToToolsDefend);
                break;
            case R.id.tool_five:
                Intent intent = new Intent(
                        ToolBoxSurfaceActivity.this, BUltrasonicListActivity.class);
                MobclickAgent.onEvent(this, MobileEvent.TOOLS_BTYPE_SURFACE.name());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public MVPPresenter createPresenter() {
        return new BrowserPresenter();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onDataReceived(Object data) {

    }

}
