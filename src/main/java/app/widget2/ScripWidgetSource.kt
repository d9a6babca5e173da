package app.widget2

import android.content.Context
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.core.AppContainer

class ScripWidgetSource : BaseWidgetHandler() {

    override fun enqueueWidgetUpdate(context: Context, ids: IntArray?) {
        // The base update runs even when ids is null; only the per-widget cleanup below is
        // skipped.
        super.enqueueWidgetUpdate(context, ids)
        if (ids == null) return
        for (id in ids) {
            val wid = id.toString()
            // Read the character id before deleting the row; once it is deleted, the lookup
            // returns null and the character's data would never be dropped.
            val cid = AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByWidgetId(wid)?.cid
            AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().deleteByWidgetId(wid)
            // Drop the character's data once no widget refers to it anymore
            if (cid != null && AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByCharacterId(cid).isEmpty()) {
                AppContainer.accessor.getInstance().getDatabase().scripCharacterDao().deleteByCharacterId(cid)
            }
        }
    }

    override fun getWidgetString(wid: Int): String {
        // Empty when the widget has no stored row or config.
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByWidgetId(wid.toString())?.config?.showCharacterName ?: ""
    }

    override fun toCommonWidgetData(parameter: WidgetParameter): CommonWidgetData? {
        // Only WidgetDataParameter2 is handled; other parameters, and characters without a stored
        // row, give null.
        if (parameter !is WidgetDataParameter2) return null
        val dto = AppContainer.accessor.getInstance().getDatabase().scripCharacterDao().findByCharacterId(parameter.characterId)
        return dto?.let {
            CommonWidgetData(
                data = dto.data.character,
                warning = dto.warning,
                maintenance = dto.maintenance,
                lastUpdatedAt = dto.data.lastUpdatedAt
            )
        }

    }

    override fun resolveCharacterId(wid: String): String? {
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByWidgetId(wid)?.cid
    }

    /**
     * Returns a layout resource id; any size other than the three listed falls back to the small
     * horizontal layout.
     */
    override fun getSlotIndex(size: String): Int {
        return when (size) {
            "large" -> R.layout.widget_scrip_layout_horizontal_m
            "tall" -> R.layout.widget_scrip_layout_vertical_m
            "slim" -> R.layout.widget_scrip_layout_vertical_s
            else -> R.layout.widget_scrip_layout_horizontal_s
        }
    }

    override fun showMaintenance(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().scripCharacterDao().updateMaintenance(cid, message)
    }

    override fun showError(cid: String, message: String) {
        AppContainer.accessor.getInstance().getDatabase().scripCharacterDao().updateError(cid, message)
    }

    override fun isSlotActive(wid: Int): Boolean {
        // False when the widget has no stored row or config.
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByWidgetId(wid.toString())?.config?.showFaceImage ?: return false
    }

    override fun isSlotValid(wid: Int): Boolean {
        return AppContainer.accessor.getInstance().getDatabase().scripWidgetDao().findByWidgetId(wid.toString())?.config?.showHomeWorld ?: return false
    }
}
