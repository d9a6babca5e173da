package app.schedule

class VoidResultHandler2(private val f: FlagUpdateQuery, private val rid: String) : (Void?) -> Unit {

    /**
     * The Void result carries nothing. The room is cleared locally before the presenter is told.
     */
    override fun invoke(e: Void?) {
        f.repository.clearRoom(rid)
        f.presenter.onRoomCleared()
    }

}
