/*
 * Drives the app's boot as a chain of steps. dispatch runs one ItemListHandler constant and
 * records it in step. That step's callbacks, directly or through a handler class, call proceed,
 * which dispatches the constant with the next ordinal; after the last one, finishBoot hands the
 * screen to the view. A failing step either shows an error through the view with a retry action or
 * moves on. For resources, ResourceInfoTask sizes the archive with a HEAD request and the view
 * offers it to the user. startUpdate then runs ResourceDownloadTask, which downloads and unpacks
 * the archive and saves the settings keys the next boot compares against.
 */
package app.schedule

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import address.book.ImageUtil
import address.book.ScheduleListener
import app.data.FileEntry
import app.db.tasks.CacheQueries
import app.schedule2.AlarmScheduleRepository
import app.message.Observer as AsyncTask
import app.api.requests.BaseApiProvider.ApiRequestData
import app.api.requests.AppVersionCallback
import app.api.requests.AppVersionRequest
import app.api.requests.LoginProvider
import app.api.requests.MainStoryQuestProgressCoroutine
import app.api.requests.NotificationProvider
import app.model.CharacterInfo
import app.model.ResourceInfo
import app.api.requests.ResourceSettingsCallback
import app.db.tasks.MultiActionHandler
import app.sight.repository.ActionView as ResourceView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.google.firebase.auth.FirebaseAuth
import okhttp3.ResponseBody.Companion.toResponseBody
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import util001.framework.init.BA
import v4.StringUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.RoundingMode
import java.net.URL
import java.net.URLConnection
import java.text.DecimalFormat
import java.util.HashMap
import javax.net.ssl.HttpsURLConnection

open class BasePresenter() {
    companion object {
        /**
         * Forwards to PlatformConfigFactory.AndroidPlatformConfig with this presenter;
         * ResourceDownloadTask uses the string it returns for the game.sqlite file as its own
         * result.
         */
        @JvmStatic
        @JvmName("access\$readResourceFile")
        fun readResourceFile(basePresenter: BasePresenter, file: File): String =
            PlatformConfigFactory.AndroidPlatformConfig.readResourceFile(basePresenter, file)

        /**
         * Forwards to AndroidPlatformConfig; when it answers false after the download, the archive
         * is not unpacked and the task reports APP_ERROR_FILE_BROKEN.
         */
        @JvmStatic
        @JvmName("access\$isDownloadAllowed")
        fun isDownloadAllowed(basePresenter: BasePresenter): Boolean =
            PlatformConfigFactory.AndroidPlatformConfig.isDownloadAllowed(basePresenter)

        /**
         * Forwards to AndroidPlatformConfig; ResourceDownloadTask calls it after writing the new
         * archive and before unpacking it.
         */
        @JvmStatic
        @JvmName("access\$clearOldResources")
        fun clearOldResources(basePresenter: BasePresenter) =
            PlatformConfigFactory.AndroidPlatformConfig.clearOldResources(basePresenter)
    }
    /**
     * Only the two-argument constructor sets these; on an instance made with the empty
     * constructor, reading them throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    internal lateinit var view: ResourceView

    constructor(context: Context, view: ResourceView) : this() {
        this.context = context
        this.view = view
    }

    /** The boot steps, in the order [proceed] runs them. */
    enum class ItemListHandler {
        /**
         * proceed advances by ordinal, so the order of these constants is the boot order. For
         * example, GET_MAIN_STORY_PROGRESS comes before PREPARE_STARTUP_SCREEN_DOWNLOAD so that
         * msq_progress is fresh when the startup level is chosen.
         */
        CHECK_APP_VERSION, GET_CHARACTER, REGISTER_FCM_TOKEN, GET_FIREBASE_CONFIG, GET_FIREBASE_AUTH_TOKEN,
        SIGNIN_FIREBASE_AUTH, GET_NEWS_SETTING, GET_RESOURCE_URL, PREPARE_RESOURCE_DOWNLOAD,
        GET_MAIN_STORY_PROGRESS, GET_ENV_CONFIG, PREPARE_STARTUP_SCREEN_DOWNLOAD
    }

    /** The step that runs now; its callbacks call [proceed] when it is done. */
    private var step = ItemListHandler.CHECK_APP_VERSION

    /** Starts the boot sequence from its first step once the splash has been shown. */
    fun start() = runDelayed { dispatch(ItemListHandler.CHECK_APP_VERSION) }

