/*
 * Retrofit callback that streams a downloaded body into savePath/fileName and reports progress to
 * subclasses. The constructor subscribes to FileLoadingBean events on RxBus and delivers them on
 * the main thread to onProgress; FileResponseBody posts these events as the body is read.
 * onResponse writes the file, calls onSuccess, then drops the subscription. Any exception raised
 * while saving is passed to the subclass's onFailure.
 */
package com.norvanor.bethune.download.fileload;

import com.norvanor.bethune.utils.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class FileCallback implements Callback<ResponseBody> {

    private String savePath;
    private String fileName;

    /**
     * Holds the progress subscription so it can be cancelled once the file is written.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FileCallback(String savePath, String fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
        // Subscribing in the constructor means that progress events are caught from the first read
        // of the body.
        subscribeProgress();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // onSuccess runs inside saveFile, so an exception it throws is also routed to onFailure.
        try {
            saveFile(response);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, e);
        }
    }



    public File saveFile(Response<ResponseBody> response) throws Exception {
        InputStream is = null;
        // 20 KiB copy buffer. Reads pull through FileResponseBody's source, which posts cumulative
        // progress.
        byte[] buf = new byte[20 * 1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            is = response.body().byteStream();
            File file = new File(dir, fileName);
            // Any existing file with the same name is overwritten.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            onSuccess(file);
            unsubscribeProgress();
            return file;

        } finally {
            is.close();
            fos.close();
        }

    }


    public abstract void onSuccess(File file);

    public abstract void onProgress(long progress, long total);

    private void subscribeProgress() {
        Subscription s =  RxBus.getInstance()
                .ofType(FileLoadingBean.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1(){
                    @Override
                    public void call(Object o){
                        handleProgress((FileLoadingBean)o);
                    }

                    public void handleProgress(FileLoadingBean fileLoadingBean) {
                        onProgress(fileLoadingBean.getRead(), fileLoadingBean.getTotal());
                    }
                });
                subscriptions.add(s);

    }

    private void unsubscribeProgress() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

    }

}
