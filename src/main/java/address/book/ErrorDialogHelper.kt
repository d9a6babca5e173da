/*
 * Turns failures into user-facing error dialogs, and gives short string keys for logging or
 * lookup. handleThrowableError is the main entry point. It sorts a Throwable by type: network,
 * timeout and Firebase failures become dialog tags shown through showTaggedErrorDialog, while an
 * ApiException picks a dialog by its error id or code and gets extra views chosen by error name.
 * Every shown dialog gets its main button from bindButtonAction, and its error number is logged
 * through saveErrorDialogCode. Dialog content and error entries come from SightDataCache, and a
 * missing lookup falls back to showGeneralErrorDialog; getThrowableErrorKey, getFirestoreErrorKey,
 * isNetworkAvailable and checkNetworkConnection work on their own without showing a dialog.
 */
package address.book

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v4.media.session.a_2
import app.activity.SightDataCache
import app.db.tasks.DbSeedLoader
import app.dispatch2.TaskDispatcher
import app.error.ApiError
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.message.DatabaseHelper
import app.ui2.DialogView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.SightTableDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.SightBaseActivity
import com.google.firebase.FirebaseError
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.ktx.Firebase
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil
import image.ImageLoader
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * Keeps no fields, so no method depends on an earlier call; the dialog methods inflate and show
 * views, so they belong on the thread that owns the activity's views.
 */
object ErrorDialogHelper {



    /**
     * Inflates dialog203 with attachToRoot false, so addBottomViews is what attaches it. The shown
     * number is the error entry's id when an entry exists, else the raw exception code. For
     * example, an entry with id 1005 shows "1005", and no entry with code 500 shows "500".
     */
    fun showErrorNumberDialog(activity: SightBaseActivity, exception: ApiException, dialogView: DialogView) {
        val errorContainer = LayoutInflater.from(activity).inflate(R.layout.dialog203, dialogView.bottomContainer, false) as LinearLayout
        val txtError       = errorContainer.findViewById<TextView>(R.id.txt_error)
        val diagCode       = exception.error?.id ?: exception.code
        txtError.text = ResourceUtil.ResourceHelper.formatString(activity, "common_dialog_error_number", listOf(diagCode.toString()))
        dialogView.addBottomViews(errorContainer)
    }

    /**
     * Only these four Firestore codes get their own key; any other code, such as
     * DEADLINE_EXCEEDED, falls to APP_ERROR_GENERAL.
     */
    fun getFirestoreErrorKey(throwable: FirebaseFirestoreException): String {
        return when (throwable.code) {
            FirebaseFirestoreException.Code.UNAVAILABLE       -> "FIRFirestoreErrorCodeUnavailable"
            FirebaseFirestoreException.Code.UNAUTHENTICATED   -> "FIRFirestoreErrorCodeUnauthenticated"
            FirebaseFirestoreException.Code.PERMISSION_DENIED -> "FIRFirestoreErrorCodePermissionDenied"
            FirebaseFirestoreException.Code.NOT_FOUND         -> "FIRFirestoreErrorCodeNotFound"
            else                                             -> "APP_ERROR_GENERAL"
        }
    }



    /**
     * An empty string means no key: it is returned for null, for an ApiException without an error
     * entry, and for code 202 even when an entry exists. Otherwise the entry's name is used, or ""
     * if that name is null.
     */
    fun getThrowableErrorKey(throwable: Throwable?): String {
        if (throwable == null) return ""
        return if (throwable is ApiException) {
            val entry = throwable.error ?: return ""
            if (throwable.code == 202) "" else entry.name.orEmpty()
        } else {
            // Each type needs its own branch because SocketTimeoutException is not a
            // TimeoutException, and MalformedURLException shares the host-unknown key with
            // UnknownHostException.
            when (throwable) {
                is FirebaseFirestoreException  -> getFirestoreErrorKey(throwable)
                is TimeoutException            -> "APP_ERROR_TIMEOUT"
                is MalformedURLException       -> "APP_ERROR_HOST_UNKNOWN"
                is SocketTimeoutException      -> "APP_ERROR_TIMEOUT"
                is ConnectException            -> "APP_ERROR_OFFLINE"
                is UnknownHostException        -> "APP_ERROR_HOST_UNKNOWN"
                else                           -> "APP_ERROR_GENERAL"
            }
        }
    }


