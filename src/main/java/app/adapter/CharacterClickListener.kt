package app.adapter

import android.view.View
import app.dto.AddressBookCharacter2
import app.ui.CharacterActions

/**
 * A tap on a character row; kind 0 opens the character's action sheet (details, report...).
 */
class CharacterClickListener(private val character: AddressBookCharacter2, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> CharacterActions.show(character)
        }
    }
}
