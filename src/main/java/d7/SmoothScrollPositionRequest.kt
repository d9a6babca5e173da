package d7

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller whose vertical snap preference is given by the caller
 * (LinearSmoothScroller.SNAP_TO_START, SNAP_TO_END or SNAP_TO_ANY).
 */
class SmoothScrollPositionRequest(
    private val snapPreference: Int,
    context: Context?
) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = snapPreference

    override fun getHorizontalSnapPreference(): Int = snapPreference
}
