/*
 * Keeps a button enabled at full opacity only while both the activity's year input and the text
 * passed to the change event are non-empty, and disables and dims it otherwise.
 */
package app.listeners

import android.text.Editable
import android.widget.Button
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.AgeVerificationActivity

//region class AgeVerificationTextWatcher

internal class AgeVerificationTextWatcher(

    private val activity: AgeVerificationActivity,
    private val button: Button

) : TextInput.TextChangeListener {

    override fun onTextChanged(text: String) {
        activity.also {

            // A missing year input counts as empty, so the button stays disabled.
            val yearHit = it.yearInput?.text?.isNotEmpty() ?: false
            val monthHit = text.isNotEmpty()
            if (yearHit && monthHit) {

                button.isEnabled = true
                button.alpha = 1.0f

            } else {

                button.isEnabled = false
                button.alpha = 0.5f
            }
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}

//endregion
