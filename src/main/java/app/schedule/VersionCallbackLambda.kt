package app.schedule

/** Receives the app version string read from the version response. */
typealias VersionCallbackLambda = (String) -> Unit
