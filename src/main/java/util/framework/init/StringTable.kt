package util.framework.init

import util001.framework.init.BA

/** Keys for the character confirmation screen. */
object StringTable {
    const val CHARACTER_EXTRA_KEY = BA.EXTRA_CHARACTER
    const val STRING_EXTRA_KEY = BA.EXTRA_DATA_CENTER
    /** Portrait image address: the portrait key, then the image update time as a cache breaker. */
    const val PORTRAIT_URL_FORMAT = "%s?%s"
}
