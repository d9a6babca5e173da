/*
 * Confirms the character shown on the confirmation screen through its presenter. Action 0 first
 * compares it with the character stored in settings, and if a different one is stored it shows an
 * overwrite dialog instead; that dialog's button gets a new listener with action 1, which confirms
 * without the check.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

//region class CharacterConfirmationClickListener

internal class CharacterConfirmationClickListener(

    private val activity: CharacterConfirmationActivity,
    private val action: Int

) : View.OnClickListener {

    //region -- View.OnClickListener

    override fun onClick(v: View?) {

        when (action) {
            0 -> {

                // The also block yields null when the screen has no character id, which ends the
                // click without confirming.
                if (activity.character?.characterId?.also { cid ->

                        val oid = SettingUtil.getAppCharacter()?.character?.characterId ?: ""
                        if (oid.isNotEmpty() && (oid != cid)) {

                            DialogView(activity, SightDataCache.findEntryByName("Boot_CharacterList_Overwrite"), null).apply {

                                mainClickListener = CharacterConfirmationClickListener(activity, 1)
                                show()
                            }
                            // This non-local return leaves onClick, so confirming waits for the
                            // dialog.
                            return
                        }

                        activity.presenter?.confirmCharacter(cid)
                    } == null)
                {
                    return
                }
            }
            else -> {
                val cid = activity.character?.characterId ?: return

                activity.presenter?.confirmCharacter(cid)
            }
        }
    }

    //endregion
}

//endregion
