/*
 * Handles a character lookup result. A null response or missing data does nothing. Otherwise the
 * character is saved and a detail sheet for characterId is shown, unless a sheet with the same tag
 * is already present.
 */
package app.ui

import app.db.tasks.CharacterRepository
import app.model.CharacterResponse
import com.quanefen.sight.view.SightBaseActivity

class CharacterSelectHandler(
    val activity: SightBaseActivity,
    val characterId: String
) : (CharacterResponse?) -> Unit {

    override fun invoke(response: CharacterResponse?): Unit {
        val data = response?.data ?: return
        CharacterRepository.saveCharacter(data)

        CharacterDetailSheet.UNSET
        val fm = activity.supportFragmentManager
        fm.findFragmentByTag("CharacterDetailBottomSheetFragment")?.let {
            return Unit
        }

        CharacterDetailSheet(characterId).show(fm, "CharacterDetailBottomSheetFragment")
    }
}
