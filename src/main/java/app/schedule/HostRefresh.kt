package app.schedule

/**
 * Each call asks the host's controller to refresh.
 */
class HostRefresh(@JvmField val host: ScreenHost) : () -> Unit {
    override operator fun invoke() {
        host.controller.refresh()
    }
}
