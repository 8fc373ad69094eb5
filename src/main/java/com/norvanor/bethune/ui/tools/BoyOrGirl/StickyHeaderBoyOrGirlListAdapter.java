/*
 * Adapter for the sticky-header list: rows show each entry's name and open the detail screen by
 * id, while headers show the entry's type. Header ids come from the type string, so adjacent rows
 * with equal types share one header. Both header and row views reuse convertView, with a holder
 * kept in its tag to skip repeated findViewById calls.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.umeng.analytics.MobclickAgent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyHeaderBoyOrGirlListAdapter extends RsBaseAdapter<BoyOrGirlData> implements StickyListHeadersAdapter{

    private LayoutInflater inflater;
    private Context context;
    private Callback callback;

    public interface Callback {
    }

    public StickyHeaderBoyOrGirlListAdapter(Context context, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A fresh header is inflated only when no recycled view is offered; otherwise the holder
        // stored in the tag gives the TextView directly.
        BoyOrGirlHeaderVH holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_of_boyorgirldetaillist, parent, false);
            holder = new BoyOrGirlHeaderVH();
            holder.typeView = (TextView) convertView.findViewById(R.id.boyorgirl_type);
            convertView.setTag(holder);
        } else {
            holder = (BoyOrGirlHeaderVH) convertView.getTag();
        }

        BoyOrGirlData item = getItem(position);
        holder.typeView.setText(item.getType());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        BoyOrGirlData item = getItem(position);
        // The same type string always yields the same id; for example two consecutive entries of
        // one type return equal hash codes and show under a single header, so a type's entries
        // stay under one header only when they are consecutive.
        return item.getType().hashCode();
    }

    public static class BoyOrGirlHeaderVH {
        TextView typeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrowthItemVH holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_boyorgirllistitem, parent, false);
            holder = new GrowthItemVH();
            holder.kindView = (TextView) convertView.findViewById(R.id.boyorgirl_kind);
            convertView.setTag(holder);
        } else {
            holder = (GrowthItemVH) convertView.getTag();
        }

        final BoyOrGirlData item = getItem(position);
        holder.kindView.setText(item.getName());
        // The listener is set on every bind, not only on inflation, because a recycled row must
        // capture the item now at this position; it logs TOOLS_BOYORGIRL_KIND and passes the
        // item's id to BoyOrGirlDetailActivity.start.
        holder.kindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.TOOLS_BOYORGIRL_KIND.name());
                BoyOrGirlDetailActivity.start(context, item.getId());
            }
        });
        return convertView;
    }

    public static class GrowthItemVH {
        TextView kindView;
    }
}
