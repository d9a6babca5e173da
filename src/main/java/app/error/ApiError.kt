package app.error

import java.io.Serializable

/**
 * An app error definition of sight.sqlite (SightAppErrorDefine): its name (e.g.
 * "SERVER_ERROR_SESSION_INVALID"), its number, and the pattern naming the action its dialog
 * button takes (retry, home, token, boot, internal, recycle).
 */
data class ApiError(val name: String?, val id: Int, val pattern: String?) : Serializable {
    /** The error's name, which callers compare with the server's error codes. */
    val code: String? get() = name
    val errorName: String? get() = name
    /** The number of the announcement shown for this error. */
    val message: Int get() = id
    /** The error number shown to the user. */
    val errorCode: Int get() = id
    val action: String? get() = pattern
}
