package util.framework.init

import util001.framework.init.BA

/** Constants for the news, recycle box and report confirm screens. */
object StringConstants {
    /** Joins the web view's own user agent and the app's suffix. */
    const val SEPARATOR = " "
    const val COUNT_SEPARATOR = BA.SA
    const val RESULT_TAG = BA.jA
    const val EXTRA_CATEGORY = "CATEGORY"
}
