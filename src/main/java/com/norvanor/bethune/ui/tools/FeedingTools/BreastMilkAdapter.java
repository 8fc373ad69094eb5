/*
 * Renders a list of BreastMilkHolder sections: each holder gives a header with day label, advice,
 * doctor avatar and name, and its BreastMilkHolderInner records give the rows. The fragments hand
 * over their own holders list through setHolders and call notifyDataSetChanged after changing it.
 * A long press on a row asks for confirmation and, if confirmed, sends deleteFeedItem for that
 * row's id, removing it locally and refreshing only after the server call succeeds.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BreastMilkAdapter extends SectionedBaseAdapter {

    /**
     * After setHolders this is the caller's own list, so removals in the delete callback also
     * change the fragment's holders.
     */
    private ArrayList<BreastMilkHolder> holders = new ArrayList<BreastMilkHolder>();
    private LayoutInflater inflater;
    /**
     * Used as the dialog's context; the fragments pass their Activity.
     */
    private Context context;


    public BreastMilkAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setHolders(ArrayList<BreastMilkHolder> holders) {
        this.holders = holders;
    }

    /**
     * No row exposes an object or a stable id; every row reports id 0.
     */
    @Override
    public Object getItemObject(int section, int position) {
        return null;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        return 0;
    }

    /**
     * One section per holder; the fragments pass a list holding one holder.
     */
    @Override
    public int getSectionCount() {
        return holders.size();
    }

    /**
     * Any exception, such as a section past the end or a holder with null records, yields 0 rows
     * instead of a crash.
     */
    @Override
    public int getItemCountForSection(int section) {
        int recordsMilk = 0;
        try {
            if (holders != null && holders.size() > 0 && holders.get(section) != null) {
                recordsMilk = holders.get(section).getRecords().size();
            }
        } catch (Exception e) {
        }
        return recordsMilk;
    }

    /**
     * Recycles rows: a new view stores its view holder as the tag and a convertView reuses that
     * tag, so convertView must come from this method.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BreastAdapterItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_of_feedcurrent_list, null);
            holder = new BreastAdapterItemHolder();
            holder.timeText = (TextView) view.findViewById(R.id.time_text);
            holder.detailText = (TextView) view.findViewById(R.id.feed_detail);
            holder.imageView = (ImageView) view.findViewById(R.id.img_feed);
            holder.container=view.findViewById(R.id.item_container);
            view.setTag(holder);

        } else {
            holder = (BreastAdapterItemHolder) convertView.getTag();
        }
        // inner is final so the long-press dialog below can read its id.
        final BreastMilkHolder.BreastMilkHolderInner inner = (BreastMilkHolder.BreastMilkHolderInner) holders.get(section).getRecords().get(position);

        String time = formatTime(inner.getRecordTimeMillisecond());
        holder.timeText.setText(time);
        holder.imageView.setVisibility(View.GONE);
        // Type 1 shows the type text plus a fixed suffix, type 2 appends the quantity and ml (120
        // gives "...  120ml"), and type 3 appends quantityStr; any other type leaves detailText
        // unchanged.
        if(inner.getRecordType()==1){
            holder.detailText.setText(inner.getRecordTypeStr() + "  1次");
        }else if(inner.getRecordType()==2){
            holder.detailText.setText(inner.getRecordTypeStr() + "  "+inner.getQuantity() + "ml");
        }else if(inner.getRecordType()==3){
            holder.detailText.setText(inner.getRecordTypeStr() + "  "+inner.getQuantityStr());
        }

        // Set on every bind because views are recycled, so the listener always refers to the row
        // now shown.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("删除记录").setMessage("是否删除这条记录？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getCachedSectionItemCount(inner.getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();
                // Returning true consumes the long press.
                return true;
            }
        });
        return view;
    }
    /**
     * Deletes on the server first; the local row is removed only in onSuccess, so a failed request
     * leaves the list and view as they were.
     */
    public void getCachedSectionItemCount(final int id){

        RestClientFactory.getRestClient()
                .deleteFeedItem(id)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onSuccess(Object o) {

                        // In each section, removes the first record whose id matches and stops
                        // scanning that section; for example, ids [4, 7, 9] with id 7 become [4,
                        // 9].
                        for(int i=0;i<holders.size();i++){
                            for(int j=0;j<holders.get(i).getRecords().size();j++){
                                if(id== ((BreastMilkHolder.BreastMilkHolderInner) holders.get(i).getRecords().get(j)).getId()){
                                    holders.get(i).getRecords().remove(holders.get(i).getRecords().get(j));
                                    break;
                                }
                            }
                        }
                        notifyDataSetChanged();
                        super.onSuccess(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Recycles headers the same way as rows, storing the view holder as the tag.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View ll;
        BreastAdapterInnerHeaderItem holder;
        if (convertView == null) {
            ll = inflater.inflate(R.layout.header_feeding_milkdefecation, parent, false);
            holder = new BreastAdapterInnerHeaderItem();
            holder.nurseName = (TextView) ll.findViewById(R.id.tv_nurse_name);
            holder.avatar = (ImageView) ll.findViewById(R.id.iv_nurse_avatar);
            holder.dayLabel = (TextView) ll.findViewById(R.id.time_day);
            holder.medicalAdvice = (TextView) ll.findViewById(R.id.tv_medicaladvice);
            holder.infoView = ll.findViewById(R.id.nurseinfoview);
            ll.setTag(holder);
        } else {
            ll = convertView;
            holder = (BreastAdapterInnerHeaderItem) ll.getTag();
        }
        BreastMilkHolder breastMilkHolder = holders.get(section);
        // The day label shows only when the section has records, so a day with no records shows no
        // label.
        if (breastMilkHolder.getRecords().size() > 0) {
            holder.dayLabel.setVisibility(View.VISIBLE);
            holder.dayLabel.setText("今日");
        } else {
            holder.dayLabel.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(breastMilkHolder.getSuggestion())) {
            holder.medicalAdvice.setVisibility(View.GONE);
        } else {
            holder.medicalAdvice.setVisibility(View.VISIBLE);
            holder.medicalAdvice.setText(breastMilkHolder.getSuggestion());
        }
        if (StringUtils.isEmpty(breastMilkHolder.getDoctorAvatar())) {
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            ImageUtils.displayImageDefault(holder.avatar, breastMilkHolder.getDoctorAvatar());
        }
        if (StringUtils.isEmpty(breastMilkHolder.getDoctorName())) {
            holder.nurseName.setVisibility(View.GONE);
        } else {
            holder.nurseName.setVisibility(View.VISIBLE);
            holder.nurseName.setText(breastMilkHolder.getDoctorName());
        }
        // The info block follows the suggestion, not the name: a holder with a name but an empty
        // suggestion sets nurseName visible yet hides infoView.
        if (StringUtils.isEmpty(breastMilkHolder.getSuggestion())) {
            holder.infoView.setVisibility(View.GONE);
        } else {
            holder.infoView.setVisibility(View.VISIBLE);
        }
        return ll;
    }


    /**
     * Caches the header subviews as the header view's tag.
     */
    public class BreastAdapterInnerHeaderItem {
        TextView nurseName;
        ImageView avatar;
        TextView medicalAdvice;
        TextView dayLabel;
        View infoView;
    }

    private class BreastAdapterItemHolder {
        TextView timeText;
        TextView detailText;
        ImageView imageView;
        View container;
    }
    /**
     * Builds a new SimpleDateFormat on each call and formats as 24-hour time in the device's
     * default time zone; for example, a local time of 14:05:30 gives "14:05".
     */
    public String formatTime(long milliseconds){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(milliseconds);
        return sdf.format(date);
    }
}
