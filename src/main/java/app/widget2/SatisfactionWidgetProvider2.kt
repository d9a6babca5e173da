/*
 * Keeps one widget type's database rows in step with the widgets on screen: each app widget id
 * maps to a relation row holding a character id (cid) and a display config with an NPC id, and the
 * cid plus NPC id key a cached item row. Lookups read the relation first, turn it into a
 * WidgetDataParameter, then fetch or update the item through that pair. Removing widgets deletes
 * their relations and prunes items that no remaining widget still needs.
 */
package app.widget2

import android.content.Context
import app.data.AppContainer
import app.message.DatabaseHelper
import app.model3.MasterpieceTitle
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.MasterDataDao
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SatisfactionWidgetProvider2 : BaseWidgetHandler() {

    override fun enqueueWidgetUpdate(
        context: Context?,
        appWidgetIds: IntArray?,
    ) {
        super.enqueueWidgetUpdate(context, appWidgetIds)

        // A null array means there is nothing to clean up; an empty one just skips the loop.
        if (appWidgetIds == null) return

        for (identifier in appWidgetIds) {
            val database = AppContainer.appContainer().database()
            // The relation must be read before the delete on the next line, because its cid and
            // NPC id are needed afterwards to decide whether the item row goes too.
            val relation = database.satisfactionWidgetRelationDao().findOne(identifier.toString())
            // Deleting before the findByCid lookup means this widget is no longer counted, so any
            // matches left belong only to other widgets.
            database.satisfactionWidgetRelationDao().deleteById(identifier.toString())
            if (relation != null) {
                // Drop the stored NPC data once no remaining widget of this character shows that NPC.
                val other =
                    database.satisfactionWidgetRelationDao().findByCid(relation.cid).filter { m ->
                        m.config.displayNpcId == relation.config.displayNpcId
                    }
                // Example: two widgets of one character both show NPC 5; removing the first leaves
                // one match and keeps the item, and removing the second leaves none and deletes
                // it.
                if (other.isEmpty()) {
                    database.satisfactionWidgetDao().deleteItemById(relation.config.displayNpcId, relation.cid)
                }
            }
        }
    }

    override fun getWidgetString(identifier: Int): String {
        // Yields the relation's showCharacterName value, or an empty string when the relation, its
        // config or that value is missing.
        val targetWidget = AppContainer.appContainer().database().satisfactionWidgetRelationDao().findOne(identifier.toString()) ?: return ""
        return targetWidget.config?.showCharacterName ?: ""
    }

    override fun toCommonWidgetData(parameter: WidgetParameter): CommonWidgetData? {
        // Only the NPC-keyed parameter type is handled; any other parameter, or a missing item
        // row, gives null.
        if (parameter is WidgetDataParameter) {
            val database = AppContainer.appContainer().database()
            val widgetDto =
                database.satisfactionWidgetDao().findItem(parameter.npcId, parameter.cid) ?: return null
            // Built from the cached item: character data and its update time, plus the warning and
            // maintenance texts written by the showError and showMaintenance methods.
            return CommonWidgetData(
                widgetDto.data.character,
                widgetDto.warning,
                widgetDto.maintenance,
                widgetDto.data.lastUpdatedAt,
            )
        } else {
            return null
        }
    }

    override fun resolveCharacterId(appWidgetId: String): String? {
        val config = AppContainer.appContainer().database().satisfactionWidgetRelationDao().findOne(appWidgetId) ?: return null
        return config.cid
    }

    override fun findWidget(appWidgetId: String): WidgetParameter? {
        val config = AppContainer.appContainer().database().satisfactionWidgetRelationDao().findOne(appWidgetId) ?: return null
        // An empty cid counts as not configured, so no parameter is built and callers get null.
        if (config.cid.isEmpty()) return null
        // This cid and NPC id pair is the key that toCommonWidgetData and the ByNpc update methods
        // pass to the item DAO.
        return WidgetDataParameter(config.cid, config.config.displayNpcId)
    }

    /**
     * Maps a size tag to a layout resource: tall, slim and large all give the vertical layout, and
     * every other tag, unknown ones included, gives the horizontal one.
     */
    override fun getSlotIndex(tag: String): Int =
        when (tag) {
            "tall" -> R.layout.widget_satisfaction_layout_vertical_s
            "slim" -> R.layout.widget_satisfaction_layout_vertical_s
            "large" -> R.layout.widget_satisfaction_layout_vertical_s
            else -> R.layout.widget_satisfaction_layout_horizontal_s
        }

    override fun showMaintenance(
        cid: String,
        maintenance: String,
    ) {
        // Keyed by cid only, unlike showMaintenanceForParameter, which also passes the NPC id.
        AppContainer.appContainer().database().satisfactionWidgetDao().updateMaintenance(cid, maintenance)
    }

    override fun showMaintenanceForParameter(
        parameter: WidgetDataParameter,
        maintenance: String,
    ) {
        AppContainer.appContainer().database().satisfactionWidgetDao().updateMaintenanceByNpc(parameter.npcId, parameter.cid, maintenance)
    }

    override fun showError(
        cid: String,
        error: String,
    ) {
        // The text goes into the warning field that toCommonWidgetData reads back; this variant is
        // keyed by cid alone, the ForParameter one by NPC id and cid.
        AppContainer.appContainer().database().satisfactionWidgetDao().updateWarning(cid, error)
    }

    override fun showErrorForParameter(
        parameter: WidgetDataParameter,
        error: String,
    ) {
        AppContainer.appContainer().database().satisfactionWidgetDao().updateWarningByNpc(parameter.npcId, parameter.cid, error)
    }

    override fun isSlotActive(appWidgetId: Int): Boolean {
        val config = AppContainer.appContainer().database().satisfactionWidgetRelationDao().findOne(appWidgetId.toString()) ?: return false
        // A missing relation or a relation without config both give false; otherwise the stored
        // showFaceImage flag is returned as it is.
        if (config.config == null) return false
        return config.config.showFaceImage
    }

    override fun isSlotValid(appWidgetId: Int): Boolean {
        val config = AppContainer.appContainer().database().satisfactionWidgetRelationDao().findOne(appWidgetId.toString()) ?: return false
        // Same pattern as isSlotActive, but returning the stored showHomeWorld flag.
        if (config.config == null) return false
        return config.config.showHomeWorld
    }

    companion object {
        fun getMasterpieceTitle(
            gender: Int,
            titleId: Long,
        ): String {
            // Opens game.sqlite through DatabaseHelper and reads it with the helper's passphrase.
            val db = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "game.sqlite")
            val sqlcipher = db.getReadableDatabase(db.passphrase)

            var masterpieceTitleRow: MasterpieceTitle? = null
            try {
                // Looks up MasterpieceTitle rows whose Key equals titleId; if several match, the
                // loop keeps the last one, and if none match the row stays null and the method
                // returns an empty string.
                sqlcipher.query(
                    "MasterpieceTitle",
                    null,
                    "Key = ?",
                    arrayOf(titleId.toString()),
                    null,
                    null,
                    null,
                ).use { cur ->
                    while (cur.moveToNext()) masterpieceTitleRow = MasterDataDao.toMasterpieceTitle(cur)
                }
            } catch (e: Exception) {
                // Any failure while querying or mapping the row yields an empty title instead of
                // an exception.
                return ""
            }

            // gender 0 picks the male form, 1 the female form; any other value yields an empty title
            return masterpieceTitleRow?.let {
                // Languages other than ja, en, de and fr fall back to the English forms, and a
                // null form becomes an empty string; for example language fr with gender 1 returns
                // femaleFr.
                when (SettingUtil.getAppLanguage()) {
                    "ja" -> {
                        when (gender) {
                            0 -> it.maleJa
                            1 -> it.femaleJa
                            else -> ""
                        }
                    }
                    "en" -> {
                        when (gender) {
                            0 -> it.maleEn
                            1 -> it.femaleEn
                            else -> ""
                        }
                    }
                    "de" -> {
                        when (gender) {
                            0 -> it.maleDe
                            1 -> it.femaleDe
                            else -> ""
                        }
                    }
                    "fr" -> {
                        when (gender) {
                            0 -> it.maleFr
                            1 -> it.femaleFr
                            else -> ""
                        }
                    }
                    else -> {
                        when (gender) {
                            0 -> it.maleEn
                            1 -> it.femaleEn
                            else -> ""
                        }
                    }
                } ?: ""
            } ?: ""
        }
    }
}
