/*
 * Handles home menu actions chosen by type: 0 dismisses the current dialog and reloads through the
 * presenter with loading shown, 1 opens the service usage screen, 2 shows a confirmation dialog, 3
 * launches the edit-menu screen through the activity's result launcher, and any other type sends a
 * delete-character request. Type 2 leads into the default branch, because its dialog's main button
 * carries a type-4 listener.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.api.requests.BaseApiProvider
import app.api.requests.DeleteCharacterRequestData
import app.api.requests.LoginProvider
import app.api.requests.VoidCallbackWrapper
import app.schedule.LogoutHandler
import app.ui2.DialogView
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class HomeMenuClickListener(val activity:HomeActivity, val type :Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                activity.currentDialog?.dismiss()
                activity.setLoading(true)
                activity.presenter?.let {
                    it.reload()
                }
            }
            1 -> {
                activity.launchActivity(ServiceUsageActivity::class.java)
            }
            2 -> {
                // The dialog text comes from the cached entry named Character_Change_Confirm, with
                // an empty args map.
                val entry = SightDataCache.findEntryByName("Character_Change_Confirm")
                val args = hashMapOf<String, List<String>>()
                val dialog = DialogView(activity, entry, args)
                // Confirming re-enters this class with type 4, which falls to the else branch and
                // starts the delete request.
                dialog.mainClickListener = HomeMenuClickListener(activity, 4)
                dialog.show()
            }
            3 -> {
                val intent = Intent(activity, EditHomeMenuActivity::class.java)
                activity.editMenuLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            else -> {
                // The request is sent only when character details, their characterId and a
                // presenter all exist; otherwise the click does nothing.
                activity.characterDetails?.let { details ->
                    details.characterId?.let { characterId ->
                        activity.presenter?.let { tracker ->
                            tracker.view.showLoadingStatus(true)
                            val api = LoginProvider.get()
                            val logoutHandler = LogoutHandler(tracker)
                            // keepOverlay is true, and on success the LogoutHandler built from the
                            // presenter runs through VoidCallbackWrapper.
                            api.requestAsync(
                                BaseApiProvider.ApiRequestData(
                                    requestApi = DeleteCharacterRequestData(characterId),
                                    onSuccess = VoidCallbackWrapper(logoutHandler),
                                    disablePresetErrorDialog = false,
                                    keepOverlay = true
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
