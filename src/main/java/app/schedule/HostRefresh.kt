package app.schedule

/**
 * Each call closes the host's report screen.
 */
class HostRefresh(@JvmField val host: ScreenHost) : () -> Unit {
    override operator fun invoke() {
        host.view.close()
    }
}
