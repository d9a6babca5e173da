/*
 * Base type for a widget's settings, kept as a ViewModel so the values live with the screen's
 * lifecycle. Subclasses load and save their own config of type T. The shared fields hold the
 * widget id, the chosen character and the candidate characters. localizeNameFormat maps a name
 * display policy string to a display label through ResourceUtil.formatString; any unrecognised
 * policy falls to the else branch.
 */
package widget

import android.content.Context
import androidx.lifecycle.ViewModel
import app.model.CharacterInfo
import com.quanefen.sight.common.util.ResourceUtil

abstract class BaseWidget<T> : ViewModel() {

    abstract fun load()

    abstract fun isConfigured(): Boolean

    abstract var nameFormat: String

    abstract var isShowFirst: Boolean

    abstract var isShowSecond: Boolean

    abstract fun getDescription(context: Context): String

    abstract fun getTitle(context: Context): String

    abstract fun save()

    var widgetId: Int = 0

    var config: T? = null

    var characterId = ""

    var characterKey = ""

    var characters = emptyList<CharacterInfo>()



    companion object {



        fun localizeNameFormat(context: Context, showCharacterName: String): String {
            return ResourceUtil.formatString(context, when (showCharacterName) {
                "initial_last" -> "select_display_name_format_surname"
                "full" -> "select_display_name_format_full"
                "initial_first" -> "select_display_name_format_forename"
                "initial_all" -> "select_display_name_format_initials"
                "invisible" -> "select_display_state_mask"
                else -> ""
            }, null
            )
        }
    }

}
