/*
 * Image row data: a list of ImageModelV2 and a showMore flag. The setter stores the caller's list
 * as is, so the caller and this vo share one list.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

import com.norvanor.bethune.data.model.ImageModelV2;

import java.util.List;

/**
 * 孕检卡详情中的图片的VO类.
 */
public class AntenatalImages extends AntenatalCareVO {
    private boolean showMore;
    private List<ImageModelV2> images;

    public boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public List<ImageModelV2> getImages() {
        return images;
    }

    public void setImages(List<ImageModelV2> images) {
        this.images = images;
    }
}
