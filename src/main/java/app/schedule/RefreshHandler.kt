package app.schedule

class RefreshHandler(private val owner: RoomController) : (Void?) -> Unit {
    /**
     * The argument is ignored, and every completion reloads the owner's view.
     */
    override fun invoke(arg: Void?) {
        owner.view.reload()
    }
}
