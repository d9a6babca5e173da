package app.model3

import java.io.Serializable

/**
 * One grade of a materia from the game data: the materia's key, its name at that grade, the
 * grade (the digit of the "materiaN" column), the parameter it raises and by how much.
 */
class MateriaData(
    @JvmField val id: Int,
    @JvmField val name: String?,
    @JvmField val grade: String,
    @JvmField val param: NamedKey,
    @JvmField val amount: Int,
) : Serializable {
    /** The grade as the slot number stored with an item's materia. */
    val slot: Int get() = grade.toIntOrNull() ?: 0
    /** The amount the materia adds to its param. */
    val value: Int get() = amount
}
