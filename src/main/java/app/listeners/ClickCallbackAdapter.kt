/*
 * Forwards only the reset event, as a click on the stored view, to the favorite send listener.
 */
package app.listeners

import address.book.ScheduleListener
import android.view.View

class ClickCallbackAdapter(val listener: FavoriteSendListener, val view: View) : ScheduleListener {

    override fun onChanged() {

    }

    override fun onCleared() {

    }

    override fun onReset() {
        listener.onClick(view)
    }

}
