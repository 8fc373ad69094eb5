package com.norvanor.bethune.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * A new, not yet existing picture file (IMG_yyyyMMdd_HHmmss_SSS.jpg) in the app's pictures
     * folder on external storage, or in its cache folder when there is no external storage; null
     * when no folder can be made.
     */
    public static File getPictureFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        File file = new File(dir, name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing of it is left.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Downloads the url's content; null when the request fails. Blocks, so callers run it off
     * the main thread.
     */
    public static byte[] downloadBytes(String url) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            return response.body().bytes();
        } catch (IOException e) {
            Log.w(TAG, "cannot download " + url, e);
            return null;
        }
    }
}
