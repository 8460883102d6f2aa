/*
 * Holds one process-wide cached thread pool, created on the first getInstance call; work reaches
 * it through execute or the exposed executor.
 */
package com.norvarel.framework.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide pool of background threads.
 */
public class ThreadPool {

    private final ExecutorService executor;

    private ThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // A cached pool starts threads on demand and reuses idle ones; the shared counter names
        // them ThreadPool-1, ThreadPool-2 and so on.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadPool-" + count.incrementAndGet());
            }
        });
    }

    /**
     * The JVM initialises Holder once, on first access, so INSTANCE is built lazily with no
     * explicit locking.
     */
    private static class Holder {
        private static final ThreadPool INSTANCE = new ThreadPool();
    }

    public static ThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
