package app.ui

import app.db.tasks.CharacterRepository
import app.dto.AddressBookCharacter2

// Looks up the stored character by its cid and hands its lodestonecid to the actions.
internal class LodestoneIdLambda(
    private val character: AddressBookCharacter2,
    private val actions: CharacterActions,
) : () -> Unit {

    override fun invoke() {
        // When no stored character matches the cid, actions is not called.
        val findCharacter = CharacterRepository.findCharacter(character.cid) ?: return
        actions.onLodestoneCid(findCharacter.lodestonecid)
    }
}
