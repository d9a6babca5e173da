/*
 * Builds ApiRequestData objects for the login service calls and hands them to the inherited
 * requestAsync; each request pairs a handler lambda that calls loginService with callbacks and a
 * hideLoading flag. Callers share one LoginProvider through the companion. Token registration is
 * the only flow with its own state: requestId links repeated calls until the request completes.
 * Its success path stores the returned token and action parameters before the caller's callback
 * runs.
 */
package app.api.requests

import android.util.Base64
import app.schedule.ChatErrorHandler
import app.schedule.FcmTokenSaver
import app.schedule.LoginErrorHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.KeystoreCipher
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.UUID
import javax.crypto.Cipher
import app.schedule2.AlarmScheduleRepository.Companion.saveUpdateTime
import v4.StringUtils

class LoginProvider : BaseApiProvider() {

    /**
     * Empty while no token registration is in flight; registerToken fills it with a random UUID
     * and its onCompleted resets it to empty.
     */
    var requestId = ""

    fun requestLogin(
        onSuccess: ((Any?) -> Unit)? = null,
        onFail: ChatErrorHandler? = null,
        hideLoading: Boolean = false
    ) {
        requestAsync(
            ApiRequestData(
                requestHandler = { console ->
                    SightApplication.R.loginService.loginCharacterAsync(console)
                },
                onSuccess = onSuccess,
                onFail = onFail,
                hideLoading = hideLoading,
                isEnableManualRequestId = true
            )
        )
    }

    fun requestListings(
        onSuccess: ((LoginRegionResponse?) -> Unit)? = null,
        onFail: ((Exception) -> Unit)? = null,
        hideLoading: Boolean = false
    ) {
        // The success callback is wrapped in a lambda, so a null onSuccess still gives a non-null
        // handler that does nothing.
        requestAsync(
            ApiRequestData(
                requestHandler = { console ->
                    SightApplication.R.loginService.loginRegionAsync(console)
                },
                onSuccess = { data ->
                    onSuccess?.invoke(data)
                },
                onFail = onFail,
                hideLoading = hideLoading,
            )
        )
    }

    fun registerFcmToken(
        fcmToken: String = "",
        onSuccess: FcmTokenSaver? = null,
        onFail: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        hideLoading: Boolean = false
    ) {
        requestAsync(
            ApiRequestData(
                requestHandler = { console ->
                    SightApplication.R.loginService.registerFcmToken(console, fcmToken)
                },
                onSuccess = onSuccess,
                onFail = onFail,
                onCompleted = onCompleted,
                hideLoading = hideLoading,
                isEnableManualRequestId = false
            )
        )
    }

    /**
     * Encrypts the stored app UUID and registers it with the app version; completed runs inside
     * onCompleted, before requestId is cleared.
     */
    fun registerToken(
        onSuccess: ((RegisterTokenResponse) -> Unit)? = null,
        onFail: ((Exception) -> Unit)? = null,
        completed: (() -> Unit)? = null,
        hideLoading: Boolean = false
    ) {

        // Example: a first call finds requestId empty and stores a new UUID; a second call before
        // the first completes finds it set and sends the same UUID.
        if (requestId.isEmpty())
            requestId = UUID.randomUUID().toString()

        requestAsync(
            ApiRequestData(
                requestId = requestId,
                requestHandler = { console ->
                    val loginService = SightApplication.R.loginService
                    val uuid = SettingUtil.getString2("app_uuid")
                    // The app UUID is sent RSA-encrypted with the bundled public key
                    val stream = SightApplication.R.assets.open("public-key.der")
                    val keyBytes = ByteArray(stream.available())
                    stream.read(keyBytes)
                    val spec = X509EncodedKeySpec(keyBytes)
                    val publicKey = KeyFactory.getInstance("RSA").generatePublic(spec)
                    stream.close()
                    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                    val secureId = Base64.encodeToString(cipher.doFinal(uuid.toByteArray()), Base64.DEFAULT)
                    val url = loginService.registerToken(
                        console,
                        LoginRequest.RegisterAppToken(
                            secureId,
                            2,
                            StringUtils.getAppVersion()
                        ))
                    url
                },
                onSuccess = { t ->
                    t?.let {
                        // Reached only for a non-null response; a null result skips all storing
                        // and the caller's onSuccess.
                        val token = it.token
                        try {
                            // The token is saved to preferences only after KeystoreCipher encrypts
                            // it; if that throws, the exception is caught and the in-memory token
                            // below is still set.
                            val editor = SettingUtil.getPreferences().edit()
                            editor.putString("app_token", KeystoreCipher.encryptWithKeystore(token))
                            editor.apply()
                        } catch (e: Exception) {
                            e.message
                        }
                        SightApplication.R.appToken = token

                        // Salt and region are each saved only when present, so an absent value
                        // leaves any earlier stored one in place.
                        it.actionParams?.let { actionParams ->
                            actionParams.salt?.let { salt -> SettingUtil.saveString("app_salt", salt)}
                            actionParams.regionUrl?.let { region -> SettingUtil.saveString("app_region", region) }
                        }
                        // Records the current time in milliseconds, tagged "token", through
                        // saveUpdateTime.
                        saveUpdateTime(Calendar.getInstance().timeInMillis, "token")

                        // The caller's callback runs last, after the token, salt, region and
                        // update time are stored.
                        onSuccess?.invoke(it)
                    }
                },
                onFail = onFail,
                hideLoading = hideLoading,
                isEnableManualRequestId = true,
                onCompleted = {
                    completed?.invoke()
                    requestId = ""
                }
            )
        )
    }

    companion object {
        @Volatile
        private var instance: LoginProvider? = null

        fun getInstance() = instance ?: synchronized(this) {
            instance ?: LoginProvider().also { instance = it }
        }

        /** The shared instance under the other name some callers use. */
        fun get() = getInstance()

        /** Requests the region listings on [provider] with only the success callback. */
        fun requestListings(provider: LoginProvider, onSuccess: ((LoginRegionResponse?) -> Unit)?) =
            provider.requestListings(onSuccess)
    }
}
