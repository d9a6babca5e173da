package app.schedule

class VoidResultHandler(
    private val host: ScreenHost
) : (Void?) -> Unit {

    /**
     * The Void argument carries nothing; completion alone triggers the refresh.
     */
    override fun invoke(p1: Void?) {
        host.view.refresh()
    }
}
