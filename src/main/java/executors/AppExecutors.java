/*
 * Exposes a serial executor, a background dispatcher and a main-thread executor.
 */
package executors;

import concurrent.SerialExecutor;
import coroutines.ExecutorDispatcher;

public interface AppExecutors {

    SerialExecutor getSerialExecutor();

    void executeOnSerial(Runnable runnable);

    ExecutorDispatcher getBackgroundScheduler();

    MainThreadExecutor getMainThreadExecutor();
}
