package app.dispatch2

/** Window insets as the app's listeners see them. */
typealias WindowInsetsWrapper = androidx.core.view.WindowInsetsCompat
