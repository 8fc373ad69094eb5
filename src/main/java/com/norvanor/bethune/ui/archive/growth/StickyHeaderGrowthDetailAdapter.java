/*
 * Adapter for a sticky-header list of Growth items: each row shows an item's content with a
 * checkbox, and rows are grouped under headers showing the item's type. Status 1 draws a row
 * checked, struck through and in T3; any other status draws it unchecked in T1. Tapping a row's
 * container toggles it: checking happens at once, while unchecking first asks in a non-cancelable
 * dialog. Each applied toggle sets the item's status, reports it through Callback and restyles the
 * row in place.
 */
package com.norvanor.bethune.ui.archive.growth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.Growth;
import com.norvanor.bethune.widget.StrokeTextView;
import com.umeng.analytics.MobclickAgent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyHeaderGrowthDetailAdapter extends RsBaseAdapter<Growth> implements StickyListHeadersAdapter {

    /**
     * Checkbox state read at the most recent row tap. The dialog's delete handler reads it later,
     * and because it is static, every adapter instance shares it.
     */
    static Boolean checked;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional listener; each call to it is guarded by a null check.
     */
    private Callback callback;


    /**
     * Receives the position and the item whose status was just changed.
     */
    public interface Callback {
        void onGrowthChanged(int index, Growth growth);
    }

    public StickyHeaderGrowthDetailAdapter(Context context, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GrowthHeaderVH holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_of_growthdetail_list, parent, false);
            holder = new GrowthHeaderVH();
            holder.typeText = (TextView) convertView.findViewById(R.id.growth_type);

            convertView.setTag(holder);
        } else {
            holder = (GrowthHeaderVH) convertView.getTag();
        }

        final Growth growth = getItem(position);

        holder.typeText.setText(growth.getType());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Growth growth = this.getItem(position);

        // Uses the type string's hash code, so items with equal types share a header id; the type
        // must be non-null.
        return growth.getType().hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GrowthItemVH holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_of_growthdetail_list, parent, false);
            holder = new GrowthItemVH();
            holder.container = convertView.findViewById(R.id.container_of_content);
            holder.contentText = (StrokeTextView) convertView.findViewById(R.id.tv_growth_content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_finish_growthItem);

            convertView.setTag(holder);
        } else {
            holder = (GrowthItemVH) convertView.getTag();
        }

        final Growth growth = getItem(position);

        holder.contentText.setText(growth.getContent());

        // Styling is reapplied on every bind, since a recycled row may carry another item's state.
        if (growth.getStatus() == 1) {
            holder.checkBox.setChecked(true);
            holder.contentText.setShowStrokeLine(true);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.T3));

        } else {
            holder.checkBox.setChecked(false);
            holder.contentText.setShowStrokeLine(false);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.T1));

        }

        // A final copy of the holder, so the click listener can restyle this row.
        final GrowthItemVH itemHolder = holder;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                checked = itemHolder.checkBox.isChecked();

                // A checked row means the tap unchecks it. The unselect event is logged before the
                // dialog is shown, even if the record is then kept.
                if (checked) {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_GROWTH_UNSELECT.name());



                    AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("宝宝发育")
                            .setMessage("你确定要删除宝宝的发育评估情况?")
                            .setNegativeButton("狠心删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    itemHolder.checkBox.setChecked(!checked.booleanValue());

                                    // Writes the new state: a tap on a checked row stores 0 and a
                                    // tap on an unchecked row stores 1, which matches the status 1
                                    // test in getView.
                                    StickyHeaderGrowthDetailAdapter.this.getItem(position).setStatus(checked ? 0 : 1);
                                    if (callback != null) {
                                        callback.onGrowthChanged(position, growth);
                                    }

                                    // Restyles from the checkbox flipped just above, instead of
                                    // rebinding the whole list.
                                    updateItemState(itemHolder);

                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("保留记录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create();
                    dialog.show();

                } else {
                    MobclickAgent.onEvent(NorvanorApplication.getInstance(), MobileEvent.RECORD_GROWTH_SELECT.name());

                    itemHolder.checkBox.setChecked(!checked.booleanValue());
                    StickyHeaderGrowthDetailAdapter.this.getItem(position).setStatus(checked ? 0 : 1);
                    if (callback != null) {
                        callback.onGrowthChanged(position, growth);
                    }
                    updateItemState(itemHolder);
                }
            }
        });

        return convertView;
    }

    /**
     * Mirrors the styling in getView but keys on the checkbox rather than on the item's status.
     */
    private void updateItemState(GrowthItemVH itemHolder) {
        if (itemHolder.checkBox.isChecked()) {
            itemHolder.contentText.setShowStrokeLine(true);
            itemHolder.contentText.setTextColor(context.getResources().getColor(R.color.T3));
        } else {
            itemHolder.contentText.setShowStrokeLine(false);
            itemHolder.contentText.setTextColor(context.getResources().getColor(R.color.T1));
        }
    }

    public static class GrowthHeaderVH {
        TextView typeText;
    }

    public static class GrowthItemVH {
        CheckBox checkBox;
        StrokeTextView contentText;

        View container;
    }


}
