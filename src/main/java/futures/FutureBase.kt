package futures

/** Base of futures completed from outside; a cancelled future holds a [Cancellation]. */
abstract class FutureBase {
    /** Stored in place of a result once the future was cancelled. */
    class Cancellation(@JvmField val wasInterrupted: Boolean, @JvmField val cause: Throwable?)
}
