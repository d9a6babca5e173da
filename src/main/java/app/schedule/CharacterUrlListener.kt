/*
 * Asks the presenter to fetch the server status for the stored URL, on a background coroutine,
 * each time the schedule changes or resets; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CharacterUrlListener(
    private val doneDisplay: CharacterConfirmationPresenter,
    private val avatarImageUrl: URL,
) : ScheduleListener {
    override fun onChanged() {
        // Each call builds its own scope on Dispatchers.Default, so the fetch runs off the calling
        // thread.
        val scope = CoroutineScope(Dispatchers.Default)
        val presenter = doneDisplay
        scope.launch {
            presenter.fetchServerStatus(avatarImageUrl)
        }
    }
    override fun onCleared() {}
    override fun onReset() {
        val scope = CoroutineScope(Dispatchers.Default)
        val presenter = doneDisplay
        scope.launch {
            presenter.fetchServerStatus(avatarImageUrl)
        }
    }
}
