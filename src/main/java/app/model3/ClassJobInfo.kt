package app.model3

import java.io.Serializable

/**
 * A class or job from the game data: its key, code label, the main class it belongs to (itself
 * for a base class), its role, localized name and abbreviation, icons, and its cell in the
 * character detail grid (column, row) and in the schedule grid (gridX, gridY).
 */
class ClassJobInfo(
    @JvmField val id: Int? = null,
    @JvmField val code: String? = null,
    @JvmField val parentId: Int? = null,
    @JvmField val role: NamedValue? = null,
    @JvmField val name: String? = null,
    @JvmField val abbreviation: String? = null,
    @JvmField val icon: String? = null,
    @JvmField val image: String? = null,
    column: Int? = 0,
    row: Int? = 0,
    gridX: Int? = 0,
    gridY: Int? = 0,
) : Serializable {
    /** A class or job that a grid leaves out (a crafter in the schedule grid) has no cell there: 0. */
    @JvmField val column: Int = column ?: 0
    @JvmField val row: Int = row ?: 0
    @JvmField val gridX: Int = gridX ?: 0
    @JvmField val gridY: Int = gridY ?: 0
    val label: String? get() = code
    /** Read where a class or job always has a main class (the market category filter). */
    val mainClass: Int get() = parentId!!
    /** The role; with the main class it groups a base class and its job. */
    val classType: NamedValue get() = role!!
    val iconName: String? get() = icon
    /** The theme attribute of the class's image (SightImage), as the retainer details show it. */
    val iconKey: String? get() = image
    /** The job's code, as schedule members name their job. */
    val jobId: String? get() = code
    /** The class code, as retainers name their class (e.g. MINER). */
    val classJob: String? get() = code
    /** The job's cell in the schedule job grid. */
    val scheduleX: Int? get() = gridX
    val scheduleY: Int? get() = gridY
}
