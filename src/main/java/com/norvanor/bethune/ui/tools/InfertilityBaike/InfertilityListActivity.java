/*
 * Lists every disease entry by name and opens the detail screen for a tapped one. onCreate sets
 * the layout, attaches MyAdapter and calls reloadData, which pulls the list from
 * InfertilityDataJson, sorts it and refills the adapter. Each row built by MyAdapter.getView shows
 * the entry name. When the row or its name is clicked, it starts InfertilityDetailActivity with
 * the entry's id under the INFERTLITY_JIBINID extra, the key that screen reads.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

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

public class InfertilityListActivity extends MVPBaseActivity implements View.OnClickListener {
    @InjectView(R.id.infertility_list)
    ListView infertilityList;
    public List<Infertility> infertilities=new ArrayList<>();
    public MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infertility);
        // The adapter is attached before reloadData, so the refill and notifyDataSetChanged reach
        // the list already shown.
        adapter = new MyAdapter(this);
        infertilityList.setAdapter(adapter);
        reloadData();
        setTitle("不孕不育");
    }


    public void reloadData(){
        infertilities=InfertilityDataJson.getInfertilities();
        // A null or empty result leaves the adapter's previous contents untouched.
        if(!CollectionUtils.isEmpty(infertilities)){
            // compareTo reports every pair as equal and Collections.sort is stable, so this keeps
            // the order InfertilityDataJson returned.
            Collections.sort(infertilities);
            adapter.clear();
            adapter.addAll(infertilities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class MyAdapter extends RsBaseAdapter{
        public LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return getInfertility(position);
        }

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both the count and the item lookup read the base adapter's item list, which
            // reloadData filled.
            return getItems().size();
        }

        public Infertility getInfertility(int position){
            return (Infertility)getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The entry's real id travels in the click intent instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InferlistHolder holder;
            // A recycled row reuses the holder stored in its tag, which skips inflation and the
            // findViewById lookup.
            if (convertView == null) {
                holder = new InferlistHolder();
                // Inflated without a parent view.
                convertView = inflater.inflate(R.layout.activity_infertility_listitem, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.infertility_name);
                convertView.setTag(holder);
            } else {
                holder = (InferlistHolder) convertView.getTag();
            }
            final Infertility infertility = getInfertility(position);
            holder.nameView.setText(infertility.getName());
            // Listeners are set on every bind, not only at inflation, so a recycled row opens the
            // entry now at this position rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InfertilityListActivity.this, InfertilityDetailActivity.class);
                    intent.putExtra("INFERTLITY_JIBINID", infertility.getId());
                    startActivity(intent);
                }
            });
            // The name view gets an identical listener, so a tap on the text and a tap on the rest
            // of the row lead to the same detail screen.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InfertilityListActivity.this, InfertilityDetailActivity.class);
                    intent.putExtra("INFERTLITY_JIBINID", infertility.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        public final class InferlistHolder {
            TextView nameView;
        }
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
        return new BrowserPresenter();
    }

    @Override
    public void setData(Object obj) {

    }

    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result=true;
        } else{
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
