/*
 * Wipes the current character's local app data in two guarded phases. The first phase clears
 * stored settings and that character's entries in the saved lists. The second deletes the
 * character's rows through the DAOs, drops the messaging token and the message database, and
 * clears Firestore's local cache. A failure in either phase hides the loading state, clears the
 * view's results and returns early.
 */
package app.schedule

import app.alarm.AlarmScheduler
import app.alarm.ScheduleNotifications
import app.character.CharacterRepository
import app.message.DatabaseHelper
import app.model.CharacterInfo
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import functional.Function1
import app.data.AppContainer

internal class DeleteAppDataHandler(
    private val savedEntry: CharacterInfo.CharacterDetails,
    private val screen: AppDataDeletePresenter
) : Function1<Void?, Unit> {

    override fun invoke(value: Void?) {
        // Written before any deletion, so this flag stays stored whenever a phase fails and
        // returns early.
        SettingUtil.saveString("is_delete_app_data", savedEntry.characterId)
        val context = screen.context
        var characterIdToDelete: String? = null
        try {
            // Read inside the first try, so a failure here is handled like any other first-phase
            // failure; the value can be null.
            characterIdToDelete = SightApplication.instance.myCharacterId
            ScheduleNotifications.cancelTodayAlarms(context)
            SettingUtil.remove("app_region")
            SettingUtil.remove("app_token")
            SettingUtil.remove("version_terms_of_service")
            SettingUtil.remove("firebase_auth_token")
            SettingUtil.remove("app_character")
            SettingUtil.remove("app_uuid")
            SettingUtil.remove("fcm_token")
            SettingUtil.remove("visible_online_status")
            SettingUtil.remove("address_book_request_id")
            SettingUtil.remove("account_blacklist")
            // The startup-screen entry is rewritten only when a current character id exists.
            if (characterIdToDelete != null) {
                SettingUtil.saveObject(SettingUtil.updateStartupScreen(characterIdToDelete, null), "startup_screen")
            }

            // login history 내 삭제 대상 캐릭터 정보 삭제
            val loginHistory = SettingUtil.getLoginCharacterHistory()
            // Only the first matching entry is removed, and the list is saved back only when a
            // match was found.
            loginHistory.find { it.character?.characterId == characterIdToDelete }?.let {
                loginHistory.remove(it)
                SettingUtil.saveObject(loginHistory, "login_character_history")
            }

            // satisfaction npcs 내 삭제 대상 캐릭터 정보 삭제
            val satisfactionNpcs = SettingUtil.getLoginCharacterSatisfactionNpcs()
            satisfactionNpcs.find { satisfaction -> satisfaction.cid == characterIdToDelete }?.let { npc ->
                satisfactionNpcs.remove(npc)
                SettingUtil.saveObject(satisfactionNpcs, "login_character_satisfaction_npcs")
            }
        } catch (e: Exception) {
            screen.deleteAppDataConfirmationView.hideLoading()
            screen.deleteAppDataConfirmationView.clearResults()
            return
        }
        try {
            // A null id from the first phase throws here, and the catch below treats that like any
            // other second-phase failure.
            val cid = characterIdToDelete!!
            val db = AppContainer.provider.getInstance().database()
            db.itemDao().deleteByKey(cid)
            db.satisfactionCache().deleteByCid(cid)
            db.scripRepository().deleteByCid(cid)
            db.reportDao().deleteByKey(cid)
            db.tomestoneDao().deleteByCid(cid)
            db.addressBookRecordDao().deleteByCid(cid)

            // deleteToken returns a Task that is not awaited, so its outcome does not reach the
            // catch below.
            FirebaseMessaging.getInstance().deleteToken()

            // The !! turns a missing helper into an exception that the catch below handles.
            DatabaseHelper.getInstance(SightApplication.instance.baseContext, "app.db")!!.deleteAll()
            CharacterRepository().removeCurrentCharacter()

            // A database handle is taken again after the message database and current character
            // have been cleared.
            val db3 = AppContainer.provider.getInstance().database()
            db3.retainerDao().deleteByCid(cid)
            db3.questCompletionDao().deleteByCid(cid)
            db3.resourceVersionDao().deleteByCid(cid)
            db3.settingsDao().deleteByCid(cid)
            db3.retainerTaskDao().deleteByCid(cid)
            db3.addressBookLocalDao().deleteByCid(cid)
            AlarmScheduler.rescheduleAllAlarms()

            // Runs only while the application still reports a character id, and deletes address
            // book records for that id.
            if (SightApplication.instance.myCharacterId != null) {
                db3.addressBookRecordDao().deleteByCid(SightApplication.instance.myCharacterId!!)
            }

            val firestore: FirebaseFirestore = FirebaseProvider.getFirestore()
            firestore.clearPersistence()
            firestore.terminate()
        } catch (e: Exception) {
            screen.deleteAppDataConfirmationView.hideLoading()
            screen.deleteAppDataConfirmationView.clearResults()
            return
        }

        // 모든 삭제가 끝난 경우에만 삭제 진행 플래그 제거
        SettingUtil.remove("is_delete_app_data")
        // The view is reset the same way on success and on either failure path.
        screen.deleteAppDataConfirmationView.hideLoading()
        screen.deleteAppDataConfirmationView.clearResults()
    }
}
