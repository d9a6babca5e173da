/*
 * Saves the level of the selected startup screen item for the current app character under the
 * startup_screen key.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.common.util.SettingUtil
import widget.SettingsViewModel

//region class StartupScreenSelectListener

internal class StartupScreenSelectListener(

    private val items: MutableList<SettingsViewModel.TagLabel>

) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes items directly, so the list must match the adapter's order and size.
        items[position].level.also {

            SettingUtil.getAppCharacter()?.also { ac ->

                SettingUtil.saveObject(SettingUtil.updateStartupScreen(ac.character!!.characterId, it), "startup_screen")
            }
        }
    }

    /**
     * With nothing selected, the previously saved choice stays as it is.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

//endregion
