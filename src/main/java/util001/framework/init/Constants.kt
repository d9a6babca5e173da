package util001.framework.init

/** Constants for the item details and venture confirmation screens. */
object Constants {
    /** Formats a 24-bit RGB value as a colour string for Color.parseColor. */
    const val COLOR_FORMAT = "#%06X"
    const val RESULT_INTENT_KEY = BA.jA
    const val ERROR_MESSAGE = BA.tA
    const val COUNT_SEPARATOR = BA.SA
    const val LOW_SPACE_COLOR = BA.TEXT_CAUTION_COLOR
    const val EXP_CAP_COLOR = BA.TEXT_ALERT_COLOR
    const val EXP_NORMAL_COLOR = BA.TEXT_BASE_COLOR
}
