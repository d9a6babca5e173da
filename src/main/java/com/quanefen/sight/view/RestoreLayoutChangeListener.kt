package com.quanefen.sight.view

import android.view.View

/**
 * Waits for the message list's next layout after new rows were set, then removes itself and lets
 * the room screen scroll to where the rows should be shown.
 */
class RestoreLayoutChangeListener(private val activity: FirestoreChatRoomActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        view.removeOnLayoutChangeListener(this)
        activity.scrollToUnreadMessage()
    }
}
