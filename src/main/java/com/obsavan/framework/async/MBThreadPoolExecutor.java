/*
 * Static helpers that run work on one shared cached thread pool or post it to the main looper,
 * creating a new Handler for each post.
 */
package com.obsavan.framework.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池与主线程切换
 */
public class MBThreadPoolExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
