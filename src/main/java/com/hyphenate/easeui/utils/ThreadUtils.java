/*
 * Two static dispatchers: one queues work on the main looper, the other on a single background
 * thread.
 */
package com.hyphenate.easeui.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程 / 子线程执行任务。
 */
public class ThreadUtils {

    /**
     * Bound to the main looper, so posts made from any thread run there in the order they were
     * posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so tasks given to runOnZiThread run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnZiThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
