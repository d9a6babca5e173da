package app.alarm

import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.HomeMenuButtonLayoutParam
import app.ui.util.HomeMenuType
import app.ui.util.HomeSubCategory
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeLayoutSpacer
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeSelectionButton

/**
 * Picks the widget class of a home menu entry (by [HomeMenuType], or by [HomeSubCategory] in the
 * selection list) and sizes it on the four-column home grid.
 */
class HomeWidgetFactory {
    /** Columns of the home grid. */
    val columnCount: Int = 4
    val spanCount: Int get() = columnCount

    val widgetClasses: Map<Any, Class<out BaseCustomHomeWidget>> = HashMap<Any, Class<out BaseCustomHomeWidget>>().apply {
        for (type in HomeMenuType.entries) {
            put(type, when (type) {
                HomeMenuType.ALARM -> HomeEorzeaAlarm::class.java
                HomeMenuType.CLOCK -> HomeEorzeaClock::class.java
                HomeMenuType.SPACER_ROW_1, HomeMenuType.SPACER_ROW_2, HomeMenuType.SPACER_ROW_3 -> HomeLayoutSpacer::class.java
                else -> HomeMenuButton::class.java
            })
        }
        put(HomeSubCategory.OTHER, HomeSelectionButton::class.java)
    }

    /** Full cell width; the height is [ROW_HEIGHT_DP] per grid row the entry spans. */
    fun createLayoutParams(param: HomeMenuButtonLayoutParam): RecyclerView.LayoutParams {
        val density = Resources.getSystem().displayMetrics.density
        val height = (ROW_HEIGHT_DP * param.rowSpanSize.coerceAtLeast(1) * density).toInt()
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    companion object {
        const val ROW_HEIGHT_DP = 88
    }
}
