/*
 * Choosing a theme option dismisses the option list dialog and shows a confirmation dialog with
 * the option's label as its main message. Its main button dispatches code 14 with the option to
 * the settings activity.
 */
package app.listeners

import android.app.AlertDialog
import app.activity.SightDataCache
import app.adapter.SettingOptionAdapter
import app.ui.listeners.OnClickDispatcher
import app.ui2.DialogView
import com.quanefen.sight.view.SettingsActivity
import v4.StringUtils

/** Confirm listener: shows the apply-new-theme confirmation dialog. */
class ThemeConfirmCallback(private val dialog: AlertDialog, private val activity: SettingsActivity) : SettingOptionAdapter.OptionSelectedListener {
    override fun onOptionSelected(option: SettingOptionAdapter.Option) {
        dialog.dismiss()
        // Show confirmation dialog
        val tmpConfirmDialog = DialogView(activity, SightDataCache.findEntryByName("Config_Theme_Confirm"),
                hashMapOf("MessageMain" to StringUtils.singletonList(option.label)))

        tmpConfirmDialog.mainClickListener = OnClickDispatcher(14, option, activity)
        tmpConfirmDialog.show()
    }
}
