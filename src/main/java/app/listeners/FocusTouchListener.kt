/*
 * Handles touches on a stamp. On press (action 0) it asks the presenter for showScheduleFilter,
 * but only if the network check passes. On release (action 1) it hides the preview and moves focus
 * back to the stamp selector.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import address.book.ErrorDialogHelper
import app.error.Stamp
import com.quanefen.sight.view.FirestoreChatRoomActivity as StampScreen

class FocusTouchListener(
  private val screen: StampScreen,
  private val stamp: Stamp
) : View.OnTouchListener {
  /**
   * Returns false in every case, so the touch is never consumed.
   */
  override fun onTouch(view: View?, e: MotionEvent): Boolean {
    if (e.action == 0) {
      if (ErrorDialogHelper.checkNetworkConnection(screen)) screen.presenter?.showScheduleFilter(stamp)
      return false
    } else if (e.action == 1) {
      // The preview image must exist, because the non-null assertion throws otherwise.
      screen.stampPreviewImage!!.visibility = View.GONE
      screen.stampSelectorView.requestFocus()
      return false
    }
    return false
  }
}
