/*
 * Renders a row of up to four antenatal images, or a hint with an add button when there are none,
 * and routes taps to an add-image listener or a large-image callback. bind picks the layout and
 * stores each shown image model as a tag on its image view, keyed by that view's own id. onClick
 * reads the tag back to decide what a tap means. Both listeners are set through setters after
 * construction.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalImages;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.UIUtils;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class AntenatalImagesVH extends AntenatalVH<AntenatalImages> implements View.OnClickListener {
    @InjectView(R.id.ll_empty_antenatal_image_hint) View addImageHint;
    @InjectView(R.id.ll_image_grid) View imageGrid;
    @InjectView(R.id.container) View container;
    @InjectView(R.id.btn_add_antenatal_image) Button btnAddImage;
    @InjectView(R.id.iv_antenatal_image_col1) RoundedImageView ivCol1;
    @InjectView(R.id.iv_antenatal_image_col2) RoundedImageView ivCol2;
    @InjectView(R.id.iv_antenatal_image_col3) RoundedImageView ivCol3;
    @InjectView(R.id.iv_antenatal_image_col4) RoundedImageView ivCol4;

    /**
     * Holds the four columns left to right so bind can address them by position; it is filled in
     * the constructor after injection.
     */
    private ImageView[] imageViews = new ImageView[4];
    private ShowLargeImageCallback largeImageCallback;
    private OnAddImageClickListener addImageClickListener;

    public void setLargeImageCallback(ShowLargeImageCallback largeImageCallback) {
        this.largeImageCallback = largeImageCallback;
    }

    public void setAddImageClickListener(OnAddImageClickListener addImageClickListener) {
        this.addImageClickListener = addImageClickListener;
    }

    public AntenatalImagesVH(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);

        btnAddImage.setOnClickListener(this);

        imageViews[0] = ivCol1;
        imageViews[1] = ivCol2;
        imageViews[2] = ivCol3;
        imageViews[3] = ivCol4;
    }

    @Override
    public void bind(AntenatalImages item) {

        final List<ImageModelV2> images = item.getImages();
        // CollectionUtils.isEmpty is true for both a null and an empty list, so either case shows
        // the hint and hides the grid.
        if (CollectionUtils.isEmpty(images)) { // show hint
            addImageHint.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        } else { // show images list
            imageGrid.setVisibility(View.VISIBLE);
            addImageHint.setVisibility(View.GONE);

            // Blanks all four columns and drops their click listeners before filling, because a
            // recycled holder may still show an earlier item's images. Tags are not cleared, but
            // without a listener a stale tag cannot be reached by a tap.
            for (ImageView imageView : imageViews) {
                imageView.setImageResource(android.R.color.transparent);
            }

            ivCol1.setOnClickListener(null);
            ivCol2.setOnClickListener(null);
            ivCol3.setOnClickListener(null);
            ivCol4.setOnClickListener(null);

            int length = images.size(); // images' count
            // In show-more mode, column 1 becomes an add button and at most three images follow.
            // For five images, imageCount is min(5, 3) = 3, so columns 2 to 4 get images 0 to 2.
            if (item.getShowMore()) {
                container.setPadding(container.getPaddingLeft(), UIUtils.dpToPx(NorvanorApplication.getInstance(), 16.0F), container.getPaddingRight(), container.getPaddingBottom());
                // first one - add image button
                ivCol1.setImageResource(R.drawable.img_add);
                ivCol1.setOnClickListener(this);
                // The String tag marks this column as the add button; onClick treats any String
                // tag on column 1 as an add request.
                ivCol1.setTag(R.id.iv_antenatal_image_col1, "rs://");


                int imageCount = Math.min(length, 3);
                for (int i = 0; i < imageCount; ++i) {
                    imageViews[i + 1].setTag(imageViews[i + 1].getId(), images.get(i));
                    imageViews[i + 1].setOnClickListener(this);
                    ImageUtils.displayImage(imageViews[i + 1],
                            images.get(i).getUrl(), ImageSupportFrom.fromUrl(images.get(i).getUrl()));
                }
            } else { // only show four images
                container.setPadding(container.getPaddingLeft(), 0, container.getPaddingRight(), container.getPaddingBottom());
                length = Math.min(length, 4);
                // The loop's first pass overwrites this false tag, since the list is non-empty
                // here and column 1's id is the same key. With two images, columns 1 and 2 show
                // images 0 and 1, and columns 3 and 4 stay blank and untappable.
                ivCol1.setTag(R.id.iv_antenatal_image_col1, false);
                for (int i = 0; i < length; ++i) {
                    imageViews[i].setTag(imageViews[i].getId(), images.get(i));
                    imageViews[i].setOnClickListener(this);
                    ImageUtils.displayImage(imageViews[i],
                            images.get(i).getUrl(), ImageSupportFrom.fromUrl(images.get(i).getUrl()));
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_antenatal_image:
                if (addImageClickListener != null)
                    addImageClickListener.onAddImageClick();
                break;
            // Column 1 has its own case because its tag may be the add marker or an image model;
            // any other tag type is ignored.
            case R.id.iv_antenatal_image_col1:
                Object data = ivCol1.getTag(R.id.iv_antenatal_image_col1);
                if (data != null) {
                    if (data instanceof String) {
                        addImageClickListener.onAddImageClick();
                    } else if (data instanceof ImageModelV2) {
                        showLargeImage((ImageModelV2) data);
                    }
                }
                break;
            // Columns 2 to 4 land here and open the large image only when their tag holds an image
            // model.
            default:
                Object obj = v.getTag(v.getId());
                if (obj != null){
                    if(obj instanceof ImageModelV2) {
                        showLargeImage((ImageModelV2) obj);
                    }
                }
                break;
        }
    }

    private void showLargeImage(ImageModelV2 data) {
        if (largeImageCallback != null) {
            largeImageCallback.onImageClick(data);
        }
    }

    public interface ShowLargeImageCallback {
        void onImageClick(ImageModelV2 image);
    }

    public interface OnAddImageClickListener {
        void onAddImageClick();
    }
}
