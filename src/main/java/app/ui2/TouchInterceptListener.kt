/*
 * For types 1 to 3, only move events return true, so down and up events still reach the view.
 * Other types tell the parent to stop intercepting on every event.
 */
package app.ui2

import android.view.MotionEvent
import android.view.View

/**
 * type が 1〜3 のときはドラッグ操作を消費し、
 * それ以外のときは親ビューによるタッチイベントの横取りを禁止する OnTouchListener
 */
class TouchInterceptListener(val type: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (type) {
            1, 2, 3 -> event.actionMasked == MotionEvent.ACTION_MOVE
            else -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
        }
    }
}
