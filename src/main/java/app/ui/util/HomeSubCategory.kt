package app.ui.util

/**
 * Finer group of a home menu button. GAME buttons (Eorzea alarm and clock) are drawn by their
 * own widgets; OTHER buttons use the widget registered for them.
 */
enum class HomeSubCategory {
    GAME,
    OTHER
}
