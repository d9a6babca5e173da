/*
 * Touch listener that routes each event by kind, casting target to the type that behaviour needs:
 * 0 for a ScrollableRecyclerView, 1 for an EorzeaAlarmImportDialog, anything else for a
 * DoubleTapTracker. A target of the wrong type fails the cast on the first event. Kinds 0 and 2
 * always return false, leaving the event unconsumed.
 */
package app.ui2

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.EorzeaAlarmImportDialog
import com.quanefen.sight.common.ui.app.ScrollableRecyclerView
import report.ui.DoubleTapTracker

class TouchDispatchListener(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            val view = target as ScrollableRecyclerView
            view.adapter
            when (event.action) {
                // Down records the start position that the up branch measures against.
                MotionEvent.ACTION_DOWN -> {
                    view.touchDownX = event.x;
                    view.previousTouchY = event.y; false
                }

                // Moves record y and notify the listener only when a scroll listener is set.
                MotionEvent.ACTION_MOVE -> {
                    val listener = view.scrollListener
                    if (listener != null) {
                        view.currentTouchY = event.y
                        listener.onScrollStopped()
                    }; false
                }

                // Worked case: down at (100, 200) and up at (105, 206) give distances 5 and 6,
                // both under 10.
                MotionEvent.ACTION_UP -> {
                    view.touchDownY = event.x;
                    view.currentTouchY = event.y
                    val touchDistanceOnXAxis = Math.abs(view.touchDownY - view.touchDownX)
                    val touchDistanceOnYAxis = Math.abs(view.currentTouchY - view.previousTouchY)
                    val MIN_CLICK_DISTANCE = 10
                    // A tap that barely moved hides the soft keyboard
                    if (touchDistanceOnXAxis < MIN_CLICK_DISTANCE && touchDistanceOnYAxis < MIN_CLICK_DISTANCE) {
                        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // v must be non-null here; the touched view also takes focus.
                        imm.hideSoftInputFromWindow(v!!.windowToken, 0); v.requestFocus()
                    }
                    false
                }

                else -> false
            }
        }

        1 -> {
            val dialog = target as EorzeaAlarmImportDialog
            run {
                val imm = dialog.requireAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Returns the click's result, or true when there is no view.
                v?.performClick() ?: true
            }
        }

        else -> {
            val tracker = target as DoubleTapTracker
            when (event.action) {
                MotionEvent.ACTION_DOWN -> false
                MotionEvent.ACTION_UP -> {
                    // Every up stores a fresh lastTapTime, so the window is measured from the
                    // previous up.
                    val currentTime = System.currentTimeMillis()
                    val timeSinceLastTap = currentTime - tracker.lastTapTime
                    // Outside the 300 ms window the pending flag is cleared before the reset
                    when (timeSinceLastTap in 0L..300L) {
                        // E.g. a previous up at 1000 ms and this one at 1250 ms give 250 and land
                        // here; at 1400 ms the gap of 400 goes to false, as does a negative gap.
                        true -> {
                            tracker.reset();
                            tracker.pending =
                                true; tracker.lastTapTime = System.currentTimeMillis(); false
                        }

                        false -> {
                            tracker.pending = false; tracker.reset(); tracker.pending =
                            true; tracker.lastTapTime = System.currentTimeMillis(); false
                        }
                    }
                }

                else -> false
            }
        }
    }
}
