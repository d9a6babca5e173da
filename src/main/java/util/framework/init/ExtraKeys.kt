package util.framework.init

import util001.framework.init.BA

/** Intent extra keys shared by result handlers and the market listing launch. */
object ExtraKeys {
    /** Names the activity that produced a result. */
    const val SOURCE_ACTIVITY = BA.jA
    /** Set by the listing screen when something was bought, so the listing has changed. */
    const val LISTING_RESULT = "PURCHASE"
    const val FAVORITES_CHANGED = BA.EXTRA_FAVORITE_CHANGED
    const val SHARE_TARGET = BA.EXTRA_GROUP_INFO
    const val flagExtraKey = BA.EXTRA_LOGGED_OUT
    const val requestExtraKey = BA.EXTRA_CATALOG_ITEM
    const val paramsExtraKey = "PARAMS"
}
