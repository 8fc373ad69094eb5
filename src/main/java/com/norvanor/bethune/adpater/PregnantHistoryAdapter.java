/*
 * Shows pregnancy history entries as a vertical timeline in a ListView, reusing recycled rows
 * through a holder kept in the view tag. Each row shows the entry's type name and formatted time.
 * Its indicator image is chosen by position, so the first, middle and last rows draw connected
 * timeline segments. The items come from the list kept by RsBaseAdapter.
 */
package com.norvanor.bethune.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.pregnant.PregnantTypeEnum;
import com.norvanor.bethune.data.model.PregnantHistory;
import com.norvanor.bethune.utils.DateUtils;

public class PregnantHistoryAdapter extends RsBaseAdapter<PregnantHistory> {

    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // the inflater is never set elsewhere, so take it from the parent on first use
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.pregnant_history_item, parent, false);
            holder = new ViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.pregnantTypeTv);
            holder.timeView = (TextView) convertView.findViewById(R.id.historyTimeTv);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_timeline_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PregnantHistory pregnantHistory = getItem(position);
        // fromCode turns the stored type code into its enum, and that enum's toString text is what
        // is shown.
        holder.typeView.setText(PregnantTypeEnum.fromCode(pregnantHistory.getPregnantType()).toString());
        holder.timeView.setText(DateUtils.formatDate(pregnantHistory.getHistoryTime()));

        // With three items, position 0 gets the start node, position 1 the middle segment and
        // position 2 the end. A single item gets the standalone empty node instead.
        if (position == 0) {
            if (getCount() == 1) {
                holder.indicatorView.setBackgroundResource(R.drawable.timeline_empty_node);
            } else {
                holder.indicatorView.setBackgroundResource(R.drawable.timeline_start);
            }

        } else if (position == getCount() - 1) {
            holder.indicatorView.setBackgroundResource(R.drawable.timeline_end);
        } else {
            holder.indicatorView.setBackgroundResource(R.drawable.timeline_middle);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView typeView;
        TextView timeView;
        ImageView indicatorView;
    }

}
