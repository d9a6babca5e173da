/*
 * Lists sound effects as selectable rows in a RecyclerView. The radio button is checked on the row
 * whose key equals the current setting. Rows whose sound has a resource also get a play button. A
 * row tap is handed to ActionClickListener4, and a play tap to ActionClickListener3 along with the
 * row's progress indicator. Both are given the holder, this adapter and the row's sound.
 */
package app.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener3
import app.listeners.ActionClickListener4
import sound.SoundData
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.ArrayList

class SoundEffectAdapter(val context: Context,
                         private val currentSetting: String,
                         val listener: OnSoundSelectedListener?,
                         val hideDivider: Int)
    : SectionedListAdapter(ArrayList()) {

    interface OnSoundSelectedListener {
        fun onSoundSelected(sound: SoundData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SoundViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sound_effect_select, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be a SoundData, or the cast throws.
        val item = this.items[position] as SoundData
        val soundView = holder as SoundViewHolder
        // The progress indicator sits inside the play button, so it is searched for there.
        val indicator = soundView.playButton.findViewById<ProgressBar>(R.id.indicator)

        soundView.labelView.text = ResourceUtil.ResourceHelper.formatString(context, item.tag, null)
        soundView.itemView.setOnClickListener(ActionClickListener4(5, soundView, this, item))
        // currentSetting is a val, so the checked row only changes if the adapter is rebuilt with
        // another setting.
        soundView.radioButton.isChecked = item.key == this.currentSetting

        // Only the first row hides its divider: position 0 gets GONE, and position 1 or later gets
        // VISIBLE.
        soundView.divider.visibility = if (position == 0) View.GONE else View.VISIBLE

        // With a resource, the indicator and icon are set back to their idle play state, because a
        // recycled holder may still show an earlier row's state. Without one, the whole play
        // button is hidden.
        if (item.resource != null) {
            soundView.playButton.visibility = View.VISIBLE
            indicator.visibility = View.INVISIBLE
            soundView.statusIcon.setText(R.string.ICON_app_symbol_sound_play)
            soundView.playButton.setOnClickListener(ActionClickListener3(indicator, soundView, this, item, 2))
        } else {
            soundView.playButton.visibility = View.GONE
        }
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_selected)
        val labelView: TextView = itemView.findViewById(R.id.txt_label)
        val divider: View = itemView.findViewById(R.id.divider)
        val playButton: RelativeLayout = itemView.findViewById(R.id.btn_play)
        val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_play_status)
        var player: MediaPlayer? = null
    }

}
