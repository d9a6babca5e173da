package com.quanefen.sight.common.util

import android.content.Context

/**
 * Theme lookups.
 */
object ThemeResource {

    object Resolver {
        /** Colour resource id that the theme attribute named [key] points at, or -1. */
        @JvmStatic
        fun getColorId(context: Context?, key: String?): Int =
            ResourceUtil.ResourceHelper.getAttrId(context, key)
    }
}
