/*
 * Passes image load results on to the character confirmation screen: success calls
 * updateCharacterImage(true) and failure calls updateCharacterImage(false), so the screen reacts
 * to both outcomes.
 */
package app.listeners

import address.book.ImageUtil
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.quanefen.sight.view.CharacterConfirmationActivity.Companion.updateCharacterImage

class CharacterConfirmationCallback(
    private val activity: CharacterConfirmationActivity
) : ImageUtil.ImageLoadListener {
    override fun onSuccess() {
        activity.updateCharacterImage(true)
    }
    
    override fun onError() {
        activity.updateCharacterImage(false)
    }
}
