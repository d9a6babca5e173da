/*
 * Wraps one ExecutorService in a SerialExecutor and builds the background dispatcher over that
 * same serial executor, so both paths submit to one SerialExecutor. Also holds a main-looper
 * Handler and a MainThreadExecutor that is given this object.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import concurrent.SerialExecutor;
import coroutines.ExecutorDispatcher;
import coroutines.ExecutorDispatchers;

import java.util.concurrent.ExecutorService;

public final class AppExecutorsImpl implements AppExecutors {

    public final ExecutorDispatcher backgroundScheduler;
    public final MainThreadExecutor mainThreadExecutor;
    /**
     * Bound to the main Looper, so work posted here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppExecutorsImpl(ExecutorService service) {
        super();
        // Must come first because the dispatcher on the next line is built from it.
        serialExecutor = new SerialExecutor(service);
        backgroundScheduler = ExecutorDispatchers.from(serialExecutor);
        mainThreadExecutor = new MainThreadExecutor(this);
    }

    @Override
    public ExecutorDispatcher getBackgroundScheduler() {
        return backgroundScheduler;
    }

    @Override
    public MainThreadExecutor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

    @Override
    public void executeOnSerial(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    public final SerialExecutor serialExecutor;
}
