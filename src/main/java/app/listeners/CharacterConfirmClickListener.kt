/*
 * Handles the buttons on the character confirmation screen: action 0 closes it with a
 * slide-to-bottom transition, and any other action opens the character's page through a chooser.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CharacterConfirmClickListener(private val activity: CharacterConfirmationActivity, private val action: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }
            else -> {
                // Nothing happens when there is no character or it has no lodestone ID; otherwise
                // the URL template is filled with the language string and the ID.
                activity.character?.lodestoneId?.let { lodestoneID ->
                    val lodestoneCharacterPage = Uri.parse(ResourceUtil.formatString(activity, activity.lodestoneUrlTemplate, arrayListOf(activity.getString(R.string.LANG_lodestone), lodestoneID)))
                    val intent = Intent(Intent.ACTION_VIEW, lodestoneCharacterPage)
                    activity.startChooserIntent(intent)
                }
            }
        }
    }
}
