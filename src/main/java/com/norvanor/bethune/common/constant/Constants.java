/*
 * Static holders shared by the whole process: weak-keyed caches, default image-loader display
 * options, a UI scale factor, change flags, and nested classes that group string keys and
 * source-only annotations.
 */
package com.norvanor.bethune.common.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvanor.bethune.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.WeakHashMap;

public class Constants {

    /**
     * 缓存
     */
    public static final WeakHashMap<String, List<Bitmap>> bitmapListCache = new WeakHashMap<>();
    /**
     * WeakHashMap holds its keys weakly, so an entry can vanish once nothing else references its
     * key; a stored value is not guaranteed to be found later.
     */
    public static final WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<>();
    public static final WeakHashMap<String, Object> objectCache = new WeakHashMap<>();
    public static final WeakHashMap<Long, Integer> longIntegerCache = new WeakHashMap<>();
    /**
     * Both an empty URI and a failed load show image_empty, and images are cached in memory and on
     * disk and scaled EXACTLY.
     */
    public final static DisplayImageOptions defaultDisplayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_empty).showImageOnFail(R.drawable.image_empty).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * 控件整体放大或缩小的倍数
     * 默认是1
     */
    public static float scale = 1.0f;
    /**
     * Static mutable flags, each starting false, visible to all code in the process.
     */
    public static boolean pendingSendFlag = false;
    public static boolean profileChanged = false;
    public static boolean statusChanged = false;

    public static class ConversionFromType {
        /**
         * SOURCE retention means the compiler discards this annotation, so it serves only
         * source-level checks and cannot be read by reflection.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface ConversionFrom {
        }
    }

    public static class FunctionConfig {
        public static String notifyNewTab = "notifyNewTab";

    }

    /**
     * XiaoHu Graph的一些配置
     */
    public static class XiaoHuConfig {

    }

    /**
     * QQ分享用到的一些配置
     */
    public static class QQConfig {

    }

    /**
     * WeChat分享需要用到的一些配置
     */
    public static class WeChatConfig {

    }

    /**
     * 友盟统计的一些数据
     */
    public static class UMengConfig {
        public static String pullServiceMsg = "pull_service_msg";
    }

    /**
     * PingPlusPlus支付页面接口
     */
    public static class PingPPConfig {

    }

    /**
     * 根据时间的线性排列推出以前/更新的帖子|日志
     */
    public static class PostConfig {
        /**
         * Also discarded at compile time, and no direction constants are declared alongside it.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface PostTimelineDirection {
        }
    }
}
