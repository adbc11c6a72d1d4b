/*
 * A shared cached pool for background work: it reuses idle threads and adds one for each extra
 * concurrent task.
 */
package com.pribevel.wechatrestore.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static final ExecutorService MULTI = Executors.newCachedThreadPool();

    public static void runOnMulti(Runnable task) {
        MULTI.execute(task);
    }
}
