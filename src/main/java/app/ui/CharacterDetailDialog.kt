package app.ui

import app.api.requests.SightRequestLoader
import app.dto.AddressBookCharacter2
import app.model.CharacterResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.SightBaseActivity

/** Opens the detail sheet of a character picked from a list, over the screen in front. */
object CharacterDetailDialog {
    /** Fetches the character's profile; once it arrives it is stored and its sheet shown. */
    fun showCharacter(character: AddressBookCharacter2) {
        val activity = SightApplication.instance.activityTracker.currentActivity as? SightBaseActivity ?: return
        val handler = CharacterSelectHandler(activity, character.cid)
        SightRequestLoader.loadRequest(SightRequestLoader.getInstance(), character.cid, { response -> handler(response as CharacterResponse?) })
    }
}
