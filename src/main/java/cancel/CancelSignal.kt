package cancel

/** A one-shot cancel flag that tells its listener once when it is cancelled. */
class CancelSignal {

    /** Told once, when the signal is cancelled. */
    interface Listener {
        fun onCancel()
    }

    @Volatile
    var isCanceled: Boolean = false
        private set

    private var listener: Listener? = null

    /** Sets the listener; if the signal is already cancelled, the listener is told at once. */
    fun setOnCancelListener(listener: Listener?) {
        synchronized(this) {
            this.listener = listener
            if (!isCanceled || listener == null) return
        }
        listener!!.onCancel()
    }

    fun cancel() {
        val toNotify: Listener?
        synchronized(this) {
            if (isCanceled) return
            isCanceled = true
            toNotify = listener
        }
        toNotify?.onCancel()
    }
}
