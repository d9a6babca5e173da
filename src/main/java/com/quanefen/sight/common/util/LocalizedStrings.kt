package com.quanefen.sight.common.util

import android.content.Context

/**
 * Localized string lookup by resource name, for Java callers (static import of
 * Resolver.formatString).
 */
object LocalizedStrings {

    object Resolver {
        @JvmStatic
        fun formatString(context: Context?, key: String?, args: List<String>?): String =
            ResourceUtil.formatString(context, key, args)
    }
}
