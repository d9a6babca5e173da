/*
 * Refreshes the schedule response activity's submit button after each text edit; the per-change
 * callback does nothing.
 */
package app.listeners

import android.text.Editable
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleResponseTextWatcher(
    private val activity: ScheduleResponseActivity
) : TextInput.TextChangeListener {

    override fun onTextChanged(text: String) {
    }

    override fun afterTextChanged(editable: Editable) {
        activity.updateSubmitButton()
    }
}
