package util001.framework.init

/** Theme attribute names used by the market screens. */
object ThemeKeys {
    const val FILTER_BUTTON_ON_COLOR = BA.FILTER_BUTTON_ON_COLOR
}
