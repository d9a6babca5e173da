/*
 * Opens the chat room behind a clicked entry. TALK rooms go to the talk room screen, and every
 * other room type goes to the group room screen, with the room id passed as RID.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import app.model.RoomType
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.CharacterDetail

/**
 * ルームをクリックした時の動作.
 */
class RoomOpenClickListener(private val fragment: ScheduleDetailInfoFragment, private val roomItem: CharacterDetail) : View.OnClickListener {
    override fun onClick(view: View) {
        // ルーム画面に遷移
        var intent: Intent? = null
        val context = fragment.context
        intent = when (roomItem.room.roomType()) {
            RoomType.TALK -> {
                Intent(context, FirestoreTalkRoomActivity::class.java)
            }

            else -> {
                Intent(context, FirestoreGroupRoomActivity::class.java)
            }
        }
        intent!!.putExtra("RID", roomItem.room.id)
        fragment.startActivity(intent)

        // 画面遷移アニメーションを適用(Android 14以降は適用しない)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On Android 14 (API 34) and above the slide transition is skipped; below it, the new
            // screen slides in from the right while this one holds.
            return
        }

        // The fragment's context must be an Activity here.
        val activity = fragment.context as Activity?
        activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
    }
}
