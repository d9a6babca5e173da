package app.ui.util

/**
 * Rows of the home menu selection list; [key] is the section key of the row's entries, the name
 * of the matching [HomeCategory].
 */
enum class ItemViewType(val key: String) {
    MENU(HomeCategory.MENU.name),
    WIDGET(HomeCategory.WIDGET.name),
    SPACER(HomeCategory.SPACER.name),
    UNKNOWN("UNKNOWN")
}
