/*
 * Encrypts the FCM token with KeystoreCipher, saves it under "fcm_token" in the app preferences,
 * and sets the plain token as the application's apiKey.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.KeystoreCipher
import com.quanefen.sight.common.util.SettingUtil

class FcmTokenSaver(private val fcmToken: String) : (Void?) -> kotlin.Unit {
    override fun invoke(p1: Void?) {
        val app = SightApplication.instance
        try {
            val encrypted = KeystoreCipher.encryptWithKeystore(fcmToken)
            val pref = SettingUtil.getPreferences()
            val editor = pref.edit()
            editor.putString("fcm_token", encrypted)
            editor.apply()
        } catch (e: Exception) {
            e.message
        }
        // This line runs even when encryption or saving throws, because that exception is caught
        // above.
        app.apiKey = fcmToken
    }
}
