/*
 * Lists image records in a ListView with sticky date headers and keeps the shared item list sorted
 * after every insertion. Each add path, whether single or bulk, at the front or the back, calls
 * the base method and then Collections.sort. As a result, an item's position is decided by
 * ImageModel's ordering rather than by where it was inserted, and ImageModel must be Comparable.
 * Rows and headers both get their date text from getDateText. The header id is the hash of that
 * text, so rows showing the same date share a header.
 */
package com.norvanor.bethune.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.ui.ShowSingleLargeImageActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyListHeaderImagesAdapter extends RsBaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private int touchSlop;

    public StickyListHeaderImagesAdapter(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Goes through sorting, so an appended model may end up anywhere in the list.
     */
    @Override
    public void appendItem(Object item) {
        appendAndSort((ImageModel) item);
    }

    @Override
    public void prependItem(Object item) {
        prependAndSort((ImageModel) item);
    }

    @Override
    public Object getItem(int position) {
        return getImageModel(position);
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        ImageListHeaderViewHolder imageListHeaderViewHolder;
        if (headerView == null) {
            imageListHeaderViewHolder = new ImageListHeaderViewHolder();
            headerView = View.inflate(context, R.layout.header_of_lv_images, null);
            imageListHeaderViewHolder.headerView = (TextView) headerView
                    .findViewById(R.id.tv_header);
            headerView.setTag(imageListHeaderViewHolder);
        } else {
            imageListHeaderViewHolder = (ImageListHeaderViewHolder) headerView.getTag();
        }
        imageListHeaderViewHolder.headerView.setText(getDateText(getImageModel(position)));
        return headerView;
    }

    /**
     * Equal date strings give equal ids, and the sticky header list uses equal ids to group
     * adjacent rows under one header.
     */
    @Override
    public long getHeaderId(int position) {
        ImageModel model = getImageModel(position);
        String dateText = getDateText(model);
        return dateText.hashCode();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ImageModel getImageModel(final int position) {
        return (ImageModel) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageListViewHolder holder;
        if (convertView == null) {
            holder = new ImageListViewHolder();
            convertView = View.inflate(context, R.layout.item_of_lv_images, null);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.iv_item);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del_img);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_image_type);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (ImageListViewHolder) convertView.getTag();
        }
        // The image's source type is derived from its own URL before loading.
        ImageUtils.displayImage(holder.imageView, getImageModel(position).getUrl(),
                ImageSupportFrom.fromUrl(getImageModel(position).getUrl()));
        // A null comment shows a fixed placeholder text, and an empty type name likewise falls
        // back to a fixed label.
        holder.commentView.setText(getImageModel(position).getComment() == null ? "无备注" : getImageModel(position).getComment());
        holder.dateView.setText("检查日期 " + getDateText(getImageModel(position)));
        String imageTypeName = getImageModel(position).getImageTypeName();
        holder.typeView.setText(StringUtils.isEmpty(imageTypeName) ? "其他" : imageTypeName);
        // The listener is replaced on every bind, so a recycled row opens the model at its current
        // position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof ImageView) {
                    ShowSingleLargeImageActivity.launchWithModel(context, getImageModel(position));
                }
            }
        });
        // Resets the container's scroll offset, because a recycled view may still carry the offset
        // from its previous item.
        holder.container.scrollTo(0, 0);
        return convertView;
    }

    class ImageListViewHolder {
        RoundedImageView imageView;
        TextView dateView;
        TextView commentView;
        Button deleteButton;
        TextView typeView;
        LinearLayout container;
    }

    class ImageListHeaderViewHolder {
        TextView headerView;
    }

    /**
     * Sorting after a bulk add gives the same order whether items came through addAll or
     * prependAll; the reversal done by the base prependAll does not survive the sort.
     */
    @Override
    public void addAll(List list) {
        super.addAll(list);
        Collections.sort(items);
    }

    @Override
    public void prependAll(List list) {
        super.prependAll(list);
        Collections.sort(items);
    }

    public void prependAndSort(ImageModel model) {
        super.prependItem(model);
        Collections.sort(items);
    }

    public void appendAndSort(ImageModel model) {
        super.appendItem(model);
        Collections.sort(items);
    }

    /**
     * A take time of 0 falls back to the upload date. The chosen value is multiplied by 1000 into
     * milliseconds before formatting, so 1,500,000,000 becomes 1,500,000,000,000.
     */
    private String getDateText(ImageModel model) {
        long takeTime = model.getTakeTime();
        long timeToShow = takeTime == 0 ? model.getUploadDate() : takeTime;
        String formatedDate = DateUtils.formatDate(new Long(timeToShow * 1000));
        return formatedDate;
    }
}