    /**
     * Returns true when the active network has any one of the five listed transports. It does not
     * check for internet capability or validation, so a Wi-Fi link with no internet still counts
     * as available. A missing active network or missing capabilities gives false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork       = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)      -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)       -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)  -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)  -> true
            else                                                                     -> false
        }
    }


    /**
     * Shows a short toast only on the false path, and passes the same result back so a caller can
     * skip its request.
     */
    fun checkNetworkConnection(context: Context): Boolean {
        val isAvailable = isNetworkAvailable(context)
        if (!isAvailable) {
            ToastUtil.showToast(Toast.LENGTH_SHORT, context.getString(R.string.common_error_network_no_connect_main))
        }
        return isAvailable
    }


    /**
     * Logs the same number that showErrorNumberDialog displays, using the same id-then-code
     * fallback, so the two should be changed together.
     */
    fun saveErrorDialogCode(context: Context, exception: ApiException) {
        val errorNumber = exception.error?.id ?: exception.code
        CursorUtil.logEvent(context, "Error_Dialog_Code", listOf(errorNumber.toString()))
    }


    /**
     * The action string picks the main button's listener. A null entry, a null action or an
     * unknown action leaves mainClickListener as it was. The retry, internal and recycle actions
     * also need a non-null listener; without one, nothing is set.
     */
    fun bindButtonAction(activity: SightBaseActivity, entry: ApiError?, listener: ScheduleListener?, dialogView: DialogView) {
        if (entry == null) return
        // Despite its name, this holds the action string, not an Android Context.
        val context = entry.action ?: return
        when (context) {
            "retry" -> {
                if (listener != null) {
                    dialogView.mainClickListener = ClickRouter(listener, 29)
                }
            }
            "home" -> {
                dialogView.mainClickListener = NavigationClickListener(0, activity)
            }
            "token" -> {
                dialogView.mainClickListener = NavigationClickListener(1, activity)
            }
            "boot" -> {
                dialogView.mainClickListener = SplashClickListener(0, activity)
            }
            "internal" -> {
                if (listener != null) {
                    dialogView.mainClickListener = ClickDispatcher(listener, 1)
                }
            }
            "recycle" -> {
                if (listener != null) {
                    dialogView.mainClickListener = ClickDispatcher(listener, 0)
                }
            }
        }
    }


    /**
     * Resolves the tag to a cached entry and then to its sub entry, which feeds the dialog; when
     * no sub entry is found, the general dialog is shown instead. The region-unavailable tag gets
     * only a news button. Every other tag gets its button bound and an error number from
     * entry?.style.
     */
    @JvmStatic
    fun showTaggedErrorDialog(activity: SightBaseActivity, tag: String, extras: Map<*, *>?, listener: ScheduleListener?) {
        val entry      = SightDataCache.findEntryByKey(tag)
        val subEntry   = SightDataCache.findSubEntry(entry)
        if (subEntry == null) {
            this.showGeneralErrorDialog(activity)
            return
        }
        // Because of generic erasure, this cast itself never fails; keys or values of another type
        // only fail later, when DialogView reads them as String and List<String>.
        @Suppress("UNCHECKED_CAST")
        val dialogView = DialogView(activity, subEntry, extras as Map<String, List<String>>?)
        if (tag == "SERVER_ERROR_REGION_UNAVAILABLE") {
            val maintenanceView = LayoutInflater.from(activity).inflate(R.layout.dialog201, dialogView.bottomContainer, false) as RelativeLayout
            val txtBtn          = maintenanceView.findViewById<TextView>(R.id.txt_btn)
            txtBtn.setText(R.string.dialog_server_maintenance_button_news)
            maintenanceView.setOnClickListener(SplashClickListener(1, activity))
            dialogView.addBottomViews(maintenanceView)
        } else {
            this.bindButtonAction(activity, entry?.style, listener, dialogView)
            this.showErrorNumberDialog(activity, ApiException(entry?.style), dialogView)
        }
        dialogView.show()
        // Logging happens on both branches after show, including the region path, which shows no
        // number.
        this.saveErrorDialogCode(activity, ApiException(entry?.style))
    }


