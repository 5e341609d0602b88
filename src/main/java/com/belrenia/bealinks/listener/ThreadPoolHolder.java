/*
 * Hands out lazily created, process-wide executors: a default pool of five threads and a small
 * pool of two. Each pool is built on first request under its own lock and then returned as the
 * same instance. A ManagedExecutor creates its ThreadPoolExecutor only on the first execute, and
 * again whenever the old one has been shut down, so callers never manage pool lifetime. The work
 * queues are unbounded, so tasks beyond the running threads wait rather than being rejected.
 */
package com.belrenia.bealinks.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manages thread pools shared by various parts of the application
 */
public class ThreadPoolHolder {

    public static class ManagedExecutor {
        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maximumPoolSize;
        /**
         * The value is in milliseconds, since execute passes TimeUnit.MILLISECONDS. Only threads
         * above the core count are timed out with it.
         */
        private long keepAliveTime;

        private ManagedExecutor(int corePoolSize, int maximumPoolSize,
                      long keepAliveTime) {
            super();
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
            
        }

        /**
         * Synchronized so that two first calls cannot each build an executor. A null runnable is
         * silently ignored. With an unbounded queue, AbortPolicy rejects a task only if the
         * executor is shut down.
         */
        public synchronized void execute(Runnable runnable){
            if (runnable != null) {
            	if (executor == null || executor.isShutdown()) {
            		executor = new ThreadPoolExecutor(corePoolSize,
                            maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
				}

                executor.execute(runnable);
            }

        }
    }

    private static ManagedExecutor defaultPool = null;
    private static Object defaultPoolLock = new Object();

    private static ManagedExecutor smallPool = null;
    private static Object smallPoolLock = new Object();

    private static ManagedExecutor extraPool = null;
    private static Object extraPoolLock = new Object();

    private static Map<String, ManagedExecutor> poolsByName = new HashMap<String, ManagedExecutor>();
    private static Object poolsLock = new Object();

    public static ManagedExecutor getDefaultPool() {
        ManagedExecutor result;

        synchronized (defaultPoolLock) {
            if (defaultPool == null) {
                // Five core and five maximum threads, with a 5 ms keep-alive.
                defaultPool = new ManagedExecutor( 5, 5, 5L);
            }
            result = defaultPool;
        }

        return result;
    }

    public static ManagedExecutor getSmallPool() {
        ManagedExecutor result;

        synchronized (smallPoolLock) {
            if (smallPool == null) {
                // Two core and two maximum threads, with the same keep-alive.
                smallPool = new ManagedExecutor( 2, 2, 5L);
            }
            result = smallPool;
        }

        return result;
    }

}
