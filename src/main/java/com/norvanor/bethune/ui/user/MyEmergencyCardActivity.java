/*
 * Shows the user's remaining urgent cards as a list of identical rows, or an empty-state panel
 * with a buy button when none remain. Each onResume reads the cached UserSummary and builds a new
 * adapter from its card count, so the screen reflects changes made while another screen was on
 * top. Both the buy button and the action-bar menu item open ChooseUrgentPackageActivity through
 * one helper. The presenter is a plain base instance, and the data and loading callbacks do
 * nothing.
 */
package com.norvanor.bethune.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.payment.ChooseUrgentPackageActivity;
import com.norvanor.bethune.utils.CacheUtils;

public class MyEmergencyCardActivity extends MVPBaseActivity {

    @InjectView(R.id.lv_cards)
    ListView mListView;

    @InjectView(R.id.ll_no_card)
    LinearLayout llNoCard;

    @InjectView(R.id.btn_buy)
    Button btnBuyCard;

    private UserSummary userSummary;

    private CardAdapter cardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_card);
        setTitle("我的加急卡");
        // The injected views are used right here, so they must already be bound once
        // setContentView returns.
        btnBuyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchaseActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read in onResume rather than onCreate so that returning from the purchase screen
        // picks up the new count from the cache.
        userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        int cardCount = userSummary.getLeftUrgentCard();
        // Zero or a negative count takes the empty-state branch. For example, a count of 3 yields
        // three list rows and hides the buy button.
        if (cardCount > 0) {
            mListView.setVisibility(View.VISIBLE);
            cardAdapter = new CardAdapter(this, cardCount);
            mListView.setAdapter(cardAdapter);
            llNoCard.setVisibility(View.GONE);
            btnBuyCard.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            llNoCard.setVisibility(View.VISIBLE);
            btnBuyCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item offers purchase even when cards remain, because the in-layout buy button
        // is hidden in that case.
        MenuItem menuItem = menu.add("购买");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MyEmergencyCardActivity.this.openPurchaseActivity();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void openPurchaseActivity() {
        Intent intent = new Intent();
        intent.setClass(MyEmergencyCardActivity.this, ChooseUrgentPackageActivity.class);
        MyEmergencyCardActivity.this.startActivity(intent);
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void onDataLoaded(Object data) {
        // do notning
    }

    public void onLoadingChanged(boolean isLoading) {
        // do notning
    }

    /**
     * This adapter works from a count only. Rows carry no per-card data, so getItem returns null
     * and each id is just its position.
     */
    private class CardAdapter extends BaseAdapter {

        private Context context;
        int cardCount;

        CardAdapter(Context context, int count) {
            this.cardCount = count;
            this.context = context;
        }

        @Override
        public int getCount() {
            return cardCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as-is because every row has the same content. Only a null
            // convertView inflates a new one.
            return convertView == null
                    ? View.inflate(context, R.layout.item_emergency_card, null)
                    : convertView;
        }
    }
}
