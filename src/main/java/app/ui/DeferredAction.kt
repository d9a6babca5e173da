package app.ui

/** An action that is run later, with no argument and no result. */
typealias DeferredAction = () -> Unit
