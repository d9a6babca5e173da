/*
 * Answers platform version questions from Build.VERSION, with preview builds judged by codename.
 */
package sdk.compat

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.DoNotInline
import java.util.Locale

object SdkCompat {

    object ExtensionVersions {
        /**
         * Keeps the SdkExtensions call in its own method; here it is only reached behind an SDK 30
         * check.
         */
        @DoNotInline
        fun getExtensionVersion(extension: Int): Int {
            return SdkExtensions.getExtensionVersion(extension)
        }
    }

    const val UNSET: Int = 0

    init {
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.getExtensionVersion(30)
            ExtensionVersions.getExtensionVersion(31)
            ExtensionVersions.getExtensionVersion(33)
            ExtensionVersions.getExtensionVersion(1_000_000)
        }
    }

    // Final releases report "REL" as their codename; preview builds report the codename of the upcoming release
    fun isCodenameNewer(codenameToCheck: String, codenameToCompare: String): Boolean {
        // Both codenames are upper-cased with Locale.ROOT, so the comparison ignores case. The
        // result is true when the compared codename sorts at or after the one to check: "TIRAMISU"
        // against "Tiramisu" gives true, "S" gives false.
        return if ("REL" == codenameToCompare) false else !(codenameToCompare
            .uppercase(Locale.ROOT)
            .compareTo(codenameToCheck
                .uppercase(Locale.ROOT)) < 0)
    }

    /** Whether current version is at least Android 13 */
    fun isAtLeastAndroid13(): Boolean {
        // Builds at TIRAMISU or higher pass directly. An S_V2 or later build whose codename sorts
        // at or after "Tiramisu" also passes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) true else Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.S_V2 && isCodenameNewer("Tiramisu", Build.VERSION.CODENAME)
    }
}
