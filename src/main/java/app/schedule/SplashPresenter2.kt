/*
 * Runs startup work for the splash screen while the presenter is being constructed, then decides
 * which screen action to show. The init block calls initializeApp, which prepares storage,
 * Firestore, emoji support, seed data and notification sounds in a fixed order. Any Exception it
 * throws is only logged to Crashlytics. When the view supplies a dialog, checkAppState runs after
 * that dialog is dismissed or cancelled; otherwise it runs at once. checkAppState reads stored
 * settings and network state to choose between dismissDialog, showAction, showActions and token
 * registration.
 */
package app.schedule

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.emoji2.text.EmojiCompat
import app.api.requests.ChatRoomStore
import app.api.requests.LoginProvider
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.activity.SightDataCache
import app.message.DatabaseHelper
import address.book.ErrorDialogHelper
import address.book.ScheduleListener
import app.dto.FirestoreChatStampDto as ChatStampDto
import emoji.EmojiConfig
import io.realm.Realm
import app.ui.util.ListConstants
import app.ui.util.RealmManager
import app.character.CharacterRepository
import app.data.AppContainer
import storage.RealmProvider
import app.db.tasks.DbSeedLoader
import v4.StringUtils
import app.sight.repository.BaseView
import app.sight.repository.DialogHost as SplashView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

