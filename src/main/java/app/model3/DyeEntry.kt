package app.model3

import java.io.Serializable

/**
 * A dye (stain): its key, its colour as stored in the game data and its display name.
 * A key of 0 or below means no dye.
 */
data class DyeEntry(
    @JvmField val key: Int,
    @JvmField val color: String?,
    @JvmField val name: String?,
) : Serializable {
    /** Dyes are looked up by their key. */
    val id: Int get() = key
}
