package com.norvanor.bethune.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Shared background executor for delayed work such as timeouts.
 */
public class ExecutorUtils {

    /**
     * One daemon thread, so pending tasks never keep the process alive.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "ExecutorUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Runs the task once on the background thread after delayMillis; the future can cancel it.
     */
    public static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
