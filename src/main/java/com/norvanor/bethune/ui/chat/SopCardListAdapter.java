/*
 * Shows groups of SOP cards as a sectioned list: each SopItemScroll in sopScrolls is one section,
 * and the SopItems inside it are that section's rows. Each row shows a fixed icon, the item's
 * title and a forward arrow. Tapping a row opens SopCardDetailActivity with the item id under
 * "SOP_ID". A long press asks for confirmation and then calls deleteSopCard, which sends a REST
 * delete and, on success, posts a SopRxBus event carrying the id on the shared RxBus. Section
 * headers are inflated, but their header_view child is hidden.
 */
package com.norvanor.bethune.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.SopRxBus;
import com.norvanor.bethune.data.model.SopItem;
import com.norvanor.bethune.data.model.SopItemScroll;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * convenient adapter to manage the sop card list
 */
public class SopCardListAdapter extends SectionedBaseAdapter {

    /**
     * One entry per section. setSopScrolls keeps the caller's list reference as is, and
     * getSectionCount calls size() on it directly, so it must not be null.
     */
    public List<SopItemScroll> sopScrolls = new ArrayList<SopItemScroll>();
    private LayoutInflater inflater;
    private Context context;

    public SopCardListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSopScrolls(List<SopItemScroll> sopScrolls) {
        this.sopScrolls = sopScrolls;
    }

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
        return sopScrolls.size();
    }

    @Override
    public int getItemCountForSection(int section) {
        // Falls back to 0 when the list is empty, the section's entry is null, or any exception is
        // swallowed, such as a null item list or an out-of-range section. For example, with 2
        // groups where group 1 holds 3 items, section 1 gives 3.
        int count = 0;
        try {
            if (sopScrolls!=null&&sopScrolls.size()>0&&sopScrolls.get(section)!=null)
            count = sopScrolls.get(section).getSopItem().size();
        } catch (Exception ex) {
        }
        return count;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final ViewItemHolder holder;
        // A view is only inflated when no recycled one is offered. The holder is stored in the tag
        // so that later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_of_sopcardslist, null);
            holder = new ViewItemHolder();
            holder.markImage = (ImageView) convertView.findViewById(R.id.img_mark);
            holder.sopName = (TextView) convertView.findViewById(R.id.sop_name);
            holder.directImage = (ImageView) convertView.findViewById(R.id.img_direct);
            holder.holderView = convertView.findViewById(R.id.item_holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewItemHolder) convertView.getTag();
        }

        // If the item is null, the row's views keep whatever the recycled view showed before.
        final SopItem item = sopScrolls.get(section).getSopItem().get(position);
        if (item != null) {
            holder.markImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_notice_baby));
            holder.sopName.setText(item.getTitle());
            holder.directImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_general_forward_small));
        }

        // Listeners are set again on every bind so that they capture the item at this position,
        // not the one the recycled view was first bound to.
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SopCardDetailActivity.class);
                intent.putExtra("SOP_ID", item.getId());
                context.startActivity(intent);
            }
        });

        holder.holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("删除记录")
                        .setMessage("是否删除这条处理卡？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteSopCard(item.getId());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });

        return convertView;
    }

    public void deleteSopCard(final long sopId) {
        // The request runs on AsyncTask's shared thread pool, and its callbacks are delivered on
        // the main thread. Failures only go through BaseSubscriber's own handling.
        RestClientFactory.getRestClient().delSopCardDataDetail(sopId).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFinally(Throwable e) {
                super.onFinally(e);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The adapter does not remove the row itself. The deleted id travels in the
                // event's timestamp field, and any change to the list depends on whoever receives
                // the event.
                SopRxBus bus = new SopRxBus();
                bus.setTimestamp(sopId);
                RxBus.getInstance().post(bus);
            }
        });
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final ViewItemHeader holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_of_sopcardslist, parent, false);
            holder = new ViewItemHeader();
            holder.headerView = (LinearLayout) convertView.findViewById(R.id.header_view);
            holder.headerName = (TextView) convertView.findViewById(R.id.header_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewItemHeader)convertView.getTag();
        }

        SopItemScroll scroll = sopScrolls.get(section);
        // Concatenating with "" turns the user id into text before it is passed to setText.
        holder.headerName.setText(scroll.getUserID()+"");

        // The header name is squeezed to a height of 10 pixels, and its container is set to GONE,
        // so headers take up almost no visible space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
        holder.headerName.setLayoutParams(params);
        holder.headerView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the header's views in the convertView tag.
     */
    public class ViewItemHeader {
        private LinearLayout headerView;
        private TextView headerName;
    }

    /**
     * Caches a row's views in the convertView tag; holderView is the touch target for tap and long
     * press.
     */
    public final class ViewItemHolder {
        private ImageView markImage;
        private TextView sopName;
        private ImageView directImage;
        private View holderView;
    }

}
