package app.alarm

import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager

/**
 * What a ringing Eorzea alarm holds while it plays: its player, the wake lock that keeps the
 * device awake and the handler with the task that stops it after a time. Stopping an alarm
 * releases and clears each of them.
 */
object AlarmPlayback {
    @JvmField var player: MediaPlayer? = null
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    @JvmField var handler: Handler? = null
    @JvmField var stopTask: Runnable? = null
}
