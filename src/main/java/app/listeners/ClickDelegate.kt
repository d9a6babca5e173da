/*
 * Adapts a click handler to ScheduleListener: only onReset acts, replaying a click on the stored
 * view through the owner, while onChanged and onCleared do nothing.
 */
package app.listeners

import address.book.ScheduleListener
import android.view.View

class ClickDelegate(
    private val owner: View.OnClickListener,
    private val view: View
) : ScheduleListener {

    override fun onChanged() {
    }

    override fun onCleared() {
    }

    override fun onReset() {
        owner.onClick(view)
    }
}
