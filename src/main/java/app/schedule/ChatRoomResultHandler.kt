package app.schedule

import app.model.CharacterInfo
import util001.framework.init.BA
import v4.StringUtils

class ChatRoomResultHandler(
    val owner: BootController,
) : (CharacterInfo?) -> Unit {
    /**
     * A null character shows a message and skips start(); otherwise the character is shown before
     * start().
     */
    override fun invoke(character: CharacterInfo?) {
        if (character == null) {
            owner.view.showMessage(BA.tA, StringUtils())
            return
        }
        owner.view.showCharacter(character)
        owner.start()
    }

}
