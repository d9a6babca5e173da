/*
 * Serves scrip widget content from the app database through AppContainer's shared instance. A
 * relation table, keyed by the widget id as text, links each widget to a character id and a
 * display config. A data table, keyed by character id, holds that character's data with warning
 * and maintenance text, which showMaintenance and showError write and toCommonWidgetData reads
 * back.
 */
package app.widget2

import android.content.Context
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer

class ScripWidgetSource : BaseWidgetHandler() {

    override fun enqueueWidgetUpdate(context: Context?, ids: IntArray?) {
        super.enqueueWidgetUpdate(context, ids)
        // A null array is skipped after the base call, and an empty one loops zero times.
        if (ids == null) return
        for (id in ids) {
            val wid = id.toString()
            // The character id is read before the relation row is deleted, since afterwards this
            // lookup would find nothing.
            val cid = AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getByCid(wid)?.cid
            // Deleting first makes the check below count only other widgets: if widgets 5 and 7
            // share character A, removing 5 keeps A, then removing 7 drops it.
            AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().deleteByRid(wid)
            // Drop the character's data once no widget refers to it anymore
            if (cid != null && AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getAllByCid(cid).isEmpty()) {
                AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().deleteById(cid)
            }
        }
    }

    override fun getWidgetString(wid: Int): String {
        // Yields an empty string when the widget has no relation row or config.
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getByCid(wid.toString())?.config?.showCharacterName ?: ""
    }

    override fun toCommonWidgetData(parameter: WidgetParameter): CommonWidgetData? {
        // Other parameter kinds carry no character id, so they give null.
        if (parameter !is WidgetDataParameter2) return null
        val dto = AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findById(parameter.characterId)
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
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getByCid(wid)?.cid
    }

    override fun getSlotIndex(size: String): Int {
        // Any label other than these three falls back to the small horizontal layout.
        return when (size) {
            "large" -> R.layout.widget_scrip_layout_horizontal_m
            "tall" -> R.layout.widget_scrip_layout_vertical_m
            "slim" -> R.layout.widget_scrip_layout_vertical_s
            else -> R.layout.widget_scrip_layout_horizontal_s
        }
    }

    override fun showMaintenance(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().updateMaintenance(cid, message)
    }

    override fun showError(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().updateWarning(cid, message)
    }

    override fun isSlotActive(wid: Int): Boolean {
        // The elvis return gives false when the relation row or config is missing.
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getByCid(wid.toString())?.config?.showFaceImage ?: return false
    }

    override fun isSlotValid(wid: Int): Boolean {
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetRelationDao().getByCid(wid.toString())?.config?.showHomeWorld ?: return false
    }
}
