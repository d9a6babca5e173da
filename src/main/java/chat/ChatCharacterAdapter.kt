package chat

import app.dto.AddressBookCharacter2

object ChatCharacterAdapter {
    /** Taps on a character's name or icon. */
    interface CharacterListener {
        fun onUserClick(character: AddressBookCharacter2?)
        fun onUserIconClick(character: AddressBookCharacter2?)
    }
}
