/*
 * Lists pregnancy disease names and opens the detail screen for whichever one is tapped. onCreate
 * sets the layout, attaches an empty MyAdapter to the list and then fills it through loadDiseases.
 * The adapter holds its rows in RsBaseAdapter's item list and reuses row views through a holder.
 * Each row passes its disease id in the intent extra that PregDiseaseDetailActivity reads.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.presenters.BrowserPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PregDiseaseListActivity extends MVPBaseActivity implements
        View.OnClickListener {

    public List<PregDisease> diseases = new ArrayList<PregDisease>();
    public MyAdapter adapter;

    @InjectView(R.id.pregdisease_list)
    ListView pregdiseaseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregdisease);

        // The adapter is attached before loading, so the notifyDataSetChanged call in loadDiseases
        // reaches a list that is already showing it.
        adapter = new MyAdapter(this);
        pregdiseaseList.setAdapter(adapter);
        loadDiseases();
        setTitle("孕妇疾病");

    }

    public void loadDiseases() {

        diseases = PregDiseaseDataJson.getDiseases();
        // A null or empty result leaves the adapter and its current rows unchanged.
        if (!CollectionUtils.isEmpty(diseases)) {
            // Sorts the returned list in place using PregDisease.compareTo.
            Collections.sort(diseases);
            // Clearing before addAll makes a repeat load replace the rows instead of adding
            // duplicates.
            adapter.clear();
            adapter.addAll(diseases);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    public MVPPresenter createPresenter() {
        return new BrowserPresenter();
    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showLoading(boolean flag) {

    }

    /**
     * Row adapter over RsBaseAdapter's item list. Positions index straight into getItems(), so
     * getDisease throws when a position is out of range.
     */
    public class MyAdapter extends RsBaseAdapter {

        public LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return getDisease(position);
        }

        public PregDisease getDisease(int position) {
            return (PregDisease) getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PregDiseaselistHolder holder = null;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // is stored as the tag. Otherwise the holder comes back from the tag, which skips
            // findViewById.
            if (convertView == null) {
                holder = new PregDiseaselistHolder();
                // Inflating with a null parent ignores the layout params of the item's root view.
                convertView = inflater.inflate(
                        R.layout.activity_pregdisease_listitem, null);

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.pregdisease_name);

                convertView.setTag(holder);
            } else {
                holder = (PregDiseaselistHolder) convertView.getTag();

            }

            // Declared final so both click listeners below capture this row's disease, even after
            // the view is recycled for another position.
            final PregDisease disease = getDisease(position);
            holder.nameView.setText(disease.getName());

            // A tap anywhere on the row opens the detail screen with this disease's id under
            // PREGDISEASE_JIBINID, the key the detail activity reads.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(PregDiseaseListActivity.this,
                            PregDiseaseDetailActivity.class);
                    intent.putExtra("PREGDISEASE_JIBINID",
                            disease.getDiseaseId());
                    startActivity(intent);
                }
            });

            // The name view gets the same listener, so a tap on the text also opens the detail for
            // this disease.
            holder.nameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(PregDiseaseListActivity.this,
                            PregDiseaseDetailActivity.class);
                    intent.putExtra("PREGDISEASE_JIBINID",
                            disease.getDiseaseId());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the name TextView for one row so a recycled view can be refilled without another
         * lookup.
         */
        public final class PregDiseaselistHolder {

            TextView nameView;

        }

    }
}
