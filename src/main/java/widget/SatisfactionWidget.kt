package widget

import android.content.Context
import app.data.AppContainer
import app.db.tasks.CacheQueries
import app.dto.SatisfactionWidgetRelationDto
import app.model3.SatisfactionNpc
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

/**
 * Settings of one satisfaction widget: the character, the NPC whose satisfaction it shows and the
 * display options. load() must run before save().
 */
class SatisfactionWidget : BaseWidget<SatisfactionWidgetConfig>() {

    /** All satisfaction NPCs from the game data, in key order. */
    var items: List<SatisfactionNpc> = emptyList()

    override fun load() {
        items = CacheQueries.getSatisfactionNpcs().filterIsInstance<SatisfactionNpc>()
        val relation = AppContainer.getInstance().getDatabase().satisfactionCache()
            .findOne(widgetId.toString())
        if (relation == null) {
            // No saved relation yet: the app's current character and default settings, with no
            // NPC chosen (0).
            characterId = SettingUtil.getAppCharacter()?.character?.characterId ?: characterId
            config = SatisfactionWidgetConfig(
                displayNpcId = 0,
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true
            )
        } else {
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

    override var nameFormat: String
        get() = config?.showCharacterName ?: "full"
        set(value) {
            config = config?.copy(showCharacterName = value)
        }

    override var isShowFirst: Boolean
        get() = config?.showFaceImage ?: false
        set(value) {
            config = config?.copy(showFaceImage = value)
        }

    override var isShowSecond: Boolean
        get() = config?.showHomeWorld ?: false
        set(value) {
            config = config?.copy(showHomeWorld = value)
        }

    override fun getDescription(context: Context): String =
        ResourceUtil.formatString(context, "widget_description_satisfaction", null)

    override fun getTitle(context: Context): String =
        ResourceUtil.formatString(context, "widget_title_satisfaction", null)

    /** Ids of the NPCs the chosen character has satisfaction with, as stored at login. */
    fun getNpcIds(): List<Int> =
        SettingUtil.getLoginCharacterSatisfactionNpcs().firstOrNull { it.cid == characterId }?.npcIds
            ?: emptyList()

    /** Chooses the NPC to show; 0 means none. Does nothing before load(). */
    fun setLimit(npcId: Int) {
        config = config?.copy(displayNpcId = npcId)
    }

    /** Whether the chosen NPC is one the chosen character has satisfaction with. */
    fun isCurrentNpcSelected(): Boolean {
        val npcId = config?.displayNpcId ?: return false
        return getNpcIds().contains(npcId)
    }

    /** Throws if config is still null. */
    override fun save() {
        AppContainer.getInstance().getDatabase().satisfactionCache().insertAll(
            SatisfactionWidgetRelationDto(widgetId.toString(), characterId, config!!)
        )
    }
}
