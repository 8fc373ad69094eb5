/*
 * Shows symptom tags in a RecyclerView, one text view per item. A tap on a symptom's text is
 * reported to the registered listener together with that item. The list is held by reference and
 * can be swapped through setItems.
 */
package com.norvanor.bethune.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.SelfTags;

import java.util.ArrayList;

public class SymptomListAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickLitener itemClickListener;
    private ArrayList<SelfTags.SelfTagItems> items;

    public SymptomListAdapter(Context ctx, ArrayList<SelfTags.SelfTagItems> items) {
        context = ctx;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSymptomViewHolder((SymptomListViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSymptomViewHolder(parent, viewType);
    }

    /**
     * Only the reference changes. The RecyclerView redraws only once the caller notifies it of the
     * change.
     */
    public void setItems(ArrayList<SelfTags.SelfTagItems> items) {
        this.items = items;
    }

    public SymptomListViewHolder createSymptomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_selfdiagnose_item, parent, false);
        SymptomListViewHolder holder = new SymptomListViewHolder(view);
        return holder;
    }

    public void bindSymptomViewHolder(SymptomListViewHolder holder, int position) {
        final SelfTags.SelfTagItems item = items.get(position);
        holder.symptomView.setText(item.getSymptom());
        // The handler is attached only if a listener is registered at bind time. Rows bound before
        // setItemClickListener is called get no handler until they are bound again.
        if (itemClickListener != null) {
            holder.symptomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final, so each handler captures its own row's item instead of
                    // looking up a position later.
                    itemClickListener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    class SymptomListViewHolder extends RecyclerView.ViewHolder {

        TextView symptomView;

        public SymptomListViewHolder(View itemView) {
            super(itemView);
            symptomView = (TextView) itemView.findViewById(R.id.kind_button1);
        }
    }

    public void setItemClickListener(OnItemClickLitener listener){
        itemClickListener = listener;
    }
    public interface OnItemClickLitener{
        void onItemClick(SelfTags.SelfTagItems item);
    }
}
