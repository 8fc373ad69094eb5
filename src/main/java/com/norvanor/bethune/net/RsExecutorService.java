/*
 * Supplies the one shared thread pool that remote calls run on.
 */
package com.norvanor.bethune.net;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool the remote calls run on.
 */
public class RsExecutorService {

    /**
     * Four threads with an unbounded queue, so a fifth concurrent call waits in the queue instead
     * of getting a new thread or being rejected.
     */
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Lets even the four core threads end after 30 idle seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static Executor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }
}
