package app.schedule

class RefreshHandler(private val owner: ChatRoomViewModel) : (Void?) -> Unit {
    /**
     * The argument is ignored, and every completion shows the stored room again.
     */
    override fun invoke(arg: Void?) {
        owner.refresh()
    }
}
