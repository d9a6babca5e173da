package app.schedule

/**
 * The Void result carries no data. Any completion closes the report screen.
 */
class RoomRefreshHandler(private val owner: ScreenHost) : Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        owner.view.close()
    }
}
