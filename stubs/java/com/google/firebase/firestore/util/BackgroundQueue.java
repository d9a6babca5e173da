// Stand-in for Firestore's BackgroundQueue (Firestore is not served here): runs tasks on a background thread and lets a caller wait for them.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/** An executor whose callers can wait, with drain(), until every task handed to it has run. */
public class BackgroundQueue implements Executor {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    private final Semaphore completedTasks = new Semaphore(0);
    private int pendingTaskCount;

    @Override
    public void execute(Runnable task) {
        pendingTaskCount++;
        BACKGROUND.execute(() -> a(this, task));
    }

    /** Waits until every task executed so far has run. */
    public void drain() {
        try {
            completedTasks.acquire(pendingTaskCount);
            pendingTaskCount = 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs task on queue's behalf and counts it as completed. */
    public static void a(BackgroundQueue queue, Runnable task) {
        task.run();
        queue.completedTasks.release();
    }
}
