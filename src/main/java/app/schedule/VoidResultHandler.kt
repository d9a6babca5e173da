package app.schedule

class VoidResultHandler(
    private val host: ScreenHost
) : (Void?) -> Unit {

    /**
     * The Void argument carries nothing; completion alone closes the report screen.
     */
    override fun invoke(p1: Void?) {
        host.view.close()
    }
}
