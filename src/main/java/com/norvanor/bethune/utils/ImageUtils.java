package com.norvanor.bethune.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvanor.bethune.common.constant.Constants;
import com.norvanor.bethune.common.constant.ImageSupportFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片显示与压缩。Images are shown through Universal Image Loader with
 * Constants.defaultDisplayOptions; uploads are scaled down to fit IMAGE_MAX_WIDTH x
 * IMAGE_MAX_HEIGHT and saved as JPEG.
 */
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    public static final int IMAGE_MAX_WIDTH = 1280;
    public static final int IMAGE_MAX_HEIGHT = 1280;
    public static int maxWidth = IMAGE_MAX_WIDTH;
    public static int maxHeight = IMAGE_MAX_HEIGHT;
    private static final int JPEG_QUALITY = 80;

    /**
     * The loader is set up with its default configuration on first use.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static void displayImageDefault(ImageView imageView, String url) {
        loader(imageView.getContext()).displayImage(url, imageView, Constants.defaultDisplayOptions);
    }

    /**
     * from names the image service the url comes from; every service is loaded the same way.
     */
    public static void displayImage(ImageView imageView, String url, ImageSupportFrom from) {
        displayImageDefault(imageView, url);
    }

    /**
     * placeholder shows while loading and when the url is empty or fails.
     */
    public static void displayImage(ImageView imageView, String url, int placeholder) {
        loader(imageView.getContext()).displayImage(url, imageView, withPlaceholder(placeholder));
    }

    public static void displayImageWithResource(ImageView imageView, String url, int placeholder) {
        displayImage(imageView, url, placeholder);
    }

    public static void displayImageWithPlaceholder(ImageView imageView, String url, ImageSupportFrom from, int placeholder) {
        displayImage(imageView, url, placeholder);
    }

    public static void displayImageWithListener(ImageView imageView, String url, ImageLoadingListener listener) {
        loader(imageView.getContext()).displayImage(url, imageView, Constants.defaultDisplayOptions, listener);
    }

    /**
     * A local picture (file:// or content://), e.g. a photo just taken or cropped.
     */
    public static void displayImageFromUri(ImageView imageView, Uri uri) {
        displayImageDefault(imageView, uri == null ? null : uri.toString());
    }

    private static DisplayImageOptions withPlaceholder(int placeholder) {
        return new DisplayImageOptions.Builder().cloneFrom(Constants.defaultDisplayOptions)
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .build();
    }

    /**
     * Compresses the picture at the path to fit the upload size; the JPEG file, or null when the
     * picture cannot be read or written.
     */
    public static File compressAndSave(String path, Context context) {
        String result = compressImageFile(context, path, maxWidth, maxHeight);
        return result == null ? null : new File(result);
    }

    /**
     * Path of the compressed JPEG copy of the picture file, or null.
     */
    public static String compressImageFile(Context context, String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        try {
            return compress(context, new FileInputStream(path), new FileInputStream(path), width, height);
        } catch (IOException e) {
            Log.w(TAG, "cannot compress " + path, e);
            return null;
        }
    }

    /**
     * Path of the compressed JPEG copy of the picture the uri points to, or null.
     */
    public static String compressImageUri(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                return compressImageFile(context, uri.getPath(), width, height);
            }
            return compress(context, context.getContentResolver().openInputStream(uri),
                    context.getContentResolver().openInputStream(uri), width, height);
        } catch (IOException e) {
            Log.w(TAG, "cannot compress " + uri, e);
            return null;
        }
    }

    /**
     * Reads the size from the first stream, decodes the second with the sample size that brings
     * it near the bounds, scales it to fit inside them and writes it to a new picture file.
     */
    private static String compress(Context context, InputStream boundsStream, InputStream imageStream,
                                   int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            boundsStream.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            imageStream.close();
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            imageStream.close();
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File file = FileUtils.getPictureFile(context);
        if (file == null) {
            bitmap.recycle();
            return null;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
