/*
 * Lists the stored people and hands the one the user taps back to the caller as an activity
 * result. onCreate sets the layout and title, then setupList wires a vertical RecyclerView with
 * dividers to a PersonInfoListAdapter over ArchiveUserGlobalInfo.getPersonList(). The click
 * listener is the only exit that returns data: it puts the chosen PersonInfo under
 * extraPersonInfo, sets RESULT_OK and finishes. The presenter is a plain MVPBasePresenter, and the
 * data callbacks are empty.
 */
package com.norvanor.bethune.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.PersonInfoListAdapter;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.SimpleDividerItemDecoration;

import java.util.ArrayList;

/**
 * 选择问诊人
 */
public class ChoosePersonInfoActivity extends MVPBaseActivity {
    public static String extraPersonInfo = "extra_person_info";

    @InjectView(R.id.RecyclerView)RecyclerView mRecyclerView;
    PersonInfoListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person);
        setTitle("选择问诊人");
        setupList();
    }

    private void setupList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        mRecyclerView.setHasFixedSize(true);
        // The cast only succeeds when getPersonList returns an ArrayList at runtime; any other
        // List type throws ClassCastException here.
        ArrayList<PersonInfo> chosed = (ArrayList<PersonInfo>) ArchiveUserGlobalInfo.getPersonList();
        adapter = new PersonInfoListAdapter(this, chosed);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new PersonInfoListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PersonInfo mData) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Callers must read the result back with the same extraPersonInfo key, via
                // getSerializableExtra.
                bundle.putSerializable(extraPersonInfo, mData);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    public void onDataLoaded(Object data) {

    }

    public void setLoading(boolean pullToRefresh) {

    }
}
