/*
 * Downloads an update package from AppConfig.downloadUrl and hands the saved file to the system
 * installer, optionally showing a progress notification. onStartCommand starts at most one
 * download at a time through the static started flag, which the FileCallback success and failure
 * callbacks clear again. Retrofit sends the request through an OkHttp client whose interceptor
 * wraps each response body in FileResponseBody, so every read publishes progress that FileCallback
 * relays to onProgress and on to the notification. The static silent flag is read from
 * UpdateManager's model before the download begins, and it turns showNotification, updateProgress
 * and cancelNotification into no-ops.
 */
package com.norvanor.bethune.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.download.fileload.FileCallback;
import com.norvanor.bethune.download.fileload.FileResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class DownLoadService extends Service{
    /**
     * Retrofit endpoint that sends a GET to the relative path "Android" against the base URL and
     * returns the raw body, so it can be streamed to disk.
     */
    public interface IFileLoad {
        @GET("Android")
        Call<ResponseBody> getApk();
    }
    private Context context;
    /**
     * Static so it guards across start commands. It is set true when a download starts and false
     * only in the success and failure callbacks, so start requests that arrive during a download
     * are ignored.
     */
    private static boolean started = false;
    private Retrofit.Builder retrofitBuilder;
    /**
     * Directory under the external storage root; FileCallback joins it with fileName and creates
     * the directory when it is absent.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "M_DEFAULT_DIR";
    private String fileName = "update.apk";

    /**
     * Set only in onStartCommand and only to true, so once a background update model is seen,
     * later downloads in the same process also run without a notification.
     */
    private static boolean silent = false;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last percentage shown; updateProgress redraws the notification only when a new value is
     * larger than this.
     */
    private int progress = 0 ;
    /**
     * One fixed id lets showNotification, updateProgress and cancelNotification all address the
     * same notification.
     */
    private int notificationId = 1000;



    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // While started is true, later start commands skip this block and start no second request.
        if (!started) {
            started = true;

            // A background update runs with no notification; the null check covers a service that
            // was started before any model was set.
            if (UpdateManager.getUpdateModel() != null && UpdateManager.getUpdateModel().isUpdateBackground()) {
                silent = true;
            }
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload() {
        // Must run before the request is enqueued, because when not silent, updateProgress and
        // cancelNotification use the builder and manager created here.
        showNotification();
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }

        // A new Retrofit instance and client are built for each download; enqueue runs the call
        // asynchronously and delivers the result to the FileCallback below.
        retrofitBuilder.baseUrl(AppConfig.downloadUrl)
                .client(createHttpClient())
                .build()
                .create(IFileLoad.class)
                .getApk().enqueue(new FileCallback(saveDir, fileName) {
            @Override
            public void onSuccess(File file) {
                Log.e("download app", "请求成功");
                cancelNotification();
                installApk(file);
                // Cleared after installApk so that a later start command can download again.
                started = false;
            }

            @Override
            public void onProgress(long progress, long total) {
                Log.e("download app", progress+"----"+total);
                // Multiplies before dividing so integer division does not truncate to 0; for
                // example, 512000 of 2048000 bytes gives 25.
                updateProgress(progress * 100 / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("download app", "请求失败");
                cancelNotification();
                // Clearing the flag lets a later start command retry the download.
                started = false;
            }
        });
    }

    /**
     * 安装apk
     */
    private void installApk(File apkFile) {
        // A file URI with the package-archive MIME type routes the intent to the system package
        // installer.
        Uri uri = Uri.fromFile(apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Required because the context is the service, not an activity, so there is no task to
        // launch into.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }


    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Sets the connect timeout to 100000 seconds.
        httpClient.connectTimeout(100000, TimeUnit.SECONDS);
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Swaps in FileResponseBody so that reading the body posts progress events on
                // RxBus.
                return response.newBuilder().body(new FileResponseBody(response)).build();
            }
        });
        return httpClient.build();
    }

    public void showNotification() {

        if (!silent) {
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText("0%")
                    .setContentTitle("清溪助手更新")
                    .setProgress(100, 0, false);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }

    public void updateProgress(long progress) {
        if (!silent) {
            // For example, with a last value of 25, a new 25 leaves the notification alone, while
            // 26 updates its text and bar.
            if (this.progress < (int) progress) {
                notificationBuilder.setContentText(progress+"%");
                notificationBuilder.setProgress(100, (int) progress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            this.progress = (int) progress;
        }

    }

    public void cancelNotification() {
        if (!silent) {
            notificationManager.cancel(notificationId);
        }

    }
}
