/*
 * Lazy value computed without a lock: the value sits in a volatile field that starts as the
 * UNINITIALIZED_VALUE sentinel and is published by compare-and-set. Threads racing on first access
 * may each run the initializer, but only the first stored result is kept and returned to every
 * caller. After that, the initializer reference is dropped.
 */
package app.common.functional

import marker.UNINITIALIZED_VALUE
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SynchronizedLazyImpl<T>(initializer: () -> T) : Lazy<T>, Serializable {

    // Field name is looked up by VALUE_UPDATER.
    @Volatile
    private var b: Any?

    @Volatile
    private var initializer: (() -> T)?

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            val cached = this.b
            if (cached !== UNINITIALIZED_VALUE) {
                return cached as T
            }
            val currentInitializer = this.initializer
            // A null initializer means another thread has already published a value, so the field
            // is read instead.
            if (currentInitializer === null) {
                return this.b as T
            }
            val newValue = currentInitializer()
            while (true) {
                // The field can move from the sentinel to a value only once. A lost race falls to
                // the check below and returns the winner's value.
                if (VALUE_UPDATER.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    this.initializer = null
                    return newValue
                }
                if (VALUE_UPDATER.get(this) !== UNINITIALIZED_VALUE) {
                    return this.b as T
                }
            }
        }

    init {
        this.initializer = initializer
        this.b = UNINITIALIZED_VALUE
    }

    override fun isInitialized(): Boolean {
        return this.b !== UNINITIALIZED_VALUE
    }

    override fun toString(): String {
        return if (this.b !==
                UNINITIALIZED_VALUE
        ) value.toString() else "Lazy value not initialized yet."
    }

    companion object {

        private val VALUE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                SynchronizedLazyImpl::class.java,
                Any::class.java,
                "b"
            )
    }
}
