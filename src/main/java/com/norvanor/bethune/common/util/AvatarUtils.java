package com.norvanor.bethune.common.util;

import com.norvanor.bethune.R;

/**
 * 头像相关
 */
public class AvatarUtils {

    /**
     * The picture shown for a doctor's avatar while it loads, or when the address is empty or
     * fails: the blank doctor photo.
     */
    public static int getPlaceholder(String avatarUrl) {
        return R.drawable.img_drphoto_blank;
    }
}