    /**
     * When isRetry is false, timeout and offline failures use the _RETRY tag; when it is true, the
     * plain tag is used. Branch order matters: FirebaseNetworkException,
     * FirebaseFirestoreException and FirebaseAuthException all extend FirebaseException, so they
     * must be tested before its branch or they would be treated as generic Firebase errors.
     */
    @JvmStatic
    fun handleThrowableError(activity: SightBaseActivity, throwable: Throwable?, listener: ScheduleListener?, isRetry: Boolean) {
        when (throwable) {
            is SocketTimeoutException -> {
                showTaggedErrorDialog(activity, if (!isRetry) "APP_ERROR_TIMEOUT_RETRY" else "APP_ERROR_TIMEOUT", null, listener)
                return
            }
            is TimeoutException -> {
                showTaggedErrorDialog(activity, if (!isRetry) "APP_ERROR_TIMEOUT_RETRY" else "APP_ERROR_TIMEOUT", null, listener)
                return
            }
            is ConnectException -> {
                showTaggedErrorDialog(activity, if (!isRetry) "APP_ERROR_OFFLINE_RETRY" else "APP_ERROR_OFFLINE", null, listener)
                return
            }
            is UnknownHostException -> {
                showTaggedErrorDialog(activity, if (!isRetry) "APP_ERROR_OFFLINE_RETRY" else "APP_ERROR_OFFLINE", null, listener)
                return
            }
            is FirebaseNetworkException -> {
                showTaggedErrorDialog(activity, if (!isRetry) "APP_ERROR_OFFLINE_RETRY" else "APP_ERROR_OFFLINE", null, listener)
                return
            }
            is FirebaseFirestoreException -> {
                showTaggedErrorDialog(activity, this.getFirestoreErrorKey(throwable), null, listener)
                return
            }
            is FirebaseAuthException -> {
                FirebaseError(0)
                var errorCodeInt = 0
                // If the auth error code has no matching field, errorCodeInt stays 0 and only the
                // stack trace is printed.
                try {
                    // FirebaseError holds the numeric codes as static fields named after the auth error code
                    val errorCodeField = FirebaseError::class.java.getField(throwable.errorCode)
                    errorCodeInt = errorCodeField.get(throwable.errorCode) as Int
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e2: IllegalAccessException) {
                    e2.printStackTrace()
                }
                var dialogTag = ""
                // Takes the tag from the first seeded entry whose style id equals the numeric
                // code; later matches are ignored, and the tag stays empty when nothing matches.
                val iterator = DbSeedLoader.loadQueryFive().orEmpty().iterator()
                while (iterator.hasNext()) {
                    val errorEntryRoot = iterator.next()
                    val error = errorEntryRoot?.style
                    if (null != error && error.id == errorCodeInt) {
                        dialogTag = error.name.orEmpty()
                        break
                    }
                }
                showTaggedErrorDialog(activity, dialogTag, null, listener)
                return
            }
            is FirebaseException -> {
                // A generic FirebaseException shows no dialog. Its message, or a fixed text when
                // the message is null, is logged, and then the listener, if any, is told through
                // onCleared.
                var appContext = SightApplication.instance.baseContext
                var message = "Error FirebaseException"
                val error  = throwable.message
                if (error != null) {
                    message = error
                }
                CursorUtil.logEvent(appContext, "Error_Dialog_Code", listOf(message))
                if (listener != null) {
                    listener.onCleared()
                    return
                }
                return
            }
            // A null throwable also lands here, because null !is ApiException is true. It gets the
            // general dialog but is not sent to Crashlytics.
            !is ApiException -> {
                showGeneralErrorDialog(activity)
                if (throwable != null) {
                    Firebase.crashlytics.recordException(throwable)
                    return
                }
                return
            }
            else -> {
                // From here on, throwable is known to be an ApiException.
                val apiError        = throwable.error
                val exceptionCode   = throwable.code
                // Only for these four error names, and only when the code is not 202, two database
                // steps run before the dialog. A missing DatabaseHelper skips that step silently.
                if (apiError != null && exceptionCode != 202) {
                    val excludedErrors = arrayOf("SERVER_ERROR_ITEM_DATA_INVALID", "SERVER_ERROR_GAME_CACHE_NOT_FOUND", "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE", "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE")
                    if (listOf(*excludedErrors).contains(apiError.name)) {
                        // Flag every character world row for a bag refetch, then run the follow-up database task
                        val helper1 = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                        if (null != helper1) {
                            val db1 = a_2.p(helper1, helper1.password, "PRAGMA main.locking_mode = NORMAL")
                            try
                            {
                                val sightTableDao = SightTableDao(0, db1)
                                val cvs = ContentValues()
                                cvs.put("getBagFlag", 1)
                                db1.update("t_character_world", cvs, "", arrayOf())
                                db1.setTransactionSuccessful()
                            } finally {
                                // endTransaction sits in finally so the transaction is closed even
                                // if the update throws.
                                db1.endTransaction()
                            }
                        }
                        // The second step runs on its own connection and transaction, after the
                        // first has ended.
                        val dispatcher = TaskDispatcher(8)
                        val helper2 = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
                        if (null != helper2) {
                            val db2 = a_2.p(helper2, helper2.password, "PRAGMA main.locking_mode = NORMAL")
                            try
                            {
                                dispatcher.runOnDatabase(db2)
                                db2.setTransactionSuccessful()
                            } finally {
                                db2.endTransaction()
                            }
                        }
                    }
                }
                // Code 202 replaces the error entry with a timeout category. For example, with
                // isRetry false the entry becomes the APP_ERROR_TIMEOUT_RETRY category, and its id
                // picks the dialog. If the category is not found, error becomes null and
                // dialogCode falls back to 202.
                if (exceptionCode == 202) {
                    val errorTag    = if (!isRetry) "APP_ERROR_TIMEOUT_RETRY" else "APP_ERROR_TIMEOUT"
                    throwable.error = SightDataCache.findCategoryByName(errorTag)
                }
                val dialogCode  = throwable.error?.id ?: exceptionCode
                val dialogEntry = SightDataCache.findDialog(dialogCode)
                // With no cached dialog for the code, the general dialog is shown, and nothing
                // specific to this error is logged.
                if (dialogEntry == null) {
                    showGeneralErrorDialog(activity)
                    return
                } else {
                    val dialogView = DialogView(activity, dialogEntry, null)
                    val entry      = throwable.error
                    // Without an entry, the number shown and logged is the raw code, and
                    // bindButtonAction returns early, so the dialog keeps its default button.
                    if (entry == null) {
                        showErrorNumberDialog(activity, throwable, dialogView)
                        bindButtonAction(activity, throwable.error, listener, dialogView)
                        dialogView.show()
                        saveErrorDialogCode(activity, throwable)
                        return
                    }
                    lateinit var maintenanceView: RelativeLayout
                    // The error name picks the extra view. Playing-game gets a character image on
                    // top, the maintenance-like names get a news button at the bottom, and any
                    // other name gets the error number. Only the last branch shows the number, but
                    // all three log it.
                    when (entry.name) {
                        "SERVER_ERROR_LOGIN_PLAYING_GAME" -> {
                            val characterView = LayoutInflater.from(activity).inflate(R.layout.dialog212, dialogView.topContainer, false) as RelativeLayout
                            val imgCharacter  = characterView.findViewById<ImageView>(R.id.img_character)
                            // Needs a loaded profile; the !! throws NullPointerException if
                            // getProfile returns null.
                            val accountId     = SightApplication.instance.getProfile()!!.characterId
                            var templateUrl   = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                            // Prefers the game-specific template and uses the general one only
                            // when that comes back empty.
                            if (templateUrl.isEmpty()) {
                                templateUrl = SightDataCache.getString("IMG_CHARACTER_FACE")
                            }
                            // The template is filled with the character id first and the
                            // image-updated time second, so any template must take its two values
                            // in that order.
                            val formattedUrl   = ResourceUtil.ResourceHelper.formatString(activity, templateUrl, listOf(accountId, SettingUtil.getCharacterImageUpdatedTime().toString()))
                            val fallbackDrawable: Int = R.drawable.img_character_noimage
                            // An exception thrown while building or starting the request is caught
                            // here, and then fallbackDrawable is passed to a_2.s for the image
                            // view.
                            try {
                                val imageRequest = ImageLoader.getInstance().load(formattedUrl)
                                imageRequest.setFlags(3)
                                imageRequest.setErrorResource(fallbackDrawable)
                                val successOptions = ImageUtil.Companion.ImageLoadOptions(SuccessNotifierB(null), LoadImageTask(formattedUrl, fallbackDrawable, imgCharacter, null))
                                imageRequest.into(imgCharacter, successOptions)
                            } catch (e: Exception) {
                                if (imgCharacter != null) {
                                    a_2.s(imgCharacter, fallbackDrawable)
                                }
                            }
                            dialogView.addTopViews(characterView)
                            bindButtonAction(activity, throwable.error, listener, dialogView)
                            dialogView.show()
                            saveErrorDialogCode(activity, throwable)
                        }
                        "SERVER_ERROR_INFO_MAINTENANCE",
                        "SERVER_ERROR_SERVER_UNAVAILABLE",
                        "SERVER_ERROR_SERVICE_UNAVAILABLE",
                        "SERVER_ERROR_REGION_UNAVAILABLE",
                        "SERVER_ERROR_FUNCTION_UNAVAILABLE" -> {
                            maintenanceView = LayoutInflater.from(activity).inflate(R.layout.dialog201, dialogView.bottomContainer, false) as RelativeLayout
                            val txtBtn      = maintenanceView.findViewById<TextView>(R.id.txt_btn)
                            txtBtn.setText(R.string.dialog_server_maintenance_button_news)
                            // This news button uses NavigationClickListener, while the region path
                            // in showTaggedErrorDialog uses SplashClickListener for the same
                            // button text.
                            maintenanceView.setOnClickListener(NavigationClickListener(2, activity))
                            dialogView.addBottomViews(maintenanceView)
                            bindButtonAction(activity, throwable.error, listener, dialogView)
                            dialogView.show()
                            saveErrorDialogCode(activity, throwable)
                        }
                        else -> {
                            showErrorNumberDialog(activity, throwable, dialogView)
                            bindButtonAction(activity, throwable.error, listener, dialogView)
                            dialogView.show()
                            saveErrorDialogCode(activity, throwable)
                        }
                    }
                }
            }
        }
    }


    /**
     * The fallback for several paths above. The dialog is always shown, and its main button is
     * always ViewClickDispatcher, which overwrites whatever DialogView set. The error number is
     * shown and logged only when the APP_ERROR_GENERAL category is found in the cache.
     */
    fun showGeneralErrorDialog(activity: SightBaseActivity) {
        val tag         = "APP_ERROR_GENERAL"
        val dialogEntry = SightDataCache.findDialogByName(tag)
        val dialogView  = DialogView(activity, dialogEntry, null)
        val errorEntry  = SightDataCache.findCategoryByName(tag)
        if (errorEntry != null) {
            val zero = ApiException(errorEntry)
            this.showErrorNumberDialog(activity, zero, dialogView)
        }
        dialogView.mainClickListener = ViewClickDispatcher(activity, 27)
        dialogView.show()
        if (errorEntry != null) {
            this.saveErrorDialogCode(activity, ApiException(errorEntry))
        }
    }
}
