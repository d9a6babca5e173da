package app.db.tasks

/**
 * The character's world restriction from the stored world status (t_character_world): the
 * world it is restricted to (its home world) and the world it is on now.
 */
object RestrictionHelper {

    class Restriction(val restricted: String?, val current: String?)

    /** Both values are null when no world status is stored. */
    @JvmStatic
    fun getCurrent(): Restriction {
        val status = SettingRepository.findSettings()
        return Restriction(status?.world, status?.currentWorld)
    }
}
