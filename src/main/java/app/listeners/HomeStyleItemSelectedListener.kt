/*
 * Saves the home menu button colour for the current character whenever a spinner item is picked,
 * writing straight to the database. It updates the character's existing row, or inserts a new row
 * when the character id has none yet.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity
import app.dto.HomeStyleSettingDto
import app.data.AppContainer

class HomeStyleItemSelectedListener(
    private val activity: HomeStyleSettingActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Position 1 gives black; position 0 and any other position keep blue.
        var styleValue = "blue"
        activity.getViewModel()
        if (position == 1) {
            styleValue = "black"
        }

        val container = AppContainer.Companion.getInstance()
        val characterId = SightApplication.instance.getMyCharacterId()
        val styleDao = container.getDatabase().homeStyleSettingDao()
        val existing = styleDao.findRowByCid(characterId)
        
        if (existing != null) {
            styleDao.updateMenuButtonColor(characterId, styleValue)
        } else {
            styleDao.insertRow(
                HomeStyleSettingDto(
                    1,
                    0,
                    characterId,
                    "white",
                    styleValue
                )
            )
        }
    }

    /**
     * Nothing is written when the selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
