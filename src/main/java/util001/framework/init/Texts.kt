package util001.framework.init

/** Constants for the item possession screen. */
object Texts {
    const val extraFromShortcut = "FROM_SHORTCUT"
    const val noValue = BA.KA
}
