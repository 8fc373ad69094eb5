/*
 * Thank-you screen with two actions: one opens an app market review through AppUtils, the other
 * opens the share list. onCreate sets the layout and registers this activity as the click listener
 * for both buttons. onClick then dispatches by view id. The analytics agent is told only about
 * resume and pause here, with no page start or end calls.
 */
package com.norvanor.bethune.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.mvpviews.DefaultMvpView;
import com.norvanor.bethune.mvp.presenters.DefaultMvpPresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.ShareListActivity;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ThanksForCommentActivity extends MVPBaseActivity implements View.OnClickListener, DefaultMvpView {

    @InjectView(R.id.btn_comment_by_app_market)
    Button btnCommentByAppMarket;
    @InjectView(R.id.btn_share)
    Button btnShare;

    /**
     * Takes no extras, so callers only need a Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ThanksForCommentActivity.class));
    }


    @Override
    public void showData(Object data) {}


    @Override
    public void showLoading(boolean pullToRefresh) {}


    @Override
    public MVPPresenter createPresenter() {
        // Presenter creation goes through the public newPresenter, which returns a
        // DefaultMvpPresenter.
        return newPresenter();
    }


    public DefaultMvpPresenter newPresenter() {
        return new DefaultMvpPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_by_app_market:
                Map<String, String> params = new HashMap<>();
                // The market request carries one fixed path entry along with this activity as
                // context.
                params.put("path", "CommentVerySatisfiedGuide");
                AppUtils.openMarketComment(this, params);
                break;
            case R.id.btn_share:
                ShareListActivity.launch(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_for_comment);

        // Both buttons share one listener, and onClick tells them apart by id.
        btnCommentByAppMarket.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        setTitle("感谢支持");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
