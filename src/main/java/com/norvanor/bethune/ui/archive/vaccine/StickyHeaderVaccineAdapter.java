/*
 * Binds Vaccine items to a sticky-header list. Each row shows a type tag, the name with its dose
 * description and a done checkbox. Each header shows a date label and the start–end period. Rows
 * whose getDateStr values are equal share a header group, because getHeaderId hashes that string.
 * Taps go to a Callback, split between the checkbox area (status toggle) and the content area
 * (item click), and the adapter itself only reads a vaccine's status.
 */
package com.norvanor.bethune.ui.archive.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.widget.StrokeTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyHeaderVaccineAdapter extends RsBaseAdapter<Vaccine> implements
        StickyListHeadersAdapter {

    /**
     * Receives row taps with the row position and the bound Vaccine; all handling is left to the
     * implementer.
     */
    public static interface Callback {
        public void onStatusToggle(int position, Vaccine vaccine);
        public void onItemClick(int positon,Vaccine vaccine);
    }

    private LayoutInflater inflater;
    private Context context;
    private Callback callback;

    /**
     * callback may be null, in which case taps are ignored.
     */
    public StickyHeaderVaccineAdapter(Context context,Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        VaccineHeaderVH vh;
        // Views are recycled through a holder kept in the view tag, so findViewById runs only when
        // a view is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_of_vaccine_list,
                    parent, false);
            vh = new VaccineHeaderVH();
            vh.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            vh.periodText = (TextView) convertView
                    .findViewById(R.id.tv_period);
            convertView.setTag(vh);
        } else {
            vh = (VaccineHeaderVH) convertView.getTag();
        }

        Vaccine vaccine = (Vaccine) getItem(position);

        vh.monthText.setText(vaccine.getDateStr());

        // Both dates go through DateUtils.formatDate and are joined with an em dash, e.g. start A
        // and end B give "A—B".
        vh.periodText.setText(DateUtils.formatDate(vaccine.getStartDate())
                + "—"
                + DateUtils.formatDate(vaccine.getEndDate()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders draws one header per run of consecutive equal ids, so items with equal
        // date strings must be adjacent to share a header.
        return getItem(position).getDateStr().hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VaccineItemVH vh;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_of_vaccine_list,parent,false);
            vh = new VaccineItemVH();
            vh.typeView = (TextView) convertView.findViewById(R.id.tv_vaccine_type);
            vh.descView = (StrokeTextView) convertView.findViewById(R.id.tv_vaccine_desc);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.cb_finish_vaccine);
            vh.checkContainer = convertView.findViewById(R.id.container_of_cb);
            vh.contentContainer = convertView.findViewById(R.id.container_of_content);
            convertView.setTag(vh);
        }else{
            vh = (VaccineItemVH) convertView.getTag();
        }

        final Vaccine vaccine = (Vaccine) getItem(position);

        // Only a type exactly equal to "必打" keeps that label; any other type, including null, is
        // shown as "推荐" with the other tag background.
        if("必打".equals(vaccine.getType())) {
            vh.typeView.setText("必打");
            vh.typeView.setBackgroundResource(R.drawable.vip_expire_reminder_tag_bg);
        } else {
            vh.typeView.setText("推荐");
            vh.typeView.setBackgroundResource(R.drawable.become_vip_tag_bg);
        }

        vh.descView.setText(vaccine.getName() + "("+vaccine.getSerialDesc()+")");

        // status 0: not yet vaccinated, 1: vaccinated
        switch (vaccine.getStatus()) {
            case 0:
                vh.checkBox.setChecked(false);
                vh.descView.setShowStrokeLine(false);
                vh.descView.setTextColor(context.getResources().getColor(R.color.T1));
                break;
            // Status 1 also greys the type tag, overriding the background chosen above; a status
            // other than 0 or 1 changes none of these views.
            case 1:
                vh.descView.setShowStrokeLine(true);
                vh.checkBox.setChecked(true);
                vh.descView.setTextColor(context.getResources().getColor(R.color.T3));
                vh.typeView.setBackgroundResource(R.drawable.tag_bg_disabled);
                break;
        }

        // Listeners are replaced on every bind, so a recycled row reports its current position and
        // vaccine rather than those of the item it showed before.
        vh.checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onStatusToggle(position,vaccine);
                }
            }
        });

        vh.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onItemClick(position,vaccine);
                }
            }
        });

        return convertView;
    }

    public static class VaccineHeaderVH {
        TextView monthText;
        TextView periodText;
    }

    public static class VaccineItemVH {
        TextView typeView;
        StrokeTextView descView;
        CheckBox checkBox;
        View checkContainer;
        View contentContainer;
    }
}
