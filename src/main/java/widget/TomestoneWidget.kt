/*
 * Loads, edits and stores the settings of one tomestone widget, keyed by its widget id. load fills
 * characterKey, characterId and config either from the saved relation or from defaults. The name
 * and toggle properties read and rewrite config through copy(). save writes the id, character and
 * config back as a TomestoneWidgetRelationDto.
 */
package widget

import android.content.Context
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import app.dto.TomestoneWidgetRelationDto
import app.data.AppContainer

class TomestoneWidget : BaseWidget<TomestoneWidgetConfig>() {

    override fun load() {
        val container = AppContainer.accessor.get()
        // The relation is looked up with the widget id turned into a string, the same form save
        // stores.
        val relation = container.component().tomestoneWidgetRelationDao().getOne(widgetId.toString())
        if (relation == null) {
            // No saved relation yet: fall back to the app's current character and default settings
            val character = SettingUtil.getAppCharacter()
            // If the app has no current character, characterId keeps its previous value.
            character?.character?.characterId?.let { cid ->
                characterId = cid
            }
            config = TomestoneWidgetConfig(
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true
            )
        } else {
            // characterKey is set only here in this file, so once a saved relation is loaded,
            // isConfigured returns false whatever the other fields hold.
            characterKey = relation.cid
            characterId = relation.cid
            config = relation.config
        }
    }

    // True while the widget still lacks a character or a config
    override fun isConfigured(): Boolean = characterKey.isEmpty()
            && (characterId.isEmpty()
            || characters.isEmpty()
            || config == null)

    /**
     * The getters fall back to "full" or false while config is null. The setters use config?.copy,
     * so while config is null a set is dropped and config stays null.
     */
    override var nameFormat: String
        get() = config?.showCharacterName ?: "full"
        set(nameDisplayPolicy) {
            config = config?.copy(showCharacterName = nameDisplayPolicy)
        }

    override var isShowFirst: Boolean
        get() = config?.showFaceImage ?: false
        set(showFaceImage) {
            config = config?.copy(showFaceImage = showFaceImage)
        }


    override var isShowSecond: Boolean
        get() = config?.showHomeWorld ?: false
        set(showGuildName) {
            config = config?.copy(showHomeWorld = showGuildName)
        }

    override fun getDescription(context: Context): String = ResourceUtil.formatString(context, "widget_description_tomestone", null)

    override fun getTitle(context: Context): String = ResourceUtil.formatString(context, "widget_title_tomestone", null)


    /**
     * load or other code must set config first, because config!! throws when it is null.
     */
    override fun save() {
        val container = AppContainer.accessor.get()
        val dto = TomestoneWidgetRelationDto(
            widgetId.toString(),
            characterId,
            config!!
        )
        container.component().tomestoneWidgetRelationDao().save(dto)
    }
}
