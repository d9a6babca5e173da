/*
 * Runs HTTP calls described by ApiRequestData on the main thread, with delayed retries and shared
 * error handling. A request enters through request or retryRequest, which post a RequestTask after
 * a delay that grows with retryCount. The task calls requestAsync, which builds headers, invokes
 * the call and sorts the response by status and server error code. Status 202 and an invalid token
 * both lead to further delayed attempts; the invalid-token case first re-registers the token
 * through LoginProvider and the nested handler classes. retryCount is shared by every request on
 * one provider and capped at 15, and most terminal paths reset it to 0 before calling onCompleted.
 */
package app.api.requests

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.activity.SightDataCache
import app.ui2.DialogView
import address.book.ScheduleListener
import unnamed.ActionClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse
import com.quanefen.sight.view.SightBaseActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Response
import util001.framework.init.BA
import java.util.UUID
import java.util.concurrent.TimeoutException

open class BaseApiProvider {

    /**
     * Shared attempt counter for every request sent through this provider. It sets both the
     * backoff delay and the cap of 15, so concurrent requests raise each other's delays, and one
     * request's success resets it for all of them.
     */
    var retryCount: Int = 0
    /**
     * Base wait in milliseconds before an attempt, as passed to postDelayed. It is read and parsed
     * once, when the provider is built.
     */
    val retryDelay: Long = AppConfig.ConfigLookup.getProperty("api.retry.delay").toLong()
    /**
     * Extra wait added for each earlier attempt: delay = retryCount * retryIncrement + retryDelay.
     */
    val retryIncrement: Long = AppConfig.ConfigLookup.getProperty("api.retry.delay.increment").toLong()

    /**
     * Receives the re-registration result after a token-invalid error and picks the next step from
     * its action string. Registered hands the request to LoginProvider.requestLogin, wrapped in
     * RetryCompletionHandler. CharacterChoice opens the character dialog, and any other action
     * shows an error message. Every path except Registered then runs onWidgetApiFailure through
     * launchCompletion.
     */
    class TokenResponseHandler(
        private val requestData: ApiRequestData<*>,
        private val provider: BaseApiProvider
    ) : (RegisterTokenResponse) -> Unit {

        override fun invoke(response: RegisterTokenResponse) {
            val action = response.action

            if (action == RegisterTokenActionStatus.Registered.string) {
                LoginProvider.getInstance().requestLogin(RetryCompletionHandler(requestData, provider))
                return
            }

            if (action == RegisterTokenActionStatus.CharacterChoice.string) {
                provider.showCharacterChoice()
                launchCompletion(provider, requestData.onWidgetApiFailure)
                return
            }

            // CisCert maps to the session-invalid message; any other action shows the message
            // keyed by BA.tA.
            if (action == RegisterTokenActionStatus.CisCert.string) {
                provider.showErrorMessage("SERVER_ERROR_SESSION_INVALID")
            } else {
                provider.showErrorMessage(BA.tA)
            }

            launchCompletion(provider, requestData.onWidgetApiFailure)
        }
    }

    /**
     * Failure path of the token registration. It records the failure in the shared flag before
     * forwarding the exception to onFailure, so RequestCompletion can tell the outcome.
     */
    class TokenFailureHandler(
        private val tokenFailed: Ref.BooleanRef,
        private val requestData: ApiRequestData<*>
    ) : (Exception) -> Unit {

        override fun invoke(arg1: Exception) {
            tokenFailed.element = true
            requestData.onFailure?.invoke(arg1)
        }
    }

    // Runs the completion callback only when the token request failed.
    class RequestCompletion(
        private val tokenFailed: Ref.BooleanRef,
        private val requestData: ApiRequestData<*>
    ) : () -> Unit {

        /**
         * Reads the flag set by TokenFailureHandler. Both handlers hold the same BooleanRef, which
         * is created for each registration attempt.
         */
        override fun invoke() {
            if (tokenFailed.element) {
                requestData.onCompleted?.invoke()
            }
        }
    }

    /**
     * Listener for message dialogs whose actions need no follow-up. showErrorMessage passes it, so
     * the dialog's callbacks do nothing.
     */
    class NoOpViewListener : ScheduleListener {
        override fun onChanged() {}

