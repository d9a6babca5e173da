package app.ui

import app.db.tasks.CharacterRepository
import app.model.CharacterResponse

class ReactionDataHandler(private val listener: CharacterDetailSheet) : (Any?) -> Unit {

    // Stores the received character data and rebinds the sheet; does nothing without data
    override fun invoke(p1: Any?) {
        // Null returns early; an argument that is not a CharacterResponse throws
        // ClassCastException.
        val characterData = (p1 as CharacterResponse?)?.data ?: return
        CharacterRepository.saveCharacter(characterData)
        listener.bindViewData()
    }

}
