package app.ui.util

/** Top-level group of a home menu entry: a menu button (a function or a link), a widget or a spacer. */
enum class HomeCategory {
    MENU,
    WIDGET,
    SPACER
}