    /** Lets the splash stay on screen for a moment before [strategy] runs. */
    open fun runDelayed(strategy: () -> Unit) {
        // Posts to the main looper, so the first step always starts on the main thread. The method
        // is open, so a subclass can replace the delay.
        Handler(Looper.getMainLooper()).postDelayed(strategy, 1000L)
    }

    /** Runs one step of the boot sequence. */
    fun dispatch(step: ItemListHandler) {
        // Recorded before the request goes out, so that reload repeats this step and proceed
        // advances from it, whichever callback arrives.
        this.step = step
        val api = LoginProvider.getInstance()
        when (step) {
            // The version string reaches onAppVersion, which either stops the boot for an update
            // or calls proceed.
            ItemListHandler.CHECK_APP_VERSION -> api.requestAsync(ApiRequestData(
                requestHandler = { headers -> AppVersionRequest()(headers) },
                onSuccess = AppVersionCallback(VersionCheckLambda(::onAppVersion)),
            ))
            ItemListHandler.GET_CHARACTER ->
                // A stored character goes on at once; otherwise it is fetched and start() runs again.
                if (SettingUtil.getAppCharacter() != null) proceed()
                else api.requestLogin({ data ->
                    val character = (data as? JsonObject)?.let { Gson().fromJson(it, CharacterInfo::class.java) }
                    // character is null when the login data is not a JsonObject;
                    // ChatRoomResultHandler receives it either way.
                    ChatRoomResultHandler(this).invoke(character)
                }, ChatErrorHandler(this))
            ItemListHandler.REGISTER_FCM_TOKEN ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenRegistrationListener(this))
            // Asks for the "firestore-chat" config in the app's language. The JSON reaches the
            // handler as a response body, or as null when no JSON came back.
            ItemListHandler.GET_FIREBASE_CONFIG -> api.requestAsync(ApiRequestData(
                requestHandler = { headers ->
                    SightApplication.instance.firebaseService.getFirebaseConfig(headers, "firestore-chat", SettingUtil.getAppLanguage())
                },
                onSuccess = { json -> FirebaseConfigHandler(this).invoke(json?.toString()?.toResponseBody()) },
                onFailure = ErrorRetryHandler2(this),
            ))
            ItemListHandler.GET_FIREBASE_AUTH_TOKEN -> api.requestAsync(ApiRequestData(
                requestHandler = { headers -> SightApplication.instance.firebaseService.getFirebaseAuthToken(headers) },
                onSuccess = TokenSaveHandler(this),
                // A failed request falls back to the token saved before, as a missing response does.
                onFailure = { TokenSaveHandler(this).invoke(null) },
            ))
            ItemListHandler.SIGNIN_FIREBASE_AUTH -> {
                // Uses the provider's auth when it gives one, else the default FirebaseAuth
                // instance. The custom token is the one GET_FIREBASE_AUTH_TOKEN saved under
                // "firebase_auth_token", or an empty string if none is stored.
                val auth = FirebaseProvider.getAuth() ?: FirebaseAuth.getInstance()
                auth.signInWithCustomToken(SettingUtil.getStringWithDefault("firebase_auth_token", "") ?: "")
                    .addOnSuccessListener { AuthResultHandler(this).invoke(it) }
                    .addOnFailureListener { view.showError(it, SignInTask(this)) }
            }
            // LanguageChecker receives the news setting; a failure shows an error with
            // ResourceUrlListener as its action.
            ItemListHandler.GET_NEWS_SETTING -> NotificationProvider.getInstance().requestNewsNotificationSetting(
                LanguageChecker(this), { view.showError(it, ResourceUrlListener(this)) }, {}, true)
            // A null response parses to a null ResourceInfo, which still reaches
            // ResourceSettingsCallback; that callback continues the boot through proceed.
            ItemListHandler.GET_RESOURCE_URL -> api.requestAsync(ApiRequestData(
                requestHandler = { headers -> SightApplication.instance.loginService.getResourcesURL(headers) },
                onSuccess = { json ->
                    val info = json?.let { Gson().fromJson(it, ResourceInfo::class.java) }
                    ResourceSettingsCallback { proceed() }.invoke(info)
                },
                onFailure = { view.showError(it, ResourceUrlListener(this)) },
            ))
            ItemListHandler.PREPARE_RESOURCE_DOWNLOAD -> {
                // Two keys are in play. "resources_url" is the server base this request is built
                // from; "resource_url" is the full URL of the archive last unpacked, which
                // ResourceDownloadTask saves from fileEntry.tag.
                val url = URL(SettingUtil.getString2("resources_url") + AppConfig.ConfigLookup.getProperty("resource.file.path"))
                // The resources of this URL are already unpacked, so nothing is downloaded.
                if (SettingUtil.getString2("resource_url") == url.toString()) proceed()
                // A failed size check is an error only while no resources were ever unpacked.
                else AsyncTask(ResourceInfoTask(url, this, SettingUtil.getString2("resource_url").isNotEmpty())).execute()
            }
            ItemListHandler.GET_ENV_CONFIG -> {
                // The env config held before is given to both the success and the failure handler,
                // so either one can compare against it or fall back to it.
                val held = SettingUtil.getFirestoreEnvGlobal()
                FirebaseProvider.getFirestore().collection("env").document("v2").collection("location").get()
                    .addOnSuccessListener { EnvConfigLoadHandler(held, this).invoke(it) }
                    .addOnFailureListener(MultiActionHandler(0, held, this))
            }
            // The startup screen's images (StartupActivity) for the level chosen in Settings, or for
            // the story's progress on "latest" (1): the set for the display's scale (as the app's other
            // images are named) is fetched (ZipDownloadTask) from the env's uriAppResources while that
            // level's image is missing.
            ItemListHandler.PREPARE_STARTUP_SCREEN_DOWNLOAD -> {
                // A setting of 1 means follow the story. For example, setting 3 gives level 3,
                // while setting 1 with msq_progress 5 gives level 5. Level 0 needs no image.
                val level = SettingUtil.getStartupScreen().takeIf { it != 1 } ?: SettingUtil.getInt2(0, "msq_progress")
                // With level 5 the file is named launch_background_v5.jpg, inside the
                // "startup_screen_directory" folder under filesDir.
                val image = File(context.filesDir, SettingUtil.getString2("startup_screen_directory") + "launch_background_v$level.jpg")
                if (level == 0 || image.exists()) proceed()
                else AsyncTask(ZipDownloadTask(ImageUtil.resolveImageUrl(context.resources.displayMetrics.densityDpi, "{scale}"), this)).execute()
            }
            // The character's main story progress (msq_progress): the startup screens that
            // Settings offers go up to it. Without an answer the progress kept before stays.
            ItemListHandler.GET_MAIN_STORY_PROGRESS -> api.requestAsync(ApiRequestData(
                requestHandler = { headers -> MainStoryQuestProgressCoroutine(SettingUtil.getAppCharacter()?.character?.characterId.orEmpty())(headers) },
                onSuccess = { progress ->
                    progress?.let { SettingUtil.saveInt(it.mainQuestProgress, "msq_progress") }
                    proceed()
                },
                onFailure = { proceed() },
                disablePresetErrorDialog = true,
            ))
        }
    }

    /**
     * An app older than the version the server names can't go on: the update dialog (the one the
     * server's SERVER_ERROR_API_OLD_VERSION shows) leads to the store. Versions compare by their
     * numbers, so "1.10.0" is newer than "1.9.2".
     */
    fun onAppVersion(version: String) {
        // A part that is not a number counts as 0, so "1.x.3" compares as 1.0.3.
        val server = version.split('.').map { it.toIntOrNull() ?: 0 }
        val app = StringUtils.getAppVersion().split('.').map { it.toIntOrNull() ?: 0 }
        // Only the server's parts are walked, and a missing app part counts as 0. The first
        // nonzero difference decides: "1.10.0" against "1.9.2" gives 0, then 1, so newer is 1.
        // "1.2" against "1.2.5" gives 0, 0, so newer is 0 and the app's extra part is ignored.
        val newer = server.indices.map { server[it] - app.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
        // showBootUpdate does not call proceed, so the boot stops at this step.
        if (newer > 0) LoginProvider.getInstance().showBootUpdate() else proceed()
    }

    /** Runs the step after the current one; after the last step the boot is over. */
    fun proceed() {
        // getOrNull returns null past the last constant, which ends the chain instead of throwing.
        val next = ItemListHandler.values().getOrNull(step.ordinal + 1)
        if (next == null) finishBoot() else dispatch(next)
    }

    /** Runs the current step again. */
    fun reload() = dispatch(step)

    /** The screen goes on to where the stored token and character lead. */
    fun finishBoot() = view.clearActions()

    /**
     * This and the methods below are entry points for the step handlers; each one only advances to
     * the next step.
     */
    fun onConfigLoaded() = proceed()

    fun onSignedIn() = proceed()

    /** A device token that could not be had does not stop the boot. */
    fun onTokenFailed() = proceed()

    fun onRefresh() = proceed()

    fun refresh() = proceed()

    /** Without a chosen news language the boot goes on to the resources all the same. */
    fun showLanguageReady() = proceed()

    /** Downloads and unpacks the resources the user agreed to in the screen's dialog. */
    fun startUpdate(fileEntry: FileEntry) {
        // fileEntry is the one ResourceInfoTask built, with the target file, the byte size and the
        // URL.
        AsyncTask(ResourceDownloadTask(fileEntry, this)).execute()
    }

    /** The resource step is over, whether or not anything was downloaded. */
    internal open fun onDownloadFailed() {
        // The progress bar is hidden before the boot moves on to the step after the resource step.
        view.setProgressVisibility(View.GONE)
        proceed()
    }
    /**
     * Sends a HEAD request to learn the archive's size before anything is downloaded. It yields a
     * FileEntry for resources.zip in filesDir, or null.
     */
    class ResourceInfoTask(
            private val url: URL,
            private val basePresenter: BasePresenter,
            private val isZipValid: Boolean
    ) : AsyncTask.AsyncTaskCallback<Any?> {

        override fun onPreExecute() {}

        override fun onPostExecute(o: Any?) {
            // A null result with no archive ever unpacked shows APP_ERROR_ZIP_INVALID and never
            // calls proceed, so the boot halts there. With a stored archive, the step is skipped
            // instead.
            val fileEntry = o as FileEntry?
            if (fileEntry == null) {
                if (!isZipValid) {
                    basePresenter.view.showError("APP_ERROR_ZIP_INVALID", EmptyCallback())
                    return
                }
                basePresenter.onDownloadFailed()
                return
            } else {
                // The label is saved back under "resources_version" once ResourceDownloadTask has
                // unpacked the archive.
                fileEntry.label = SettingUtil.getString2("resources_version")
                basePresenter.view.onResourceInfoLoaded(fileEntry)
            }
        }

        override fun doInBackground(): Any? {
            var connection: HttpsURLConnection? = null
            try {
                val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                // A connection that is not HTTPS leaves connection null, so size becomes 0 and the
                // task yields null.
                connection = urlConnection as? HttpsURLConnection
                connection?.requestMethod = "HEAD"
                val file = File(basePresenter.context.filesDir, "resources.zip")
                // getContentLength returns -1 when the server sends no length; the check below
                // then yields null. The size is passed as FileEntry's second argument, which
                // ResourceDownloadTask reads back as index.
                val size = connection?.contentLength ?: 0

                if (size > 0) {
                    // The URL string becomes fileEntry.tag, which the download saves as
                    // "resource_url" so that the next boot can skip an unchanged archive.
                    val fileEntry = FileEntry(file, size, url.toString())
                    return fileEntry
                }
            } catch (e: Exception) {
                return null
            } finally {
                try {
                    // disconnect() can throw, so wrap it
                    connection?.disconnect()
                } catch (e: Exception) {
                    // ignore
                }
            }
            return null
        }
    }
    class ResourceDownloadTask(
            private val fileEntry: FileEntry,
            private val basePresenter: BasePresenter
    ) : AsyncTask.AsyncTaskCallback<Any?> {

        override fun onPreExecute() {}

        override fun onPostExecute(o: Any?) {
            // Any non-empty string, including a non-empty path returned on success, goes to the
            // dialog with PrepareDownloadListener. Null or an empty string ends the step through
            // onDownloadFailed.
            val status = o as String?

            if (status != null && !status.isEmpty()) {
                basePresenter.view.setProgressVisibility(View.GONE)
                val properties: HashMap<String, String>? = if (status == "APP_ERROR_MEMORY_INSUFFICIENT") {
                    // Calculate required size in MB
                    val freeSpace = fileEntry.index.toLong() - Environment.getDataDirectory().usableSpace
                    val sizeMb = freeSpace / 1024.0 / 1024.0
                    
                    val df = DecimalFormat(BA.FA)
                    // CEILING rounds up at whatever precision the pattern keeps, so the figure
                    // shown is never below the real shortfall.
                    df.roundingMode = RoundingMode.CEILING
                    
                    val props = HashMap<String, String>()
                    // The dialog receives the figure under the "MessageSub" key.
                    props["MessageSub"] = StringUtils.toDisplayString(df.format(sizeMb))
                    props
                } else {
                    null
                }

                basePresenter.view.showContractTermsDialog(status, properties, PrepareDownloadListener(basePresenter))
            } else {
                basePresenter.onDownloadFailed()
            }
        }

        override fun doInBackground(): Any {
            // The space check runs before any network use, against the size the HEAD request
            // reported.
            if (Environment.getDataDirectory().usableSpace < fileEntry.index) {
                return "APP_ERROR_MEMORY_INSUFFICIENT"
            }

            var connection: HttpsURLConnection? = null
            try {
                val mainBaseUrl = SettingUtil.getString2("resources_url")
                // The URL is rebuilt from settings with the same formula as
                // PREPARE_RESOURCE_DOWNLOAD. A non-HTTPS URL makes the cast throw, and that ends
                // in APP_ERROR_FILE_BROKEN.
                val resourceUrl = URL(mainBaseUrl + AppConfig.ConfigLookup.getProperty("resource.file.path"))
                
                val connResponse = FirebasePerfUrlConnection.instrument(resourceUrl.openConnection()) as HttpsURLConnection
                connection = connResponse

                val zipFile = fileEntry.file
                // Overwrites resources.zip in filesDir.
                FileOutputStream(zipFile).use { fos ->
                    connection.getInputStream().use { inputStream: InputStream ->

                        val buffer = ByteArray(1024)
                        var bytesDownloaded = 0
                        var bytesRead: Int

                        // read returns -1 at the end of the stream; a read of 0 bytes also ends
                        // the loop.
                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                            fos.write(buffer, 0, bytesRead)
                            bytesDownloaded += bytesRead
                            // Reports the running total against the expected size after every
                            // chunk of up to 1024 bytes; this call comes from doInBackground.
                            basePresenter.view.updateProgress(fileEntry.index, bytesDownloaded)
                        }
                    }
                    fos.close()
                }

                clearOldResources(basePresenter)

                // When this answers false, the downloaded archive is neither unpacked nor deleted,
                // and the task yields APP_ERROR_FILE_BROKEN.
                if (isDownloadAllowed(basePresenter)) {
                    val extractDir = File(basePresenter.context.filesDir, "resources")
                    // IntValueHandler receives progress while unpacking; the archive is deleted
                    // afterwards.
                    ResourceUtil.ResourceHelper.extractZipWithProgress(zipFile, extractDir, IntValueHandler(basePresenter))
                    zipFile.delete()

                    var resourcePath = ""
                    // Only a top-level file named game.sqlite is read. Without one, resourcePath
                    // stays an empty string.
                    extractDir.listFiles()?.forEach { file ->
                        if (file.isFile && file.getName() == "game.sqlite") {
                            resourcePath = readResourceFile(basePresenter, file)
                        }
                    }
                    extractDir.delete()

                    // These keys are saved only after a successful unpack. A failure before this
                    // point leaves "resource_url" unchanged, so the next PREPARE_RESOURCE_DOWNLOAD
                    // offers the archive again.
                    SettingUtil.saveString("resource_url", fileEntry.tag)
                    SettingUtil.saveString("resources_version", fileEntry.label)
                    
                    val currentTime = java.util.Calendar.getInstance().timeInMillis
                    AlarmScheduleRepository.saveUpdateTime(currentTime, "resource-url")

                    // The unlocked quests are read and saved under "stain_condition_quests" after
                    // the new resources are in place.
                    SettingUtil.saveObject(CacheQueries.getUnlockedQuests(), "stain_condition_quests")

                    return resourcePath
                } else {
                    return "APP_ERROR_FILE_BROKEN"
                }

            } catch (e: Exception) {
                // Every failure from the connection through the unpacking ends here, and
                // onPostExecute shows it through the dialog.
                return "APP_ERROR_FILE_BROKEN"
            } finally {
                try {
                    connection?.disconnect()
                } catch (e: Exception) {}
            }
        }
    }
    /**
     * A ScheduleListener whose three callbacks do nothing.
     */
    class EmptyResourceCallback : ScheduleListener {

        override fun onChanged() {}

        override fun onReset() {}

        override fun onCleared() {}
    }
}
