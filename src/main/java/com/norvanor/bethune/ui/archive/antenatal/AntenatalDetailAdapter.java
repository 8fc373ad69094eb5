/*
 * Adapter for the detail screen of one prenatal check. Each AntenatalCareVO reports its own view
 * type; onCreateViewHolder maps that number to a layout and holder class, and onBindViewHolder
 * passes the item to that holder's bind. The setters only store callbacks, and each callback
 * reaches a holder only when that holder is created, so set them before the first layout. The
 * constructor keeps the given list itself, and setData clears and refills that same list object,
 * so the caller's list changes as well.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalCheckItemVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalImagesVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalRemarkVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalSegmentTitleVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalStatusVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalTipsVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalXPostVH;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCareVO;

import java.util.ArrayList;
import java.util.List;

public class AntenatalDetailAdapter extends RecyclerView.Adapter<AntenatalVH> {

    private LayoutInflater inflater;
    /**
     * May be null when the constructor receives null. In that case getItemCount reports 0, and
     * setData creates a new list.
     */
    private List<AntenatalCareVO> items;

    // 各种回调
    private AntenatalCheckItemVH.OnClickCheckItemListener checkItemClickListener;
    private AntenatalImagesVH.OnAddImageClickListener addImageClickListener;
    private AntenatalImagesVH.ShowLargeImageCallback showLargeImageCallback;
    private AntenatalXPostVH.OnXPostClickListener xPostClickListener;
    private AntenatalRemarkVH.ClickToEditCallback remarkEditCallback;

    public AntenatalDetailAdapter(Context context, List<AntenatalCareVO> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public AntenatalVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root;
        AntenatalVH viewHolder;
        // Type 0 is status, 1 remark, 3 images, 4 tips, 5 check item and 6 xpost. Any other
        // number, including 2, gets a segment title row.
        switch (viewType) {
            case 0:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_status, viewGroup, false);
                viewHolder = new AntenatalStatusVH(root);
                break;
            case 1:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_remark, viewGroup, false);
                viewHolder = new AntenatalRemarkVH(root, remarkEditCallback);
                break;
            case 6:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_xpost, viewGroup, false);
                viewHolder = new AntenatalXPostVH(root, xPostClickListener);
                break;
            case 5:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_check_item, viewGroup, false);
                viewHolder = new AntenatalCheckItemVH(root, checkItemClickListener);
                break;
            case 4:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_tips, viewGroup, false);
                viewHolder = new AntenatalTipsVH(root);
                break;
            case 3:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_images, viewGroup, false);
                // The images holder receives its two callbacks through setters, so both are
                // applied right after it is created.
                viewHolder = new AntenatalImagesVH(root);
                ((AntenatalImagesVH) viewHolder).setLargeImageCallback(showLargeImageCallback);
                ((AntenatalImagesVH) viewHolder).setAddImageClickListener(addImageClickListener);
                break;
            // 产检各个不同部分标题
            default:
                root = inflater.inflate(R.layout.item_of_antenatal_detail_segment_title, viewGroup, false);
                viewHolder = new AntenatalSegmentTitleVH(root);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AntenatalVH antenatalVH, int i) {
        // The holder was created for this position's view type, so each item's view type must
        // match the holder kind that can bind it.
        antenatalVH.bind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so items is non-null whenever
        // this runs.
        return items.get(position).getViewType();
    }

    /**
     * vos must not be null. A null list fails in addAll after items has already been cleared.
     */
    public void setData(List<AntenatalCareVO> vos) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(vos);

        notifyDataSetChanged();
    }

    /**
     * Affects only xpost holders created after this call.
     */
    public void setXPostClickListener(AntenatalXPostVH.OnXPostClickListener xPostClickListener) {
        this.xPostClickListener = xPostClickListener;
    }

    public void setCheckItemClickListener(AntenatalCheckItemVH.OnClickCheckItemListener checkItemClickListener) {
        this.checkItemClickListener = checkItemClickListener;
    }

    public void setAddImageClickListener(AntenatalImagesVH.OnAddImageClickListener imageClickListener) {
        this.addImageClickListener = imageClickListener;
    }

    public void setShowLargeImageCallback(AntenatalImagesVH.ShowLargeImageCallback showLargeImageCallback) {
        this.showLargeImageCallback = showLargeImageCallback;
    }

    public void setRemarkEditCallback(AntenatalRemarkVH.ClickToEditCallback remarkEditCallback) {
        this.remarkEditCallback = remarkEditCallback;
    }
}
