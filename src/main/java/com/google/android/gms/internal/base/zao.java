/*
 * Creates thread pools of a fixed size whose idle threads may all time out. zaa always builds a
 * one-thread pool with the given factory, and zab always builds a four-thread pool with the
 * default factory. Both go through zac, which returns the pool wrapped so callers cannot
 * reconfigure it.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zao implements zam {
    private zao() {
    }

    @Override
    public final ExecutorService zaa(ThreadFactory threadFactory, int i) {
        return zac(1, threadFactory, 1);
    }

    public final ExecutorService zab(int i, int i2) {
        return zac(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public final ExecutorService zac(int poolSize, ThreadFactory threadFactory, int i2) {
        // Core and maximum sizes are equal and the queue is an unbounded LinkedBlockingQueue, so
        // extra tasks wait in the queue instead of adding threads; the pool never grows past
        // poolSize.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Lets even core threads exit after 60 idle seconds, so an unused pool holds no live
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot resize it or change its
        // timeouts.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    zao(zan unused) {
    }
}
