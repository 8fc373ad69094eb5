/*
 * Fills one list row per DiagnosisHistoryModel, reusing recycled rows through a ViewHolder stored
 * as the view's tag, so findViewById runs only when a row is first inflated. Each row shows a
 * category label, a title, the updated date and an unread marker.
 */
package com.norvanor.bethune.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.DiagnosisReadStatus;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.utils.DateUtils;

/**
 * ListView adapter of a person's medical records. A health record (recordType 1) is named by its
 * type, any other by its disease; a record not yet read shows the unread dot.
 */
public class DiagnosisHistoryAdapter extends RsBaseAdapter<DiagnosisHistoryModel> {

    private LayoutInflater inflater;

    public DiagnosisHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding it to the ListView, which adds rows itself.
            convertView = inflater.inflate(R.layout.item_of_diagnosis_history, parent, false);
            holder = new ViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_diagnosis_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_diagnosis_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_diagnosis_date);
            holder.unreadView = convertView.findViewById(R.id.iv_diagnosis_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiagnosisHistoryModel record = getItem(position);
        if (record.getRecordType() == 1) {
            holder.typeView.setText("保健");
            holder.titleView.setText(record.getType());
        } else {
            holder.typeView.setText("疾病");
            holder.titleView.setText(record.getDisease());
        }
        // updatedAt is in seconds.
        holder.dateView.setText(DateUtils.formatDate(record.getUpdatedAt() * 1000));
        // Read state is compared as an int against the enum constant's ordinal, so the order of
        // DiagnosisReadStatus's constants must match the stored codes; any other value shows the
        // marker.
        holder.unreadView.setVisibility(record.getIsRead() == DiagnosisReadStatus.hasRead.ordinal()
                ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    private static class ViewHolder {
        TextView typeView;
        TextView titleView;
        TextView dateView;
        View unreadView;
    }
}
