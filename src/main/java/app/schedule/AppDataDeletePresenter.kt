/*
 * Fills a confirmation view for deleting app data with the current profile's avatar, name and
 * world line, then sorts a catalog of items into delete, keep and warning groups. The catalog is
 * read from the SQLCipher database only while SightDataCache.catalog is null and is then cached
 * there, so later calls reuse it. deleteAppData shows the loading state before sending the
 * request, and the success handler or failure callback ends it.
 */
package app.schedule

import app.error.AppDataItem
import android.content.Context
import android.support.v4.media.session.a_2
import app.activity.SightDataCache
import app.api.requests.BaseApiProvider
import app.api.requests.DeleteCharacterAppDataRequest
import app.api.requests.LoginProvider
import app.api.requests.VoidCallbackWrapper
import app.db.tasks.LoadDeleteMessagesTask
import app.message.DatabaseHelper
import app.sight.repository.SearchResultView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

class AppDataDeletePresenter(
    val deleteAppDataConfirmationView: SearchResultView,
    val context: Context
) {
    fun show() {
        val profile = SightApplication.R.profile
        // With no profile, the view gets empty strings and no premium badge.
        var avatarImage = ""
        var name = ""
        var info = ""
        var showPremium = false
        if (profile != null) {
            // Falls back to the plain string table when the game string lookup returns empty.
            var imageResourceId = SightDataCache.getGameString("IMG_CHARACTER_FACE")
            if (imageResourceId.isEmpty()) {
                imageResourceId = (SightDataCache.getString("IMG_CHARACTER_FACE"))
            }
            // The portrait fills the first format argument and the stored image update time fills
            // the second.
            avatarImage = ResourceUtil.formatString(
                context,
                imageResourceId,
                listOf(
                    profile.portrait,
                    SettingUtil.getCharacterImageUpdatedTime().toString()
                )
            )
            name = profile.name
            // With a data centre name the line is built from world and dcName; otherwise the world
            // alone is used, and the non-null assertion throws if it is null.
            if (profile.dcName.isNotEmpty()) {
                info = ResourceUtil.formatString(
                    context,
                    "format_character_world_dc", listOf(
                        profile.world, profile.dcName
                    )
                )
            } else {
                info = profile.world!!
            }
            showPremium = SightApplication.R.isPremium()

        }
        deleteAppDataConfirmationView.showResultDetail(name, info, avatarImage, showPremium)
        deleteAppDataConfirmationView.showResultTitle(name)
        // If the helper is null the catalog stays null, and the assertion below then throws.
        if (SightDataCache.catalog == null) {
            val applicationContext = SightApplication.R.getApplicationContext()
            val task = LoadDeleteMessagesTask()
            val helper = DatabaseHelper.getInstance(applicationContext, "sight.sqlite")
            SightDataCache.catalog = if (helper == null) {
                null
            } else {
                // runs the task inside a transaction on the opened database
                val database: SQLiteDatabase =
                    a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val result = task.execute(database)
                    // Marked successful only after execute returns, so endTransaction in finally
                    // commits on success and does not commit when execute throws.
                    database.setTransactionSuccessful()
                    @Suppress("UNCHECKED_CAST")
                    result as List<AppDataItem>?
                } finally {
                    database.endTransaction()
                }
            }
        }
        val deleteCat = SightDataCache.catalog!!

        // Items whose action is none of these three strings appear in no group.
        deleteAppDataConfirmationView.showResultGroups(deleteCat.filter {
            it.action == "delete"
        },
            deleteCat.filter { it.action == "keep" },
            deleteCat.filter { it.action == "warning" })
    }

    /**
     * Deletion confirmed: the server drops the character's app data, then DeleteAppDataHandler
     * drops it on this device. The loading state stays until the handler ends.
     */
    fun deleteAppData() {
        // Returns before showing any loading state when there is no stored character or character
        // id.
        val details = SettingUtil.getAppCharacter()?.character ?: return
        val characterId = details.characterId ?: return
        deleteAppDataConfirmationView.showLoadingStatus(true)
        LoginProvider.get().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = DeleteCharacterAppDataRequest(characterId),
                onSuccess = VoidCallbackWrapper(DeleteAppDataHandler(details, this)),
                onFailure = { deleteAppDataConfirmationView.hideLoading() },
                keepOverlay = true
            )
        )
    }

}
