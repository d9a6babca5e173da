package compat

import android.graphics.Rect
import android.view.WindowInsets
import android.view.WindowMetrics
import androidx.annotation.RequiresApi

/** Window metrics lookups for API 30 and later. */
@RequiresApi(30)
object WindowMetricsHelper {

    @JvmStatic
    fun getBounds(metrics: WindowMetrics): Rect = metrics.bounds

    /** The inset types that take screen height away from content: status and navigation bars. */
    @JvmStatic
    fun insetTypes(): Int = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
}
