/*
 * Lists the user's pregnancy history entries, with a footer hint saying that rows can be edited.
 * onCreate attaches the adapter, the item click listener and the footer, then loads the list, and
 * HistoriesObserver receives the entries. The add menu item and row clicks both lead to
 * openEditor. openEditor starts EditPregnantHistoryActivity with request code 1, and the list
 * reloads when that editor returns RESULT_OK.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adapter.ArrayListAdapter;
import com.norvanor.bethune.adapter.PregnantHistoryAdapter;
import com.norvanor.bethune.api.ApiService;
import com.norvanor.bethune.data.model.PregnantHistory;
import com.norvanor.bethune.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

/**
 * <p/>
 * 孕产史列表页面.
 */
public class PregnantHistoryActivity extends BaseActivity {

    /**
     * The hint spans the full width and is centred on the mask colour. ListView children take
     * AbsListView.LayoutParams, which is why that type is used here.
     */
    private View createFooterView() {
        TextView header = new TextView(this);
        header.setText("点击列表项可修改");
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(getResources().getColor(R.color.mask_color));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        return header;
    }

    @InjectView(R.id.pregnant_history_list)
    private ListView historyList;

    ArrayListAdapter<PregnantHistory> adapter;


    /**
     * A null history adds no extra, so the editor opens in create mode with no id. Request code 1
     * must match the check in onActivityResult.
     */
    private void openEditor(PregnantHistory history) {
        Intent intent = new Intent(this, EditPregnantHistoryActivity.class);
        if (history != null) {
            intent.putExtra("key_data", history);
        }
        startActivityForResult(intent, 1);
    }

    // Entry point for the helper listeners outside this class.
    static void editHistory(PregnantHistoryActivity activity, PregnantHistory history) {
        activity.openEditor(history);
    }

    /**
     * Shows progress before the request. HistoriesObserver receives the list.
     */
    private void loadHistories() {
        showProgress();
        ApiService.getInstance().pregnantHistories()
                .b(e.g.s.a(AsyncTask.THREAD_POOL_EXECUTOR))
                .a(e.a.a.a_2.a())
                .b(new HistoriesObserver(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a RESULT_OK reply to request 1 reloads the list. A cancelled edit keeps the current
        // rows.
        if (resultCode == RESULT_OK && requestCode == 1){
            loadHistories();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_history);
        setActionBarTitle("孕产历史");
        adapter = new PregnantHistoryAdapter(this);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        historyList.addFooterView(createFooterView());
        loadHistories();
    }

    /**
     * Always returns true, so the add item is shown whatever the superclass returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem add = menu.add("添加");
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        add.setOnMenuItemClickListener(new AddHistoryMenuListener(this));
        return true;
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
}
