package app.error

import java.io.Serializable

/**
 * One SightAnnounce row of sight.sqlite: its id (Key), the style (Pattern: success, alert or
 * guide) and the message's string key.
 */
data class Announcement(val id: Int, val mode: String?, val message: String?) : Serializable
