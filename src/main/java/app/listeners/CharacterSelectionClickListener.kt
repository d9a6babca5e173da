/*
 * Opens the data center spinner, or loads the character list for the activity's chosen data
 * center.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.CharacterSelectionActivity

class CharacterSelectionClickListener(
	private val activity: CharacterSelectionActivity,
	private val action: Int
) : View.OnClickListener {

	companion object {
		const val FIELD_DC_NAME = 0
	}

	override fun onClick(p0: View?) {
		when(this.action) {
			FIELD_DC_NAME -> {
				this.activity.dcSpinner.let {
					it!!.performClick()
				}
			}
			else -> {
				// Every action other than FIELD_DC_NAME loads.
				val dc = this.activity.dataCenter
				this.activity.presenter!!.loadCharacterList(dc)
			}
		}
	}
}
