package app.callbacks

/** Callbacks that a [Handler] either hands on to a [Receiver] or leaves it to handle by default. */
interface TaskCallbacks {

    /** Decides how a receiver gets the callbacks. */
    interface Handler {
        fun handle(receiver: Receiver, callbacks: TaskCallbacks)
    }

    /** Takes the callbacks handed on, or falls back to its default handling. */
    interface Receiver {
        fun handleWith(callbacks: TaskCallbacks)
        fun handleDefault()
    }
}
