/*
 * Holds the views of one schedule row, looked up once by ID at construction so an adapter can bind
 * start time, alarm, category, title, time, entry state, join-status counts and repeat flag
 * directly. The three show methods switch parts of the row between alternatives: an entry icon or
 * entry text, and join-status counts or a navigation icon.
 */
package app.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val startTimeText: TextView = view.findViewById(R.id.txt_start_time)
    val scheduleAlarmIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_schedule_alarm)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val alertView: RelativeLayout = view.findViewById(R.id.view_alert)
    }

    val alertIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_alert)
    val scheduleView: RelativeLayout = view.findViewById(R.id.view_schedule)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val baseView: RelativeLayout = view.findViewById(R.id.view_base)
    }

    val categoryImage: ImageView = view.findViewById(R.id.img_category)
    val leaderIcon: ImageView = view.findViewById(R.id.icon_leader)
    val titleText: TextView = view.findViewById(R.id.txt_title)
    val timeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_time)
    val timeText: TextView = view.findViewById(R.id.txt_time)
    val entryView: RelativeLayout = view.findViewById(R.id.view_entry)
    val entryIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_entry)
    val entryText: TextView = view.findViewById(R.id.txt_entry)
    val entryImage: ImageView = view.findViewById(R.id.img_entry)
    val joinStatusLayout: LinearLayout = view.findViewById(R.id.icons_join_status)
    val closedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_closed)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val acceptedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_accepted)
    }

    val acceptedText: TextView = view.findViewById(R.id.txt_accepted)
    val declinedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_declined)
    val declinedText: TextView = view.findViewById(R.id.txt_declined)

    init {
        // Looked up only to require its presence in the layout; not kept.
        val unansweredIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_unanswered)
    }

    val unansweredText: TextView = view.findViewById(R.id.txt_unanswered)
    val navigationIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_navigation)
    val repeatIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_repeat)

    /**
     * Takes a string resource ID rather than raw text. It also clears the icon's background, so
     * any background an earlier binding set on this recycled view is dropped.
     */
    fun showEntryIcon(@StringRes value: Int) {
        entryIcon.run {
            setText(value)
            background = null
            isVisible = true
        }
    }

    /**
     * Hides the entry image so that it and the text are not shown together after this call. The
     * entry icon's visibility is left as it was.
     */
    fun showEntryText(@StringRes value: Int) {
        entryText.run {
            setText(value)
            isVisible = true
        }
        entryImage.isVisible = false
    }

    /**
     * Replaces the join-status counts with the navigation icon. No method here reverses this, so a
     * binder that reuses the holder must restore both visibilities itself.
     */
    fun showNavigationIcon() {
        joinStatusLayout.isVisible = false
        navigationIcon.isVisible = true
    }
}
