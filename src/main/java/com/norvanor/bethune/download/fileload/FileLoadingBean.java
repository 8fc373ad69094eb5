/*
 * Carries the cumulative bytes read and the content length from FileResponseBody to FileCallback
 * over RxBus; the constructor takes total first.
 */
package com.norvanor.bethune.download.fileload;

public class FileLoadingBean {

    public long getRead() {
        return read;
    }

    public long getTotal() {
        return total;
    }

    long total;
    long read;

    public FileLoadingBean(long total, long read) {
        this.total = total;
        this.read = read;
    }
}
