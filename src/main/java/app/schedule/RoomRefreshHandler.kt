package app.schedule

/**
 * The Void result carries no data. Any completion refreshes the room controller.
 */
class RoomRefreshHandler(private val owner: ScreenHost) : Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        owner.roomController.refresh()
    }
}
