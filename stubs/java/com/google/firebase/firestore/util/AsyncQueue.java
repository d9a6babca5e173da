// Stand-in for Firestore's AsyncQueue (Firestore is not served here): one worker thread running queued
// and delayed tasks in order.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs tasks one at a time on its own thread. */
public class AsyncQueue {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public void enqueueAndForget(Runnable task) {
        executor.execute(task);
    }

    /** Runs task after delayMs unless the returned DelayedTask is cancelled or run early. */
    public DelayedTask enqueueAfterDelay(long delayMs, Runnable task) {
        final DelayedTask delayed = new DelayedTask(task);
        delayed.future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                DelayedTask.a(delayed);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
        return delayed;
    }

    /** A task waiting for its delay; it runs at most once. */
    public static class DelayedTask {
        private final Runnable task;
        private ScheduledFuture<?> future;
        private boolean done;

        DelayedTask(Runnable task) {
            this.task = task;
        }

        /** Cancels the task if it has not run yet. */
        public synchronized void cancel() {
            if (!done) {
                done = true;
                if (future != null) {
                    future.cancel(false);
                }
            }
        }

        /** Runs delayed's task now, once its delay elapsed, unless it already ran or was cancelled. */
        public static void a(DelayedTask delayed) {
            synchronized (delayed) {
                if (delayed.done) {
                    return;
                }
                delayed.done = true;
            }
            delayed.task.run();
        }
    }
}
