/*
 * Backs a sectioned list of feeding history. Each FeedingHistoryItem is a section whose header
 * shows its recordTimeStr, and its feed items are the rows. Rows in the section labelled "今日"
 * (today) list single records with their time, label and an icon chosen by getAmount; rows in
 * other sections show day totals of breast, bottle and stool counts. Tapping a header or a row
 * opens FeedingDetailActivity with a TIME_STAMP extra holding a record time. Callers supply data
 * through setHistoryItems.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedingToolsAdapter extends SectionedBaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FeedingHistoryItem> historyItems = new ArrayList<FeedingHistoryItem>();
    private Context context;

    public FeedingToolsAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        this.context = c;
    }

    /**
     * Only the reference is replaced; this method does not notify the list, so the caller has to
     * refresh it.
     */
    public void setHistoryItems(ArrayList<FeedingHistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    /**
     * Rows are not exposed as data objects: this always returns null, and getItemIdAt always
     * returns 0.
     */
    @Override
    public Object getItemObject(int section, int position) {
        return null;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return historyItems.size();
    }

    @Override
    public int getItemCountForSection(int section) {
        // A null list, an empty list, a null section or an out-of-range index all give 0. For
        // example, section 5 of a three-item list throws inside the try, and the catch returns 0.
        try {
            return historyItems != null && historyItems.size() > 0 && historyItems.get(section) != null ? historyItems.get(section).getFeedItemList().size() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Caches a row's child views in the view tag, so a recycled row skips findViewById.
     */
    private class RecordItemHolder {
        ImageView milkIcon;
        TextView milkTypeText;
        TextView milkDetailText;

        ImageView defecateIcon;
        TextView defecateTypeText;
        TextView defecateDetailText;
        View defecateLayout;
        View milkLayout;

        View itemContainer;
    }

    private class RecordItemHeader {
        View container;
        TextView timeText;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        RecordItemHolder recordItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedingtools, parent, false);
            recordItemHolder = new RecordItemHolder();
            recordItemHolder.milkIcon = (ImageView) convertView.findViewById(R.id.record_milk);
            recordItemHolder.milkDetailText = (TextView) convertView.findViewById(R.id.record_milkdetail);
            recordItemHolder.milkTypeText = (TextView) convertView.findViewById(R.id.record_milktype);

            recordItemHolder.defecateIcon = (ImageView) convertView.findViewById(R.id.record_milkdef);
            recordItemHolder.defecateTypeText = (TextView) convertView.findViewById(R.id.record_milktypedef);
            recordItemHolder.defecateDetailText = (TextView) convertView.findViewById(R.id.record_milkdefdetail);
            recordItemHolder.defecateLayout = convertView.findViewById(R.id.ll_milkdef);
            recordItemHolder.milkLayout = convertView.findViewById(R.id.ll_milk);
            recordItemHolder.itemContainer = convertView.findViewById(R.id.item_container);
            convertView.setTag(recordItemHolder);
        } else {
            recordItemHolder = (RecordItemHolder) convertView.getTag();
        }
        // Every part is reset to GONE with its default icon before binding, because a recycled row
        // may still show parts from its previous record.
        recordItemHolder.milkLayout.setVisibility(View.GONE);
        recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
        recordItemHolder.milkTypeText.setVisibility(View.GONE);
        recordItemHolder.milkDetailText.setVisibility(View.GONE);
        recordItemHolder.milkIcon.setVisibility(View.GONE);

        recordItemHolder.defecateLayout.setVisibility(View.GONE);
        recordItemHolder.defecateIcon.setVisibility(View.GONE);
        recordItemHolder.defecateTypeText.setVisibility(View.GONE);
        recordItemHolder.defecateDetailText.setVisibility(View.GONE);
        recordItemHolder.defecateIcon.setImageResource(R.drawable.ic_defecate);

        final FeedingHistoryItem feedingHistoryItem = historyItems.get(section);
        final FeedingHistoryItem.FeedItem feedItem = feedingHistoryItem.getFeedItemList().get(position);
        // Only the "今日" section shows individual records; all other sections show totals.
        if (!StringUtils.isEmpty(feedingHistoryItem.getRecordTimeStr()) && feedingHistoryItem.getRecordTimeStr().equals("今日")) {
            String time = formatTime(feedItem.getTimeMillis());
            recordItemHolder.milkTypeText.setVisibility(View.VISIBLE);
            recordItemHolder.milkTypeText.setText(time + "   " + feedItem.getLabel());

            // getAmount picks the form: 3 shows the stool icon with the note, 2 shows the feed
            // icon with the count in ml (count 120 gives "120ml"), and any other value shows "1次"
            // (once).
            if (feedItem.getAmount() == 3) {
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_defecate);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setText(feedItem.getNote());
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setVisibility(View.VISIBLE);
            } else if (feedItem.getAmount() == 2) {
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setText(Integer.toString(feedItem.getCount()) + "ml");
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setVisibility(View.VISIBLE);
            } else {
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setText("1次");
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkDetailText.setVisibility(View.VISIBLE);
            }


        } else {

            recordItemHolder.defecateLayout.setVisibility(View.GONE);
            recordItemHolder.milkLayout.setVisibility(View.GONE);

            // In totals sections, duration and volume are breast and bottle feeding counts and
            // getCount is the total ml. For example, duration 2, volume 3 and count 450 give
            // "母乳2次，奶瓶喂养3次，共计450ml". When both counts are 0, the milk row stays hidden.
            if (feedItem.getDuration() != 0 && feedItem.getVolume() != 0) {
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkTypeText.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
                recordItemHolder.milkTypeText.setText("母乳" + feedItem.getDuration() + "次，奶瓶喂养" + feedItem.getVolume() + "次，共计" + feedItem.getCount() + "ml");
            } else if (feedItem.getVolume() != 0) {
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkTypeText.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
                recordItemHolder.milkTypeText.setText("奶瓶喂养" + feedItem.getVolume() + "次，共计" + feedItem.getCount() + "ml");
            } else if (feedItem.getDuration() != 0) {
                recordItemHolder.milkLayout.setVisibility(View.VISIBLE);
                recordItemHolder.milkTypeText.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setVisibility(View.VISIBLE);
                recordItemHolder.milkIcon.setImageResource(R.drawable.ic_feed);
                recordItemHolder.milkTypeText.setText("母乳" + feedItem.getDuration() + "次");
            }

            // A non-zero score is shown as the number of stools; at 0 the stool row stays hidden.
            if (feedItem.getScore() != 0) {

                recordItemHolder.defecateLayout.setVisibility(View.VISIBLE);
                recordItemHolder.defecateIcon.setVisibility(View.VISIBLE);
                recordItemHolder.defecateTypeText.setVisibility(View.VISIBLE);
                recordItemHolder.defecateIcon.setImageResource(R.drawable.ic_defecate);
                recordItemHolder.defecateTypeText.setText("大便" + feedItem.getScore() + "次");
            }
        }

        // The listener is set again on every bind and captures this row's feedItem, so a recycled
        // view opens the right record.
        recordItemHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.TOOLS_FEEDING_HISTORY_COUNT.name());
                Intent intent = new Intent(context, FeedingDetailActivity.class);
                intent.putExtra("TIME_STAMP", feedItem.getTimeMillis());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public String formatTime(long millis) {
        // Formats as hours and minutes in the device's default time zone, with a new formatter on
        // each call.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(millis));
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        RecordItemHeader recordItemHeader;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_feedingtools, parent, false);
            recordItemHeader = new RecordItemHeader();
            recordItemHeader.timeText = (TextView) convertView.findViewById(R.id.time_text);
            recordItemHeader.container = convertView.findViewById(R.id.view_container);
            convertView.setTag(recordItemHeader);

        } else {
            recordItemHeader = (RecordItemHeader) convertView.getTag();
        }
        final FeedingHistoryItem historyItem = historyItems.get(section);
        // A null or empty string shows blank text, which also clears any label left on a recycled
        // header.
        if (!StringUtils.isEmpty(historyItem.getRecordTimeStr())) {
            recordItemHeader.timeText.setText(historyItem.getRecordTimeStr());
        } else {
            recordItemHeader.timeText.setText("");
        }
        recordItemHeader.timeText.setVisibility(View.VISIBLE);
        recordItemHeader.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.TOOLS_FEEDING_HISTORY_COUNT.name());
                Intent intent = new Intent(context, FeedingDetailActivity.class);
                // The header opens the detail page for the first item's time, so a section is
                // expected to hold at least one item.
                intent.putExtra("TIME_STAMP", historyItem.getFeedItemList().get(0).getTimeMillis());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
