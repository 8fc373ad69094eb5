/*
 * Classifies an image URL by the storage host it names.
 */
package com.norvanor.bethune.common.constant;

import com.norvanor.bethune.utils.StringUtils;

public enum ImageSupportFrom {
    /**
     * 未知来源
     */
    UNKNOWNN,
    /**
     * 七牛
     */
    QIUNIU,
    /**
     * OSS
     */
    OSS;
    /**
     * Substring checks run in order, so a URL containing "qiniudn" anywhere is QIUNIU even if it
     * also names an OSS host; null, empty or unmatched URLs give UNKNOWNN.
     */
    public static ImageSupportFrom fromUrl(String imageUrl) {
        if(StringUtils.isEmpty(imageUrl)) return UNKNOWNN;
        if (imageUrl.contains("qiniudn")) {
            return QIUNIU;
        } else if (imageUrl.contains("image.exampleco.example") || imageUrl.contains("image.test.exampleco.example")) {
            return OSS;
        }
        return UNKNOWNN;
    }
}
