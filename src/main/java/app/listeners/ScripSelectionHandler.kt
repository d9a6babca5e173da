/*
 * Applies a picked option: displayScrip takes its value in a copy of the config, and the label
 * shows its text; a null config stays null.
 */
package app.listeners

import app.adapter.SettingOptionAdapter
import com.quanefen.sight.view.ScripWidgetConfigureActivity

class ScripSelectionHandler(val configureActivity: ScripWidgetConfigureActivity) : (Any?) -> Unit {
    override fun invoke(option: Any?) {
        option as SettingOptionAdapter.Option
        val vm = configureActivity.getConfigViewModel()
        val current = vm.config
        vm.config = current?.copy(displayScrip = option.value!!)
        configureActivity.binding!!.scripLabelText.text = option.label
    }
}
