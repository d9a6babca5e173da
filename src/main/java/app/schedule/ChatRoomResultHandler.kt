/*
 * Handles a character lookup result: null shows an error dialog and stops, otherwise the view
 * shows the character before the owner's start runs.
 */
package app.schedule

import app.model.CharacterInfo
import util001.framework.init.BA

class ChatRoomResultHandler(
    val owner: BasePresenter,
) : (CharacterInfo?) -> Unit {
    override fun invoke(character: CharacterInfo?) {
        if (character == null) {
            owner.view.showErrorDialog(BA.tA, null)
            return
        }
        owner.view.showCharacter(character)
        owner.start()
    }

}
