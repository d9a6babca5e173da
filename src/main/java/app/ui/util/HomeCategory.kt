package app.ui.util

/** Top-level group of a home menu button: an app function, an outside link or a spacer. */
enum class HomeCategory {
    FUNCTION,
    LINK,
    SPACER
}
