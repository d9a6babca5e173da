/*
 * Routes a long click by kind. Kind 0 shows a FellowshipPopup, and kind 1 builds a popup offering
 * to copy the recruit fellowship's name. Any other kind shows the schedule fragment's more menu.
 * Only that last case consumes the event.
 */
package app.adapter

import android.view.View
import app.ui.FellowshipRecruitFragment
import app.ui.ScheduleDetailInfoFragment
import app.ui2.FellowshipPopup
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class LongClickHandler3(private val target: Any, private val kind: Int) : View.OnLongClickListener {
	override fun onLongClick(v: View): Boolean {
		when (kind) {
			0 -> {
				target as FellowshipPopup
				target.show()
				return false
			}

			1 -> {
				target as FellowshipRecruitFragment
				val popup = FellowshipPopup(target.context, v)
				val recruitInfo = target.fellowship!!
				popup.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_name, recruitInfo.name))
				popup.show()
				return false
			}

			else -> {
				target as ScheduleDetailInfoFragment
				target.moreMenu?.show()
				return true
			}
		}
	}
}
