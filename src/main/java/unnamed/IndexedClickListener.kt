package unnamed

import android.content.Intent
import android.view.View
import app.alarm.AlarmScheduler
import app.ui2.SwitchClickListener
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.CharacterDetail

/**
 * Click listener whose [kind] picks the action; [first] and [second] must be the types that
 * branch casts to.
 */
class IndexedClickListener(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // Alarm notification, repeat stop: the repeating alarm is switched off, then the
            // sound is stopped and the screen closed like the plain stop button.
            9 -> {
                val sourceKey = first as String
                val activity = second as EorzeaAlarmNotificationActivity
                val alarmId = activity.intent?.getStringExtra("ALARM_ID")
                if (!alarmId.isNullOrEmpty()) {
                    AlarmScheduler.disableAlarm(alarmId)
                }
                SwitchClickListener(8, sourceKey, activity).onClick(view)
            }
            // FC chat drawer: the member list of this room.
            10 -> {
                val activity = first as FcChatRoomActivity
                val detail = second as CharacterDetail?
                val intent = Intent(activity, FcChatMemberListActivity::class.java)
                intent.putExtra("RID", detail?.room?.rid ?: activity.roomId)
                intent.putExtra("NAME", detail?.room?.groupName)
                activity.startActivity(intent)
                activity.overrideOpenPendingTransition(R.anim.slide_from_right)
            }
        }
    }
}
