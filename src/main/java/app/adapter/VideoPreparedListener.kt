/*
 * Starts the MediaPlayer once it is prepared; the holder's player must be non-null.
 */
package app.adapter

import android.media.MediaPlayer

class VideoPreparedListener(val holder: SoundEffectAdapter.SoundViewHolder):
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        holder.player!!.duration
        mediaPlayer.start()
    }
}
