/*
 * Shows the images waiting to be uploaded as thumbnails and forwards taps and long presses to the
 * activity. The adapter keeps its own item list in RsCompatBaseAdapter and hands the single
 * Callback given at construction to every holder it creates. bind reads each ImageModelV2's upload
 * status to choose between a progress bar, a checkmark or neither, then loads the image from its
 * URL.
 */
package com.norvanor.bethune.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsCompatBaseAdapter;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.utils.ImageUtils;

public class UploadImageAdapter extends RsCompatBaseAdapter{

    private LayoutInflater inflater;
    /**
     * Shared by every holder; with a null callback, taps are ignored.
     */
    UploadImageVH.Callback callback;

    public UploadImageAdapter(Context context, UploadImageVH.Callback onItemClickedCallback){
        super();
        inflater = LayoutInflater.from(context);
        this.callback = onItemClickedCallback;
    }

    @Override
    public UploadImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_of_images_to_upload, parent, false);
        return new UploadImageVH(rootView, callback);
    }

    /**
     * The framework calls this signature, so it casts to the typed holder and delegates to the
     * overload below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((UploadImageVH) holder, position);
    }

    public void onBindViewHolder(UploadImageVH holder, int position) {
        holder.bind((ImageModelV2) getItems().get(position), position);
    }

    /**
     * An item that indexOf reports as present (by ImageModelV2 equality) is replaced in place;
     * otherwise addFirstItem adds it. Either way the whole list is redrawn.
     */
    public void addOrUpdateImage(ImageModelV2 imageModel) {
        if (getItems().indexOf(imageModel) >= 0) {
            getItems().set(getItems().indexOf(imageModel), imageModel);
        } else {
            addFirstItem(imageModel);
        }
        notifyDataSetChanged();
    }


    public static class UploadImageVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        @InjectView(R.id.iv)
        RoundedImageView iv;

        @InjectView(R.id.pb_uploading_image)
        ProgressBar progressBar;

        @InjectView(R.id.iv_uploaded_indicator) ImageView ivCheckmark;

        private Callback callback;
        private ImageModelV2 imageModel;

        private int position;

        public UploadImageVH(View itemView, Callback callback) {
            this(itemView);
            this.callback = callback;
        }

        /**
         * Used alone, this leaves callback null, so clicks do nothing.
         */
        public UploadImageVH(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            iv.setOnClickListener(this);
            iv.setOnLongClickListener(this);
        }

        public void bind(ImageModelV2 imageModel, int position) {
            this.imageModel = imageModel;
            this.position = position;
            // 1 shows progress and 2 shows the checkmark. Any other value, such as the 3 the
            // activity gives new images, hides both.
            switch (imageModel.getUploadStatus()) {
                case 1:
                    ivCheckmark.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivCheckmark.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    ivCheckmark.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
            }

            ImageUtils.displayImageDefault(iv, imageModel.getUrl());
        }

        @Override
        public void onClick(View v) {
            if (imageModel != null && callback != null) {
                callback.onItemClick(imageModel, position);
            }

        }

        @Override
        public boolean onLongClick(View v) {
           // The press is consumed only when forwarded; returning false leaves it unhandled.
           if (imageModel != null && callback != null) {
               callback.onItemLongClick(imageModel, position);
               return true;
           }
            return false;
        }

        /**
         * Implemented by the activity; position is the adapter position captured at bind time.
         */
        public interface Callback {

            void onItemClick(ImageModelV2 imageModel, int position);
            void onItemLongClick(ImageModelV2 imageModel, int position);

        }
    }
}
