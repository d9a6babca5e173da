package emoji

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import androidx.emoji2.text.FontRequestEmojiCompatConfig

/**
 * EmojiCompat settings that load the emoji font from the Google Play services font provider,
 * checked against the signatures that package is installed with.
 */
class EmojiConfig(context: Context) : FontRequestEmojiCompatConfig(context, fontRequest(context)) {
    companion object {
        private const val PROVIDER_AUTHORITY = "com.google.android.gms.fonts"
        private const val PROVIDER_PACKAGE = "com.google.android.gms"

        private fun fontRequest(context: Context): FontRequest {
            // Without the provider package the list stays empty and the font simply fails to load.
            val certs = try {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(PROVIDER_PACKAGE, PackageManager.GET_SIGNATURES)
                    .signatures.orEmpty().map { it.toByteArray() }
            } catch (e: PackageManager.NameNotFoundException) {
                emptyList()
            }
            return FontRequest(PROVIDER_AUTHORITY, PROVIDER_PACKAGE, "emojicompat-emoji-font", listOf(certs))
        }
    }
}
