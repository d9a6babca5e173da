/*
 * Scrip widget that supplies a localized title and description and maps the three generic display
 * options onto ScripWidgetConfig fields. Its config is loaded from and saved to the scrip widget
 * relation table, keyed by widget id. Until load sets a config, the getters return defaults and
 * the setters do nothing, because copy on a null config stays null.
 */
package widget

import android.content.Context
import app.data.AppContainer
import app.dto.ScripWidgetRelationDto
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.dto.ScripWidgetConfig

/**
 * スクリップウィジェット
 *
 */
class ScripWidget : BaseWidget<ScripWidgetConfig>() {
    override fun getTitle(context: Context): String {
        return ResourceUtil.formatResString(context, "widget_title_scrip", null)
    }

    override fun getDescription(context: Context): String {
        return ResourceUtil.formatResString(context, "widget_description_scrip", null)
    }

    override var nameFormat: String
        get() = config?.showCharacterName ?: "full"
        set(nameDisplayPolicy) {
            config = config?.copy(showCharacterName = nameDisplayPolicy)
        }

    override var isShowFirst: Boolean
        get() = config?.showFaceImage ?: false
        set(showFirst) {
            config = config?.copy(showFaceImage = showFirst)
        }

    override var isShowSecond: Boolean
        get() = config?.showHomeWorld ?: false
        set(showSecond) {
            config = config?.copy(showHomeWorld = showSecond)
        }

    /**
     * Returns false as soon as a character key is set; otherwise returns true when the character
     * id is empty, the character list is empty or config is missing.
     */
    override fun isConfigured(): Boolean
        {
            // キーがセット済みの場合
            if (characterKey.isNotEmpty()) return false
            // キャラクターが保存されていない場合
            if (characterId.isEmpty()) return true
            // キャラクター選択が無い場合
            if (characters.isEmpty()) return true
            // 設定が無い場合
            return config == null
        }

    override fun load() {
        val widgetRelation = AppContainer.getInstance().getDatabase().scripWidgetRelationDao()
            .getByCid(widgetId.toString())
        // With no stored relation, takes the app character's id if there is one and otherwise
        // keeps the current id. It then starts from a crafter config with all display options on.
        if (widgetRelation == null) {
            characterId = SettingUtil.getAppCharacter()?.character?.characterId ?: characterId
            config = ScripWidgetConfig(
                displayScrip = "crafter",
                showCharacterName = "full",
                showFaceImage = true,
                showHomeWorld = true
            )
        } else {
            // A stored relation sets both characterKey and characterId from its cid, so
            // isConfigured then returns false.
            characterKey = widgetRelation.cid
            characterId = widgetRelation.cid
            config = widgetRelation.config
        }
    }

    override fun save() {
        // Writes one relation row for this widget id with the current character id. config must be
        // non-null here or !! throws.
        AppContainer.getInstance().getDatabase().scripWidgetRelationDao().insertAll(
            ScripWidgetRelationDto(
                widgetId.toString(),
                characterId,
                config!!
            )
        )
    }

    companion object {
        /**
         * 表示するスクリップ種別確認
         *
         * @return タイトル
         */
        @JvmStatic
        fun getDisplayScripLabel(context: Context, displayScrip: String): String {
            // Only "crafter" and "gatherer" have their own label tags.
            val tag = when (displayScrip) {
                "crafter" -> "select_display_scrip_crafter"
                "gatherer" -> "select_display_scrip_gatherer"
                else -> ""
            }
            return ResourceUtil.formatResString(context, tag, null)
        }
    }
}
