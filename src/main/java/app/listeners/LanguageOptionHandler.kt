/*
 * Handles a tap on a language option by opening a confirmation dialog titled by the cached entry
 * "Config_Language_Confirm" that shows the option's label. The dialog's main button runs
 * ClickHandler2 with code 19, the chosen option and the activity.
 */
package app.listeners

import app.activity.SightDataCache
import app.adapter.SettingOptionAdapter
import app.ui2.DialogView
import com.quanefen.sight.view.SettingsActivity
import unnamed.ClickHandler2
import v4.StringUtils
import java.util.HashMap

/**
 * Listener for language setting option clicks.
 * Shows a confirmation dialog for the selected option.
 */
class LanguageOptionHandler(val activity: SettingsActivity) : (SettingOptionAdapter.Option) -> Unit {
    override fun invoke(option: SettingOptionAdapter.Option) {
        val this_ = activity
        val o = option
        val context = this_

        val titleRow = SightDataCache.findEntryByName("Config_Language_Confirm")
        val body = HashMap<String, List<String>>()
        // The body maps a section name to its lines, and MessageMain holds only the label.
        body["MessageMain"] = StringUtils.listOf(o.label)
        val dialog = DialogView(context, titleRow, body)

        dialog.mainClickListener = ClickHandler2(19, o, context)
        dialog.show()
    }
}