class SplashPresenter2(
    context: Context,
    val splashView: SplashView
) : BasePresenter(context, splashView) {
    /**
     * Copies the database file, stores the version marker that initializeApp compares against,
     * then seeds reaction emoji. On an IOException or OutOfMemoryError an error dialog is shown,
     * and every listener event of that dialog calls this method again, so each response to the
     * dialog retries the whole copy.
     */
    fun checkDatabase() {
        val view: BaseView = splashView
        val helper = DatabaseHelper.getInstance(SightApplication.instance.getBaseContext(), "sight.sqlite")
        try {
            helper.copyDatabase()
            // The marker is saved only after copyDatabase returns, so a failed copy leaves the old
            // value and the version check in initializeApp calls this again on the next launch.
            SettingUtil.saveLong(20161L, "database_version")

            DbSeedLoader.seedReactionEmoji()

        } catch (e: IOException) {
            view.showErrorDialog("APP_ERROR_FILE_BROKEN", object : ScheduleListener {
                override fun onChanged() {
                    checkDatabase()
                }

                override fun onCleared() {
                    checkDatabase()
                }

                override fun onReset() {
                    checkDatabase()
                }
            })
        } catch (e: OutOfMemoryError) {
            view.showErrorDialog("APP_ERROR_MEMORY_INSUFFICIENT", object : ScheduleListener {
                override fun onChanged() {
                    checkDatabase()
                }

                override fun onCleared() {
                    checkDatabase()
                }

                override fun onReset() {
                    checkDatabase()
                }
            })
        }
    }

    /**
     * Steps share one call stack, so an exception from any unguarded step skips all later steps,
     * including the dialog and the notification sounds, and ends up in the catch of init.
     */
    fun initializeApp() {
        ChatRoomStore.getInstance().start()

        Firebase.crashlytics.isCrashlyticsCollectionEnabled = true

        val helper = DatabaseHelper.getInstance(SightApplication.instance.getBaseContext(), "app.db")
        helper?.getWritableDatabase(helper.password)// データベースアップグレード

        // A non-empty flag asks for a one-time wipe; AppContainer is reset only when
        // deleteDatabase reports success, and the flag is removed either way so the wipe is not
        // repeated.
        val isAppDataDelete = SettingUtil.getString2("is_delete_app_data")
        if (!isAppDataDelete.isNullOrEmpty()) {
            val isDeleteRealm =
                SightApplication.instance.getApplicationContext().deleteDatabase("SightRoom.db")
            if (isDeleteRealm) {
                AppContainer.reset()
            }

            SettingUtil.remove("is_delete_app_data")
        }

        // Firebaseのオフライン対応
        val db = FirebaseProvider.getFirestore()
        db.clearPersistence()
        // After terminate this Firestore instance can no longer be used.
        db.terminate()

        // アイテムリストキャッシュクリア
        ItemListCache.instance = null

        // EmojiCompat初期化
        val emojiConfig = EmojiConfig(SightApplication.instance.getApplicationContext())
        // With replaceAll set, EmojiCompat draws every emoji it recognises, not only those the
        // system font lacks.
        emojiConfig.setReplaceAll(true)
        EmojiCompat.init(emojiConfig)

        //データベース取得・バージョンチェック
        val dbVersion = SettingUtil.getLong2("database_version")
        // For example, a stored value of 20160 does not equal 20161, so the cache is cleared and
        // the copy runs even if the file exists.
        if (dbVersion != 20161L
            || !DatabaseHelper.exists(SightApplication.instance.getBaseContext(), "sight.sqlite")
        ) {
            SightDataCache.clear()
            checkDatabase()
        }

        // 現在のRealmを新パスへ書き出し、旧パスへ移し替える
        RealmManager.getInstance().apply {
            // Runs only when copyBaasRealm is non-null. If deleting the old realm throws, the step
            // stops and the data stays at the new path; otherwise the data is copied back to the
            // old path and the new-path files are removed.
            copyBaasRealm?.also {
                val newRealmFile = File(new.path)
                val baasRealm = baasNew
                // Realm's writeCopyTo rejects an existing destination file, so an earlier copy is
                // kept.
                if (!newRealmFile.exists()) {
                    baasRealm.writeCopyTo(newRealmFile)
                }
                baasRealm.close()

                try {
                    Realm.deleteRealm(old)
                } catch (e: Exception) {
                    return@also
                }
                // データを移行
                val newRealm = Realm.getInstance(new)
                // This copy needs the old file gone, which is why the old realm is deleted first.
                newRealm.writeCopyTo(File(old.path))
                newRealm.close()

                try {
                    Realm.deleteRealm(new)
                } catch (e: Exception) {
                }
            }
        }

        // バージョンアップ時の移行処理
        val versionName = StringUtils.getVersionName()
        // The key carries the version, so a flag set for one release never matches another;
        // version 1.16.0 gives app_version_up_migration1.16.0.
        val versionKey = "app_version_up_migration" + versionName

        val isVersionUp = SettingUtil.getBoolean(versionKey, false)
        // Characters are cleared only on exactly that release, and the saved flag stops a repeat
        // on later launches of it.
        if (versionName == "1.16.0" && !isVersionUp) {
            CharacterRepository().clearAll()
            SettingUtil.saveBoolean(versionKey, true)
        }

        //よく使う絵文字に初期データセット
        val reactionObject = ReactionEmojiRealmObject()
        val frequentObject = FrequentlyReactionEmojiRealmObject()

        val countRealm = RealmProvider.getRealm()
        val freq = countRealm.where(frequentObject.javaClass)!!
        val count = freq.count()
        countRealm.close()
        // Seeding happens only while the frequent-emoji table is empty.
        if (count < 1) {
            // For each tag, the first matching reaction is copied out of Realm so it stays usable
            // after close, then saved as a frequent entry with the same fields and a final 0; tags
            // with no match are skipped.
            for (tag in ListConstants.stringCodes) {
                val listRealm = RealmProvider.getRealm()
                val reaction = listRealm.where(reactionObject.javaClass)!!.equalTo("tag", tag)!!
                val reactionList = listRealm.copyFromRealm(reaction.findAll())
                listRealm.close()
                var first: ReactionEmojiRealmObject? = null
                if (reactionList != null && !reactionList.isEmpty()) {
                    first = reactionList.first()
                }
                if (first != null) {
                    val entity = FrequentlyReactionEmojiRealmObject(
                        first.id,
                        first.category,
                        first.code,
                        first.tag,
                        first.displayOrder,
                        0
                    )
                    val insertRealm = RealmProvider.getRealm()
                    insertRealm.beginTransaction()
                    insertRealm.copyToRealmOrUpdate(entity)
                    insertRealm.commitTransaction()
                    insertRealm.close()
                }
            }
        }

        // スタンプに初期データセット
        if (AppContainer.getInstance().getDatabase().firestoreChatStampDao().loadBatch(4).isNullOrEmpty()) {
            val stamps = SightDataCache.getEvents()
            val stampList = ArrayList<ChatStampDto>()
            for (code in ListConstants.intCodes) {
                stamps!!.firstOrNull { it.key == code }
                    ?.let { stampList.add(ChatStampDto(it.key, it.displayOrder, 0)) }
            }
            AppContainer.getInstance().getDatabase().firestoreChatStampDao().insertAll(stampList)
        }

        // ダイアログ表示
        splashView.run {
            getDialogCount().takeIf { it != 0 }?.let { createDialog(it) }
        }?.also {
            it.setOnDismissListener { checkAppState() }
            it.setOnCancelListener { checkAppState() }
            it.show()
        } ?: run {
            checkAppState()
        }

        SightFirebaseMessagingService.initialize()

        // 通知音の保存
        try {
            val noti = File(
                SightApplication.instance.getBaseContext().externalMediaDirs[0],
                Environment.DIRECTORY_NOTIFICATIONS
            )
            if (!noti.exists() && !noti.mkdirs()) throw Exception()
            // Only items with a non-null resource are saved, converted with toInt to a raw
            // resource id; the file label is the string looked up by the item's tag, and one
            // failing item ends the loop for all remaining items.
            splashView.getDialogItems().orEmpty().filterNotNull()
                .filter { it.resource != null }
                .forEach {
                    SplashPresenter2.saveSoundToDirectory(
                        it.resource!!.toInt(),
                        noti.toString(),
                        ResourceUtil.getString(context, it.tag, null)
                    )
                }
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * Checks run in order and the first match wins: a missing app_uuid means first run, so one is
     * generated and the dialog dismissed; no character and no token shows the action; a character
     * with a non-empty region shows the actions; no network shows the action; otherwise the token
     * is registered with showAction as its callback.
     */
    fun checkAppState() {
        val uuid = SettingUtil.getStringWithDefault("app_uuid", "")
        if (uuid.isEmpty()) {
            val newUuid: String = UUID.randomUUID().toString()
            SettingUtil.saveString("app_uuid", newUuid)
            splashView.dismissDialog()
        } else {
            val character = SettingUtil.getAppCharacter()
            // A character without a region, or a token without a character, passes both checks and
            // reaches the network test.
            if (character == null
                && SettingUtil.decryptString("app_token").isEmpty()
            ) {
                splashView.showAction()
                return
            }

            if (SettingUtil.getAppCharacter() != null && SettingUtil.getString2("app_region")
                    .isNotEmpty()
            ) {
                splashView.showActions()
                return
            }

            val isNetworked = ErrorDialogHelper.isNetworkAvailable(context)
            if (!isNetworked) {
                splashView.showAction()
                return
            }

            LoginProvider.getInstance().registerToken({ splashView.showAction() })
        }
    }

    /**
     * Because this runs during construction, the whole startup sequence finishes before the caller
     * gets the presenter; Errors are not caught here and still propagate.
     */
    init {
        try {
            initializeApp()
        } catch (e: Exception) {
            Firebase.crashlytics.log(e.message.toString())
            Firebase.crashlytics.recordException(e)
        }

    }

    companion object {
        @JvmStatic
        fun saveSoundToDirectory(soundId: Int, dirPath: String, tag: String) {
            val fileName = "QUANEFEN - " + tag + ".mp3"
            val file = File(dirPath + File.separator + fileName)
            if (!file.exists()) {
                try {
                    SightApplication.instance.getBaseContext()
                        .resources.openRawResource(soundId).use { input ->
                        FileOutputStream(file, false).use { output ->
                            input.copyTo(output)
                        }
                        // Scanning runs after the output stream's use block has closed it, so the
                        // media scanner sees the complete file.
                        MediaScannerConnection.scanFile(
                            SightApplication.instance.getBaseContext(),
                            arrayOf(file.toString()),
                            null,
                            null
                        )
                    }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                }
            }
        }
    }
}
