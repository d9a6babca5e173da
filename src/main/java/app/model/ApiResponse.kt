package app.model

/**
 * The character's world status (one row of t_character_world): the login status code, whether
 * the bag may be fetched, the home world and the world the character is currently on.
 * Also the reply to a retainer settings request.
 */
class ApiResponse @JvmOverloads constructor(
    @JvmField var loginStatusCode: Int = 0,
    @JvmField var getBagFlag: Boolean = false,
    @JvmField var world: String = "",
    @JvmField var currentWorld: String = "",
    /** Version tag of the settings on the server; changes whenever they do. */
    @JvmField var etag: String? = null,
) {
    /** Status code of the reply (the login status code). */
    val code: Int get() = loginStatusCode

    /** The character's home world. */
    val homeWorld: String? get() = world

    /** The world the character is on now; market searches of its own items look there. */
    val primaryName: String? get() = currentWorld

    /** The character's home world, where catalog items are looked up. */
    val secondaryName: String? get() = world
}
