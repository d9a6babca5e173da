/*
 * Passes each character clicked in the block toggle list straight to
 * CharacterActions.selectCharacter, keeping no state.
 */
package app.listeners

import app.adapter.BlockToggleAdapter
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import app.ui.CharacterActions

class CharacterSelectionListener : BlockToggleAdapter.ItemClickListener {
    override fun onItemClick(character: AddressBookCharacter) {
        CharacterActions.selectCharacter(character)
    }
}
