/*
 * Calls loginWithToken again with the captured token, character and region when onReset or
 * onChanged fires; onCleared does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class PendingBindTask(
    private val owner: LoginPresenter,
    private val accessToken: String,
    private val characterId: String,
    private val loginRegion: String
) : ScheduleListener {
    override fun onReset() {
        owner.loginWithToken(accessToken, characterId, loginRegion)
    }
    override fun onChanged() {
        owner.loginWithToken(accessToken, characterId, loginRegion)
    }
    override fun onCleared() {
    }
}
