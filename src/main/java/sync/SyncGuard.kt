package sync

/** Guards pieces of work that must not run at the same time. */
object SyncGuard {

    /** A piece of work whose result the guard hands back. */
    fun interface Section {
        fun execute(): Any?
    }
}
