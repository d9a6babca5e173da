package concurrent.futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Base of futures completed from outside. [value] is null while pending and then holds the
 * result ([NULL] for a null result), a [Failure], a [Cancellation], or a [Listener2] while it
 * follows another future. Every change goes through [helper], so only the first completion wins.
 */
abstract class AbstractFuture<V> : ListenableFuture<V> {

    @Volatile
    @JvmField
    var value: Any? = null

    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(this) {
            if (!isDone) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val current = value
        if (current != null && current !is Listener2) return false
        if (!helper.casValue(this, current, Cancellation(mayInterruptIfRunning, null))) return false
        // A future being followed is cancelled along with this one.
        if (current is Listener2) current.future.cancel(mayInterruptIfRunning)
        notifyWaiters(this)
        return true
    }

    override fun isCancelled(): Boolean = value is Cancellation

    override fun isDone(): Boolean {
        val current = value
        return current != null && current !is Listener2
    }

    override fun get(): V {
        synchronized(this) {
            while (!isDone) (this as Object).wait()
        }
        return doneValue(value)
    }

    override fun get(timeout: Long, unit: TimeUnit): V {
        val deadline = System.nanoTime() + unit.toNanos(timeout)
        synchronized(this) {
            while (!isDone) {
                val remaining = deadline - System.nanoTime()
                if (remaining <= 0) throw TimeoutException()
                TimeUnit.NANOSECONDS.timedWait(this, remaining)
            }
        }
        return doneValue(value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun doneValue(done: Any?): V = when (done) {
        is Cancellation -> throw CancellationException("Task was cancelled.").apply { initCause(done.cause) }
        is Failure -> throw ExecutionException(done.exception)
        NULL -> null as V
        else -> done as V
    }

    /** Swaps the value atomically. */
    class AtomicHelper {
        fun casValue(future: AbstractFuture<*>, expect: Any?, update: Any?): Boolean =
            synchronized(future) {
                if (future.value !== expect) return false
                future.value = update
                true
            }
    }

    /** The failure a future completed with. */
    class Failure(@JvmField val exception: Throwable) {
        companion object {
            @JvmField
            val FALLBACK = Failure(Throwable("Failure occurred while trying to finish a future."))
        }
    }

    /** Stored in place of a result once the future was cancelled. */
    class Cancellation(@JvmField val mayInterruptIfRunning: Boolean, @JvmField val cause: Throwable?)

    /** Copies the result of [future] into [owner] once it is done. */
    class Listener2(@JvmField val owner: AbstractFuture<*>, @JvmField val future: ListenableFuture<*>) : Runnable {
        override fun run() {
            if (owner.value !== this) return
            if (helper.casValue(owner, this, getFutureValue(future))) notifyWaiters(owner)
        }
    }

    companion object {
        /** Stands for a null result, since a null value means "pending". */
        @JvmField
        val NULL = Any()

        @JvmField
        val helper = AtomicHelper()

        /** Wakes threads blocked in get() and runs the listeners added so far. */
        @JvmStatic
        fun notifyWaiters(future: AbstractFuture<*>) {
            val pending: List<Pair<Runnable, Executor>>
            synchronized(future) {
                pending = ArrayList(future.listeners)
                future.listeners.clear()
                (future as Object).notifyAll()
            }
            for ((listener, executor) in pending) {
                try {
                    executor.execute(listener)
                } catch (e: RuntimeException) {
                    // A rejecting executor must not stop the other listeners.
                }
            }
        }

        /** The value a finished [future] should be stored as. */
        @JvmStatic
        fun getFutureValue(future: ListenableFuture<*>): Any? {
            if (future is AbstractFuture<*>) {
                val done = future.value
                return if (done is Listener2) null else done
            }
            if (future.isCancelled) return Cancellation(false, null)
            return try {
                future.get() ?: NULL
            } catch (e: ExecutionException) {
                Failure(e.cause ?: e)
            } catch (e: CancellationException) {
                Cancellation(false, e)
            } catch (t: Throwable) {
                Failure(t)
            }
        }
    }
}
