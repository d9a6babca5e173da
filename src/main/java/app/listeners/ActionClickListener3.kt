/*
 * Runs one of three click behaviours chosen by the action code: choosing attendance on the
 * schedule response screen, hiding a chat room through the adapter's listener, or toggling a sound
 * effect's playback. The four untyped slots are read back by cast, so each action needs its own
 * kinds in a fixed order. The MediaPlayer lives on the view holder, so a second tap on a row finds
 * it there and stops it.
 */
package app.listeners

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleResponseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.adapter.ChatRoomListAdapter
import app.adapter.PlaybackCompletionListener
import app.adapter.SoundEffectAdapter
import app.adapter.SoundEffectAdapter.SoundViewHolder as ViewHolder
import app.adapter.VideoPreparedListener
import app.model.DisplayStatus
import app.ui2.ChatRoomMenu
import sound.ChatRoomItem
import sound.SoundData

/**
 * A slot of the wrong kind for the action throws ClassCastException when the view is clicked, not
 * when the listener is built.
 */
class ActionClickListener3(
	private val obj1: Any,
	private val obj2: Any,
	private val obj3: Any,
	private val obj4: Any,
	private val action: Int,
) : View.OnClickListener {

	companion object {
		const val CHANGE_ATTENDANCE = 0
		const val PIN_UP = 1
		/**
		 * Any action other than 0 or 1 also reaches the playback branch, which onClick handles as
		 * else.
		 */
		const val PLAYBACK = 2
	}

	override fun onClick(p0: View?) {
		when(this.action) {
			CHANGE_ATTENDANCE -> {
				val buttonAttendance: RadioButton = this.obj1 as RadioButton
				val buttonAbsence: RadioButton = this.obj2 as RadioButton
				val buttonUndecided: RadioButton = this.obj3 as RadioButton
				val activity: ScheduleResponseActivity = this.obj4 as ScheduleResponseActivity
				buttonAttendance.isChecked = true
				buttonAbsence.isChecked = false
				buttonUndecided.isChecked = false
				// Attendance is stored before updateSubmitButton, so that call sees the new value.
				activity.attendance = 1
				activity.updateSubmitButton()
			}
			PIN_UP -> {
				val adapter = this.obj1 as ChatRoomListAdapter
				val room = this.obj2 as ChatRoomItem
				val menu = this.obj3 as ChatRoomMenu
				val item = this.obj4 as MenuItem
				// Nothing happens when the adapter has no listener.
				adapter.listener?.run {
					this.setPinStatus(room, DisplayStatus.HIDE, menu, item.itemId)
				}
			}
			else -> {
				(this.obj1 as ProgressBar).let { progress: ProgressBar ->
					(this.obj2 as ViewHolder).let { holder: ViewHolder ->
						(this.obj3 as SoundEffectAdapter).let { adapter: SoundEffectAdapter ->
							(this.obj4 as SoundData).let { soundData: SoundData ->
								// 再生始まったら表示
								progress.visibility = View.VISIBLE
								// アイコン変更
								holder.statusIcon.setText(R.string.ICON_app_symbol_sound_stop)
								// Tapping a playing sound undoes the progress and icon set above;
								// a player that exists but is not playing falls through and is
								// replaced.
								holder.player?.let {
									if(it.isPlaying) {
										// 再生中にタップしたら停止してクリーンアップ
										progress.visibility = View.INVISIBLE
										// アイコン変更
										holder.statusIcon.setText(R.string.ICON_app_symbol_sound_play)
										it.stop()
										it.release()
										holder.player?.let { player: MediaPlayer ->
											holder.player = null
										}
										return
									}
								}

								// 再生するためのメディアプレイヤーを作る
								holder.player?.release()
								// The old player is released before its reference is overwritten.
								holder.player = MediaPlayer()
								// ボリュームをセット
								val context: Context? = adapter.context
								val audio: AudioManager? =
									context?.getSystemService(
										Context.AUDIO_SERVICE) as AudioManager
								val hideDivider: Int = adapter.hideDivider
								// Volume is current over maximum level of the stream in
								// adapter.hideDivider, e.g. level 5 of 15 gives 0.333 on both
								// channels.
								val streamCurrent: Float = audio!!.getStreamVolume(hideDivider).toFloat()
								val streamMax: Float = audio.getStreamMaxVolume(hideDivider).toFloat()
								val volume = streamCurrent / streamMax
								holder.player?.setVolume(volume, volume)

								// AudioAttributes
								var usage: Int = AudioAttributes.USAGE_UNKNOWN
								// Streams other than these four keep USAGE_UNKNOWN.
								when (hideDivider) {
									AudioManager.STREAM_ALARM -> usage = AudioAttributes.USAGE_ALARM
									AudioManager.STREAM_MUSIC -> usage =
										AudioAttributes.USAGE_MEDIA

									AudioManager.STREAM_NOTIFICATION -> usage =
										AudioAttributes.USAGE_NOTIFICATION

									AudioManager.STREAM_RING -> usage =
										AudioAttributes.USAGE_NOTIFICATION_RINGTONE
								}
								val audioAttributes =
									AudioAttributes.Builder().setUsage(usage).setContentType(
										AudioAttributes.CONTENT_TYPE_SONIFICATION)
										.build()
								holder.player?.setAudioAttributes(audioAttributes)
								// データソースをセット
								val path = StringBuilder("android.resource://")
									.append(SightApplication.instance.baseContext.packageName)
									.append("/")
									.append(soundData.resource).toString()
								// The source is set only when the adapter has a context.
								adapter.context?.let { context: Context ->
									holder.player?.setDataSource(
										context, Uri.parse(path)
									)
								}
								// 再生終了後のリスナーセット
								holder.player?.setOnCompletionListener(
									PlaybackCompletionListener(progress, holder)
								)
								// 再生準備完了時のリスナーセット
								holder.player?.setOnPreparedListener(VideoPreparedListener(holder))
								// prepareAsync returns at once; the prepared listener runs when
								// preparation ends.
								holder.player?.prepareAsync()
							}
						}
					}
				}
			}
		}
	}
}
