/*
 * Passes each item click from the block toggle list straight to CharacterActions.show with the
 * clicked character.
 */
package app.listeners

import app.adapter.BlockToggleAdapter
import app.dto.AddressBookCharacter2
import app.ui.CharacterActions

class CharacterSelectListener : BlockToggleAdapter.ItemClickListener {
    override fun onItemClick(character: AddressBookCharacter2) {
        CharacterActions.show(character)
    }
}
