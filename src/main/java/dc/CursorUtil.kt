package dc

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Emoji text and analytics helpers. */
object CursorUtil {
    /**
     * The emoji text for [code]: hexadecimal code points separated by '-', '_' or spaces, each with
     * an optional "U+" or "0x" prefix (e.g. "1f44d" or "1f468-200d-1f373"). A code that is not
     * in that form is returned unchanged.
     */
    @JvmStatic
    fun toEmojiText(code: String?): String {
        if (code.isNullOrBlank()) return ""
        val builder = StringBuilder()
        for (part in code.trim().split('-', '_', ' ')) {
            if (part.isEmpty()) continue
            val hex = part.removePrefix("U+").removePrefix("u+").removePrefix("0x").removePrefix("0X")
            val codePoint = hex.toIntOrNull(16)
            if (codePoint == null || !Character.isValidCodePoint(codePoint)) return code
            builder.appendCodePoint(codePoint)
        }
        return builder.toString()
    }

    /**
     * Logs the analytics event [name]. The first of [params] is sent as "value", the others as
     * "value2", "value3" and so on. Failures are ignored so logging never breaks a screen.
     */
    @JvmStatic
    fun logEvent(context: Context, name: String, params: List<String?>?) {
        try {
            val bundle = Bundle()
            params?.forEachIndexed { index, value ->
                bundle.putString(if (index == 0) FirebaseAnalytics.Param.VALUE else "value${index + 1}", value)
            }
            FirebaseAnalytics.getInstance(context.applicationContext).logEvent(name, bundle)
        } catch (e: Exception) {
        }
    }
}