        override fun onReset() {}

        override fun onCleared() {}
    }

    /**
     * Retry hook for the preset error dialog opened by handleFailure. onChanged re-enters request
     * and onCleared goes through retryRequest. Each path counts an attempt, waits with backoff,
     * and ends in a timeout once the counter reaches 15. Both show the loading state first.
     */
    class ViewRetryListener<T>(
        private val activity: SightBaseActivity,
        private val provider: BaseApiProvider,
        private val requestData: ApiRequestData<T>
    ) : ScheduleListener {

        override fun onChanged() {
            activity.showLoadingStatus(true)
            provider.request(requestData)
        }

        override fun onReset() {}

        override fun onCleared() {
            activity.showLoadingStatus(true)
            BaseApiProvider.retryRequest(requestData, provider)
        }
    }

    /** Shows the loading state on the current screen. */
    open fun showLoading() {
        currentView()?.showLoadingStatus(true)
    }

    /**
     * Dismisses the progress dialog of the current activity; does nothing when no
     * SightBaseActivity is on top.
     */
    open fun hideLoading() {
        currentView()?.dismissProgressDialog()
    }

    /**
     * Builds the per-call headers from the request's id and token plus app-wide values. Subclasses
     * can override it to change them.
     */
    open fun buildHeaders(requestId: String, requestToken: String): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["request-id"] = requestId
        headers["Content-Type"] = "application/json;charset=utf-8"
        headers["Accept"] = "application/json"

        val userAgentValues = HashMap<String, String>()
        // The region is sent upper-cased, so its placeholder becomes EU.
        userAgentValues["region"] = "eu".uppercase()
        userAgentValues["version"] = "2.1.6"
        userAgentValues["device"] = SightDataCache.getIndex("LOGIN_PLATFORM_ANDROID").toString()
        userAgentValues["useragent"] = System.getProperty("http.agent")

        // Each {name} in the template is replaced from userAgentValues. For example, {version}
        // becomes 2.1.6 and {useragent} becomes the JVM http.agent property.
        val userAgent = TextUtil.replacePlaceholders(
            "xivcompanion-{region}/{version} Device/{device} {useragent}", userAgentValues
        )
        headers["User-Agent"] = userAgent

        val resourceVersion = SettingUtil.getString2("resources_version")
        headers["Companion-Resource-Version"] = resourceVersion

        val appToken = SightApplication.instance.appToken
        // In both branches the header ends up equal to requestToken, because the first branch only
        // runs when the two are equal.
        if (appToken == requestToken) {
            headers["token"] = appToken
        } else {
            headers["token"] = requestToken
        }

