package app.data

import app.model.PlatformLocal

/**
 * Starts with an empty query and a fresh PlatformLocal.Settings.
 */
class FilterState {
    var settings = PlatformLocal.Settings()
    var query = ""
}
