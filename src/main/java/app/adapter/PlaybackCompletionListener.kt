/*
 * When a sound finishes, hides the progress bar, puts the play icon back on the row, stops and
 * releases the player, and clears the holder's player reference.
 */
package app.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.ProgressBar
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class PlaybackCompletionListener(
    val progressBar: ProgressBar,
    val viewHolder: SoundEffectAdapter.SoundViewHolder
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        progressBar.visibility = View.INVISIBLE
        viewHolder.statusIcon.setText(R.string.ICON_app_symbol_sound_play)
        mp.stop()
        mp.release()
        // After release the player can no longer be used, so the holder's reference is cleared.
        viewHolder.player = null
    }
}