        return headers
    }

    /**
     * Runs one attempt on the main dispatcher and routes the result. A null response means
     * fetchResponse has already reported the exception, 202 schedules another attempt, and 200 and
     * 304 count as success. Everything else is treated as an API error keyed by the server's error
     * code.
     */
    fun <T> requestAsync(requestData: ApiRequestData<T>) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = async { fetchResponse(requestData) }.await() ?: return@launch
            val statusCode = response.code()

            if (statusCode == 202) {
                BaseApiProvider.retryRequest(requestData, this@BaseApiProvider)
                return@launch
            }

            if (statusCode == 200 || statusCode == 304) {
                if (!requestData.keepOverlay) {
                    hideLoading()
                }
                // onSuccess is awaited before the counter is reset and onCompleted runs, so
                // onCompleted follows it. The body is cast unchecked to T.
                async { requestData.onSuccess?.invoke(response.body() as T) }.await()
                retryCount = 0
                requestData.onCompleted?.invoke()
                return@launch
            }

            // Errors are only handled for requests made with the current app token.
            val appToken = SightApplication.instance.appToken
            // A response to a request made with an older token is dropped without any callback:
            // neither onFailure nor onCompleted runs, and retryCount is left unchanged.
            if (appToken != requestData.requestToken) {
                return@launch
            }

            val apiException = ApiException(response.code(), response.errorBody())
            // When the error body yields no code, the code is empty and the else branch handles
            // it.
            val code = apiException.apiError?.code ?: ""

            when {
                code == "SERVER_ERROR_API_OLD_VERSION" -> {
                    showBootUpdate()
                    BaseApiProvider.launchCompletion(this@BaseApiProvider, requestData.onWidgetApiFailure)
                }

                code == "SERVER_ERROR_TOKEN_INVALID" -> {
                    // The counter is raised before the delay is computed, so token retries wait
                    // one increment longer than retries from request. With a delay of 1000 and an
                    // increment of 500, the first token retry waits 1500 ms.
                    if (retryCount < 15) {
                        retryCount = retryCount + 1
                        // Re-registers the token after the retry delay.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // A fresh flag for each registration lets TokenFailureHandler and
                            // RequestCompletion share the outcome of this attempt.
                            val tokenFailed = Ref.BooleanRef()
                            LoginProvider.getInstance().registerToken(
                                TokenResponseHandler(requestData, this@BaseApiProvider),
                                TokenFailureHandler(tokenFailed, requestData),
                                RequestCompletion(tokenFailed, requestData)
                            )
                        }, retryCount * retryIncrement + retryDelay)
                        return@launch
                    }
                    // After 15 token retries the request ends as a TimeoutException, like the cap
                    // in request and retryRequest.
                    hideLoading()
                    if (!requestData.disablePresetErrorDialog) {
                        handleFailure(requestData, TimeoutException())
                    }
                    async { requestData.onFailure?.invoke(TimeoutException()) }.await()
                    retryCount = 0
                    requestData.onCompleted?.invoke()
                }

                // Cache-restore errors skip hideLoading and the preset dialog and are left to
                // onFailure alone.
                listOf("SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE", "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE").contains(code) -> {
                    async { requestData.onFailure?.invoke(apiException) }.await()
                    retryCount = 0
                    requestData.onCompleted?.invoke()
                }

                else -> {
                    hideLoading()
                    if (!requestData.disablePresetErrorDialog) {
                        handleFailure(requestData, apiException)
                    }
                    async { requestData.onFailure?.invoke(apiException) }.await()
                    retryCount = 0
                    requestData.onCompleted?.invoke()
                }
            }
        }
    }

    /**
     * Declared as an extension on the calling scope so the failure callback can be awaited there.
     * Any exception from building the headers or from the call itself is reported like an API
     * error and yields null, which requestAsync treats as already handled.
     */
    private suspend fun <T> CoroutineScope.fetchResponse(requestData: ApiRequestData<T>): Response<T>? {
        return try {
            val headers = buildHeaders(requestData.requestId, requestData.requestToken)
            requestData.requestApi.invoke(headers)
        } catch (e: Exception) {
            hideLoading()
            if (!requestData.disablePresetErrorDialog) {
                handleFailure(requestData, e)
            }
            async { requestData.onFailure?.invoke(e) }.await()
            retryCount = 0
            requestData.onCompleted?.invoke()
            null
        }
    }

    fun <T> request(requestData: ApiRequestData<T>) {
        // At the cap no further attempt is made; the request ends as a TimeoutException on the
        // main dispatcher.
        if (retryCount >= 15) {
            CoroutineScope(Dispatchers.Main).launch {
                hideLoading()
                if (!requestData.disablePresetErrorDialog) {
                    handleFailure(requestData, TimeoutException())
                }
                async { requestData.onFailure?.invoke(TimeoutException()) }.await()
                retryCount = 0
                requestData.onCompleted?.invoke()
            }
            return
        }

        // The delay grows linearly with retryCount and is computed before the increment, so the
        // first attempt waits only retryDelay. With an illustrative delay of 1000 and increment of
        // 500, the third attempt (retryCount 2) waits 2000 ms.
        // Sent again with the current app token (a re-registration may have replaced it) and a new request id.
        Handler(Looper.getMainLooper()).postDelayed(
            app.api.requests.RequestTask(requestData, this, 0),
            retryCount * retryIncrement + retryDelay
        )
        retryCount = retryCount + 1
    }

    /**
     * Skipped when no SightBaseActivity is on top.
     */
    open fun showErrorMessage(errorCode: String) {
        val activity = currentView() ?: return
        activity.showErrorMessage(errorCode, NoOpViewListener())
    }

    /**
     * Shows the exception in the current activity's error dialog with ViewRetryListener attached,
     * so the dialog's actions can resend the same requestData.
     */
    open fun <T> handleFailure(requestData: ApiRequestData<T>, exception: Exception) {
        val activity = currentView() ?: return
        activity.showThrowable(exception, ViewRetryListener(activity, this, requestData))
    }

    open fun showCharacterChoice() {
        val activity = currentView()
        // The dialog entry is looked up before the null check, so it is read even when no activity
        // is shown.
        val dialogData = SightDataCache.findEntryByName("App_Common_Character_Choice")
        if (activity == null) return

        val dialogView = DialogView(activity, dialogData, null)
        dialogView.mainClickListener = ActionClickListener(activity, 2)
        dialogView.show()
    }

    open fun showBootUpdate() {
        val dialogData = SightDataCache.findEntryByName("Boot_Update_Android")
        val activity = currentView()
        val provider = this

        val dialogView = DialogView(activity, dialogData, null)
        dialogView.mainClickListener = ActionClickListener(provider, 1)
        // The update dialog stays open after its main button is pressed.
        dialogView.setKeepOpenOnClick(true)
        dialogView.show()
    }

    /**
     * Runnable posted to the main looper for each delayed attempt; it only starts requestAsync for
     * the same requestData.
     */
    class RequestTask<T>(
        private val requestData: ApiRequestData<T>,
        private val provider: BaseApiProvider
    ) : Runnable {
        override fun run() {
            provider.requestAsync(requestData)
        }
    }

    /**
     * One request: the call, its callbacks and flags. Callers name the same slots in several ways
     * (request/requestData/requestHandler/apiRequest/input for requestApi, onError/onFail/
     * errorCallback/failedCallback/callbackError for onFailure, onComplete/onLoading for
     * onCompleted, ...); each alias fills its slot.
     * showProgress, noProgressDialog and hideLoading fill the disablePresetErrorDialog slot,
     * retryEnabled = false disables the preset error dialog (whose button retries), and
     * isBackground/shouldContinueQueue keep the loading overlay after success.
     */
    class ApiRequestData<T>(
        requestApi: (suspend (Map<String, String>) -> Response<T>)? = null,
        onSuccess: ((T) -> Any?)? = null,
        onFailure: ((Exception) -> Any?)? = null,
        onCompleted: (() -> Any?)? = null,
        disablePresetErrorDialog: Boolean = false,
        keepOverlay: Boolean = false,
        onWidgetApiFailure: (() -> Any?)? = null,
        requestId: String? = null,
        request: (suspend (Map<String, String>) -> Response<T>)? = null,
        requestData: (suspend (Map<String, String>) -> Response<T>)? = null,
        requestHandler: (suspend (Map<String, String>) -> Response<T>)? = null,
        apiRequest: (suspend (Map<String, String>) -> Response<T>)? = null,
        input: (suspend (Map<String, String>) -> Response<T>)? = null,
        successCallback: ((T) -> Any?)? = null,
        callbackResult: ((T) -> Any?)? = null,
        onError: ((Exception) -> Any?)? = null,
        onFail: ((Exception) -> Any?)? = null,
        errorCallback: ((Exception) -> Any?)? = null,
        failedCallback: ((Exception) -> Any?)? = null,
        callbackError: ((Exception) -> Any?)? = null,
        onComplete: (() -> Any?)? = null,
        onLoading: (() -> Any?)? = null,
        showProgress: Boolean = false,
        noProgressDialog: Boolean = false,
        hideLoading: Boolean = false,
        retryEnabled: Boolean = true,
        isBackground: Boolean = false,
        shouldContinueQueue: Boolean = false,
        @JvmField val isEnableManualRequestId: Boolean = false
    ) {
        /** The positional form (call, request id or null, onSuccess, onFailure, onCompleted, flags). */
        constructor(
            requestApi: suspend (Map<String, String>) -> Response<T>,
            requestId: String?,
            onSuccess: ((T) -> Any?)?,
            onFailure: ((Exception) -> Any?)?,
            onCompleted: (() -> Any?)?,
            disablePresetErrorDialog: Boolean,
            keepOverlay: Boolean,
            onWidgetApiFailure: (() -> Any?)? = null
        ) : this(
            requestApi, onSuccess, onFailure, onCompleted, disablePresetErrorDialog, keepOverlay,
            onWidgetApiFailure, requestId
        )

        // The first non-null of the six call aliases wins, in parameter order. If all of them are
        // null, construction fails with IllegalArgumentException.
        val requestApi: suspend (Map<String, String>) -> Response<T> =
            requestApi ?: request ?: requestData ?: requestHandler ?: apiRequest ?: input
            ?: throw IllegalArgumentException("ApiRequestData needs a request")
        // A random UUID is generated when no id is passed; the id is sent as the request-id
        // header.
        var requestId: String = requestId ?: UUID.randomUUID().toString()
        // Holds the app token at construction time, with an absent token becoming an empty string.
        // requestAsync compares it with the current token to decide whether errors are still
        // handled.
        var requestToken: String = SightApplication.instance.getAppToken() ?: ""
        val onSuccess: ((T) -> Any?)? = onSuccess ?: successCallback ?: callbackResult
        var onFailure: ((Exception) -> Any?)? =
            onFailure ?: onError ?: onFail ?: errorCallback ?: failedCallback ?: callbackError
        val onCompleted: (() -> Any?)? = onCompleted ?: onComplete ?: onLoading
        // Setting any one of these flags suppresses the preset dialog; retryEnabled works the
        // other way round.
        val disablePresetErrorDialog: Boolean =
            disablePresetErrorDialog || showProgress || noProgressDialog || hideLoading || !retryEnabled
        val keepOverlay: Boolean = keepOverlay || isBackground || shouldContinueQueue
        val onWidgetApiFailure: (() -> Any?)? = onWidgetApiFailure
    }

    companion object {
        /**
         * Schedules the next attempt for a request, as request does, computing the delay from the
         * counter before raising it. It is used for 202 responses and for the dialog's onCleared.
         * At 15 attempts it ends the request as a TimeoutException instead.
         */
        fun <T> retryRequest(
            newRequestData: ApiRequestData<T>,
            provider: BaseApiProvider
        ) {
            val requestData = newRequestData
            val baseProvider = provider

            if (baseProvider.retryCount < 15) {
                Handler(Looper.getMainLooper()).postDelayed(
                    BaseApiProvider.RequestTask(requestData, baseProvider),
                    baseProvider.retryCount * baseProvider.retryIncrement + baseProvider.retryDelay
                )
                baseProvider.retryCount = baseProvider.retryCount + 1
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    baseProvider.hideLoading()
                    if (!requestData.disablePresetErrorDialog) {
                        baseProvider.handleFailure(requestData, TimeoutException())
                    }
                    async { requestData.onFailure?.invoke(TimeoutException()) }.await()
                    baseProvider.retryCount = 0
                    requestData.onCompleted?.invoke()
                }
            }
        }

        fun currentView(): SightBaseActivity? {
            // The tracked current activity, or null when that activity is not a SightBaseActivity.
            val topActivity = SightApplication.instance.activityTracker.currentActivity as? SightBaseActivity
            return topActivity
        }

        fun startChooser(intent: Intent) {
            val chooserIntent = Intent.createChooser(intent, null)
            val activity: Context = currentView() ?: return
            // Resolution is checked on the original intent, not on the chooser wrapper.
            val activityInfo = intent.resolveActivity(activity.packageManager)

            // An intent that no activity can resolve shows a toast instead of the chooser.
            if (activityInfo == null) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
            } else {
                activity.startActivity(chooserIntent)
            }
        }

        fun launchCompletion(provider: BaseApiProvider, callback: (() -> Any?)?) {
            // Posts the callback to run later on the main dispatcher, so the caller does not wait
            // for it; a null callback does nothing.
            CoroutineScope(Dispatchers.Main).launch { callback?.invoke() }
        }
    }
}
