package lifecycle

import app.retainer.RetainerStore

/** Drops the venture states kept in [store] once the screen that used them is gone. */
class ResourceReleaser(private val store: RetainerStore) : () -> Unit {
    override fun invoke() {
        store.retainers.clear()
    }
}
