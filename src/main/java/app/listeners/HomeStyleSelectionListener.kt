/*
 * Saves the text style chosen in an AdapterView for the current character. The chosen position is
 * mapped to a style string. The character's row is then updated if it exists, or inserted with
 * default values if it does not.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.dto.HomeStyleSettingDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity
import app.data.AppContainer

class HomeStyleSelectionListener(
    private val activity: HomeStyleSettingActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.getViewModel()
        // Position 1 selects the black style; every other position selects white.
        val styleValue = if (position == 1) "black" else "white"

        val container = AppContainer.getInstance()
        val characterId = SightApplication.getMyCharacterId()
        val existing = container.database().homeStyleSettingDao().findRowByCid(characterId)

        // An existing row only has its text colour changed, so its other stored values stay as
        // they were.
        if (existing != null) {
            container.database().homeStyleSettingDao().updateTextColor(characterId, styleValue)
        } else {
            // A new row takes "blue" as its colour value and 1 and 0 as its first two fields.
            val colorValue = "blue"
            container.database().homeStyleSettingDao().insertRow(
                app.dto.HomeStyleSettingDto(1, 0, characterId, styleValue, colorValue)
            )
        }
    }

    /**
     * Clearing the selection leaves the stored style unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {}
}
