/*
 * Lists every entry from BoyOrGirlDataJson in a sticky-header list: onCreate binds the views, adds
 * a blank spacer header, attaches the adapter and then fills it through loadData. Row clicks are
 * handled inside the adapter, which opens the detail screen, not by this activity. Pause and
 * resume are forwarded to MobclickAgent.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BoyOrGirlListActivity extends MVPBaseActivity implements View.OnClickListener,StickyHeaderBoyOrGirlListAdapter.Callback {
    @InjectView(R.id.slh_lv_boyorgirl)
    StickyListHeadersListView boyOrgirlList;

    public StickyHeaderBoyOrGirlListAdapter adapter;

    public List<BoyOrGirlData> items=new ArrayList<>();

    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.inject, which looks the fields up in
        // it; injecting first would throw because the required list view would not be found.
        setContentView(R.layout.activity_boyorgirllist);
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
        ButterKnife.inject(this);
        // The header is the 20dp blank TextView from createEmptyView, added before setAdapter so
        // it sits above the first row.
        boyOrgirlList.addHeaderView(createEmptyView());
        adapter =new StickyHeaderBoyOrGirlListAdapter(this,this);
        boyOrgirlList.setAdapter(adapter);
        loadData();
        this.setTitle("生男生女");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载列表数据
     */
    public void loadData() {
        // Replaces the adapter contents only when the list has entries; a null or empty list
        // leaves whatever the adapter already holds.
        items = BoyOrGirlDataJson.getDataList();
        if (!CollectionUtils.isEmpty(items)){
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the spacer once and caches it in emptyView, so later calls return the same view; it
     * has no text, is centered and spans the list width at 20dp high.
     */
    private TextView createEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(this);
            emptyView.setText("");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(this, 20.0F)));
        }
        return emptyView;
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
    public void setData(Object o) {

    }
    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, android.view.KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
