/*
 * Holds one sound's metadata; entries with a null resource are skipped when sounds are loaded.
 */
package sound

data class SoundData(
    val key: String,
    val tag: String,
    val isEffect: Boolean?,
    val isNotification: Boolean?,
    val displayOrder: Int,
    val resource: Int?,
)
