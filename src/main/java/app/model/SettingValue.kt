package app.model

import java.io.Serializable

/**
 * A single numeric setting returned by the server, such as the online status visibility
 * (2 = not yet set).
 */
class SettingValue(
    var value: Int = 0,
) : Serializable {
    val status: Int get() = value
}
