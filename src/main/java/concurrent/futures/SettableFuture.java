/*
 * Makes an AbstractFuture completable from outside, with a value, a failure or the outcome of
 * another ListenableFuture. Each path tries one compare-and-set of the shared value from null, so
 * only the first completion wins, and waiters are woken only by the call that won.
 */
package concurrent.futures;

import java.util.Objects;

public final class SettableFuture<V> extends AbstractFuture<V> {
    /**
     * A null result is swapped for the NULL sentinel because a null value field means unresolved;
     * returns false if the future was already completed, cancelled or set.
     */
    public final boolean complete(V value) {
        if (value == null) {
            value = (V) AbstractFuture.NULL;
        }
        boolean changed = AbstractFuture.helper.casValue(this, null, value);
        if (changed) {
            AbstractFuture.notifyWaiters(this);
        }
        return changed;
    }

    public final boolean completeExceptionally(Throwable throwable) {
        // A null throwable throws NullPointerException here, before any state changes.
        AbstractFuture.Failure failure = new AbstractFuture.Failure(Objects.requireNonNull(throwable));
        boolean changed = AbstractFuture.helper.casValue(this, null, failure);
        if (changed) {
            AbstractFuture.notifyWaiters(this);
        }
        return changed;
    }

    public final boolean setFuture(com.google.common.util.concurrent.ListenableFuture<? extends V> future) {
        // Throws NullPointerException at once for a null future.
        future.getClass();
        Object value = this.value;
        if (value != null) {
            // Already resolved; only a cancellation is passed on to the given future.
            if (value instanceof AbstractFuture.Cancellation) {
                future.cancel(((AbstractFuture.Cancellation) value).mayInterruptIfRunning);
                return false;
            }
            return false;
        } else if (future.isDone()) {
            Object out = AbstractFuture.getFutureValue(future);
            boolean changed = AbstractFuture.helper.casValue(this, null, out);
            if (changed) {
                AbstractFuture.notifyWaiters(this);
            }
            return changed;
        } else {
            // Storing the listener as the value makes later complete calls, which compare against
            // null, fail while the source is still pending.
            AbstractFuture.Listener2 listener = new AbstractFuture.Listener2(this, future);
            boolean changed = AbstractFuture.helper.casValue(this, null, listener);
            if (changed) {
                try {
                    // The direct executor runs the listener on whichever thread completes the
                    // source.
                    future.addListener(listener, DirectExecutor.INSTANCE);
                    return true;
                } catch (Throwable th) {
                    // If the listener cannot be registered, the stored listener is replaced by a
                    // failure, or by FALLBACK if even building that failure throws. Either way
                    // this call did set the future, so it returns true.
                    Failure failure;
                    try {
                        failure = new Failure(th);
                    } catch (Throwable exception) {
                        failure = Failure.FALLBACK;
                    }
                    AbstractFuture.helper.casValue(this, listener, failure);
                    return true;
                }
            }
            // The compare-and-set was lost; if the winner was a cancellation, it is passed on to
            // the given future.
            Object out = this.value;
            if (out instanceof AbstractFuture.Cancellation) {
                future.cancel(((AbstractFuture.Cancellation) out).mayInterruptIfRunning);
                return changed;
            }
            return changed;
        }
    }
}
