/*
 * Serves tomestone widget content from the app database through AppContainer's shared instance. A
 * relation table, looked up by the widget id turned to text, links a widget to a character id and
 * a display config. A per-character data table holds the character's data along with warning and
 * maintenance text; showMaintenance and showError store that text and toCommonWidgetData returns
 * it with the data.
 */
package app.widget2

import android.content.Context
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer

class TomestoneWidgetSource : BaseWidgetHandler() {

    override fun enqueueWidgetUpdate(context: Context?, ids: IntArray?) {
        super.enqueueWidgetUpdate(context, ids)
        // Only the base call runs for a null array.
        if (ids == null) return
        for (id in ids) {
            val wid = id.toString()
            // The lookup must happen before removal below, or the character id would be lost.
            val cid = AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getOne(wid)?.cid
            // Removing this widget's row before the check means the list holds only other widgets:
            // widgets 3 and 4 on character B keep B until both are gone.
            AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().removeByName(wid)
            // Drop the character's data once no widget refers to it anymore
            if (cid != null && AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getList(cid).isEmpty()) {
                AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetDao().deleteByCid(cid)
            }
        }
    }

    override fun getWidgetString(wid: Int): String {
        return AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getOne(wid.toString())?.config?.showCharacterName ?: ""
    }

    override fun toCommonWidgetData(parameter: WidgetParameter): CommonWidgetData? {
        // Only this parameter type supplies the character id used for the lookup.
        if (parameter !is WidgetDataParameter2) return null
        val dto = AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetDao().findByCid(parameter.characterId)
        // No stored row for the character gives null instead of a data object.
        return dto?.let {
            CommonWidgetData(
                character = dto.data.character,
                warning = dto.warning,
                maintenance = dto.maintenance,
                lastUpdatedAt = dto.data.lastUpdatedAt
            )
        }

    }

    override fun resolveCharacterId(wid: String): String? {
        return AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getOne(wid)?.cid
    }

    override fun getSlotIndex(size: String): Int {
        // Unlisted size labels use the small horizontal layout.
        return when (size) {
            "large" -> R.layout.widget_tomestone_layout_horizontal_m
            "tall" -> R.layout.widget_tomestone_layout_vertical_m
            "slim" -> R.layout.widget_tomestone_layout_vertical_s
            else -> R.layout.widget_tomestone_layout_horizontal_s
        }
    }

    override fun showMaintenance(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetDao().updateMaintenance(cid, message)
    }

    override fun showError(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetDao().updateWarning(cid, message)
    }

    override fun isSlotActive(wid: Int): Boolean {
        // Returns false when the widget has no relation row or no config.
        return AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getOne(wid.toString())?.config?.showFaceImage ?: return false
    }

    override fun isSlotValid(wid: Int): Boolean {
        return AppContainer.accessor.getInstance().getDatabase().tomestoneWidgetRelationDao().getOne(wid.toString())?.config?.showHomeWorld ?: return false
    }
}
