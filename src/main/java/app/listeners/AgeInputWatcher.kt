/*
 * Enables the continue button only when the changed text is non-empty and the activity's month
 * input also holds text; otherwise the button is dimmed to half opacity and disabled.
 */
package app.listeners

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

class AgeInputWatcher(val activity: AgeVerificationActivity, val button : Button): TextInput.TextChangeListener {
    override fun afterTextChanged(editable: Editable) {
    }

    override fun onTextChanged(text: String) {
        if (!text.isNullOrEmpty() && activity.monthInput?.text?.isNotEmpty() == true) {
            button.apply {
                alpha = 1f
                isEnabled = true
            }
        } else {
            button.apply {
                alpha = 0.5f
                isEnabled = false
            }
        }
    }

}
